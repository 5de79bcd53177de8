/*
 * Shows a detail page with a blurred header image, a title and a subtitle above a two-column
 * wallpaper grid that can be refreshed and paged. The creating code puts all parameters in the
 * arguments bundle, and initView reads them back before it binds the header and sets up the list,
 * the refresh layout and the app bar. initData observes the view model's categoryLiveData and then
 * requests the first page. Refresh and load-more listeners set isLoadingMore before each request,
 * and the observer uses that flag to choose between replacing and appending adapter data. Tapping
 * a grid item caches the whole list and opens another page through ARouter with the paging state
 * and ids.
 */
package com.wk.wallpaper.realpage.chosen.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.telravik.tool.base.fragment.AbstractFragment
import com.telravik.tool.utils.DebugLog
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.tools.base.utils.ImageLoadUtils
import com.tools.base.utils.StatisticsUtils
import com.wk.wallpaper.R
import com.wk.wallpaper.bean.WallPaperSourceBean
import com.wk.wallpaper.databinding.FragmentChosenDetailBinding
import com.wk.wallpaper.realpage.chosen.vm.ChosenDetailViewModel
import com.wk.wallpaper.utils.LoadingDialogUtils
import com.wk.wallpaper.utils.WallpaperListCache
import com.wk.wallpaper.view.CusLoadMoreLayout
import com.wk.wallpaper.view.CusRefreshLayout
import com.wp.host.CipherUtil
import com.xm.ark.adcore.ad.view.RoundImageView

import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * 精选详情页：顶部展示图片、标题和副标题，下方为可刷新、可加载更多的壁纸网格列表。
 */
class ChosenDetailFragment : AbstractFragment<FragmentChosenDetailBinding>() {

    /**
     * The bundle keys are built by CipherUtil.encrypt when the class loads, and newInstance and
     * initView both read the same fields, so both sides always agree on the keys.
     */
    companion object {
        // ---------- Bundle key ----------
        private val EXTRA_KEY_SOURCE_TYPE = CipherUtil.encrypt("")
        private val EXTRA_KEY_CATEGORY_ID = CipherUtil.encrypt("")
        private val EXTRA_KEY_SUB_ID      = CipherUtil.encrypt("")
        private val EXTRA_KEY_KEYWORD     = CipherUtil.encrypt("")
        private val EXTRA_KEY_IMAGE_URL   = CipherUtil.encrypt("")
        private val EXTRA_KEY_TITLE       = CipherUtil.encrypt("")
        private val EXTRA_KEY_SUBTITLE    = CipherUtil.encrypt("")

        /**
         * PAGE_SIZE is the item count asked for in each request. LOAD_MODE_SYNC is the only value
         * loadMode ever holds.
         */
        private const val LOAD_MODE_SYNC   = 2
        private const val PAGE_SIZE        = 20

        /**
         * GRID_SPAN_COUNT drives both the grid layout and the column test in the item decoration,
         * so they stay in step. DECORATION_DIVISOR splits the spacing between the two neighbouring
         * columns.
         */
        private const val APPBAR_STATE_NONE     = 2
        private const val DECORATION_DIVISOR    = 2
        private const val GRID_SPAN_COUNT       = 2
        private const val BLUR_RADIUS           = 10
        private const val BLUR_SAMPLING         = 3

        /**
         * 创建 [ChosenDetailFragment] 实例。
         */
        fun newInstance(
            sourceType: String,
            categoryId: Int,
            subId: Int,
            keyword: String,
            imageUrl: String,
            title: String,
            subtitle: String
        ): ChosenDetailFragment = ChosenDetailFragment().apply {
            arguments = Bundle().apply {
                putString(EXTRA_KEY_SOURCE_TYPE, sourceType)
                putInt(EXTRA_KEY_CATEGORY_ID, categoryId)
                putInt(EXTRA_KEY_SUB_ID, subId)
                putString(EXTRA_KEY_KEYWORD, keyword)
                putString(EXTRA_KEY_IMAGE_URL, imageUrl)
                putString(EXTRA_KEY_TITLE, title)
                putString(EXTRA_KEY_SUBTITLE, subtitle)
            }
            // Logs the category id, sub id and keyword each time an instance is created.
            DebugLog.log(CipherUtil.encrypt(""), CipherUtil.encrypt("") + categoryId + CipherUtil.encrypt("") + subId + CipherUtil.encrypt("") + keyword)
        }
    }

    // ---------- ViewModel ----------
    private val viewModel: ChosenDetailViewModel by viewModels()

    // ---------- 参数 ----------
    private var sourceType: String  = ""
    /**
     * These -1 values are replaced in initView whenever arguments exist.
     */
    private var categoryId: Int     = -1
    private var subId: Int          = -1
    private var keyword: String     = ""
    /**
     * This is a val fixed at sync mode. It goes to every request, to the no-more-data check and to
     * the navigation extras.
     */
    private val loadMode: Int       = LOAD_MODE_SYNC

    // ---------- UI 状态 ----------
    private var isLoadingMore: Boolean = false
    private var isViewInitialized: Boolean = false

    // ---------- Adapter ----------
    private lateinit var adapter: WallpaperAdapter

    // ---------- 滑动状态 ----------
    private var appBarState: Int = APPBAR_STATE_NONE

    /**
     * Arguments must be parsed before bindHeader and the click listener read these fields.
     */
    override fun initView() {
        // 解析参数
        arguments?.let { args ->
            sourceType = args.getString(EXTRA_KEY_SOURCE_TYPE, "")
            // getInt without a default returns 0 when the key is absent, so a missing id becomes
            // 0, not the initial -1.
            categoryId = args.getInt(EXTRA_KEY_CATEGORY_ID)
            subId      = args.getInt(EXTRA_KEY_SUB_ID)
            keyword    = args.getString(EXTRA_KEY_KEYWORD, "")
            imageUrl   = args.getString(EXTRA_KEY_IMAGE_URL, "")
            titleText  = args.getString(EXTRA_KEY_TITLE, "")
            subtitle   = args.getString(EXTRA_KEY_SUBTITLE, "")
        }

        isViewInitialized = true
        // The header text and image come from the fields that were just filled, so this call must
        // follow the argument parsing.
        bindHeader()
        initRecycler()
        initRefreshLayout()
        initAppBar()
    }

    /**
     * The observer is registered before the first request, and the loading dialog shown here is
     * dismissed by the first emission.
     */
    override fun initData() {
        // 监听列表数据
        viewModel.categoryLiveData.observe(viewLifecycleOwner) { list ->
            LoadingDialogUtils.dismiss()
            // A null list only stops the refresh and load-more indicators. The adapter data stays
            // as it was.
            if (list == null) {
                binding.refreshLayout.finishLoadMore()
                binding.refreshLayout.finishRefresh()
                return@observe
            }
            // isLoadingMore is set by the load-more listener. For example, an empty page after a
            // load-more marks the footer as having no more data, because loadMode is always sync.
            if (isLoadingMore) {
                binding.refreshLayout.finishLoadMore()
                if (list.isNotEmpty()) {
                    adapter.addData(list)
                } else {
                    // 没有更多数据
                    if (loadMode == LOAD_MODE_SYNC) binding.refreshLayout.finishLoadMoreWithNoMoreData()
                }
            } else {
                // Initial loads and pull-to-refresh both come here, because both leave
                // isLoadingMore false, so the grid shows only the new list.
                binding.refreshLayout.finishRefresh()
                adapter.replaceData(list)
            }
        }

        // 初始加载
        LoadingDialogUtils.show(context)
        loadData()
    }

    /**
     * The binding is inflated without the container.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentChosenDetailBinding =
        FragmentChosenDetailBinding.inflate(inflater)

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    // ──────────────────────────── Private helpers ────────────────────────────

    private fun bindHeader() {
        // The same title text fills both the large header title and the toolbar title that
        // initAppBar shows or hides.
        binding.tvTitle.text = titleText
        binding.tvToolbarTitle.text  = titleText
        binding.tvSubtitle.text  = subtitle
        // Glide applies a BlurTransformation with radius BLUR_RADIUS and sampling BLUR_SAMPLING to
        // the header image before showing it.
        Glide.with(this)
            .load(imageUrl)
            .apply(RequestOptions.bitmapTransform(BlurTransformation(BLUR_RADIUS, BLUR_SAMPLING)))
            .into(binding.ivHeader)
    }

    /**
     * These three fields are written in initView and read by bindHeader.
     */
    private var imageUrl: String = ""
    private var titleText: String = ""
    private var subtitle: String = ""

    private fun initRecycler() {
        // The adapter starts empty and is filled later by replaceData and addData from the
        // observer.
        adapter = WallpaperAdapter(requireContext(), mutableListOf())
        // Example: if base_dp_12 resolves to 36 px, each side of the column gap gets 18 px (36 /
        // 2), so the two columns sit 36 px apart and every item has a 36 px bottom margin.
        val spacing = resources.getDimensionPixelSize(R.dimen.base_dp_12)
        binding.recyclerView.apply {
            layoutManager = GridLayoutManager(requireContext(), GRID_SPAN_COUNT)
            adapter = this@ChosenDetailFragment.adapter
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val pos = parent.getChildAdapterPosition(view)
                    // Even positions are the left column and get a right inset, and odd positions
                    // get a left inset. A view with no adapter position gives -1 % 2 = -1 in
                    // Kotlin, matches neither branch and gets only the bottom inset.
                    when (pos % GRID_SPAN_COUNT) {
                        0 -> outRect.right = spacing / DECORATION_DIVISOR
                        1 -> outRect.left  = spacing / DECORATION_DIVISOR
                    }
                    outRect.bottom = spacing
                }
            })
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // onRecyclerScroll is called only when scrolling has stopped, the fragment is
                    // still attached to an activity and the list is still attached to a window.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && activity != null) {
                        if (binding.recyclerView.isAttachedToWindow) {
                            onRecyclerScroll(recyclerView)
                        }
                    }
                }
            })
        }
        // The position comes from the adapter's bind time, and subId is sent as a string while the
        // other ids are sent as ints.
        adapter.setOnItemClickListener { _, position ->
            ARouter.getInstance()
                .build(CipherUtil.encrypt(""))
                .withString(CipherUtil.encrypt(""), subId.toString())
                .withInt(CipherUtil.encrypt(""), viewModel.getCurrentPage() - 1)
                .withInt(CipherUtil.encrypt(""), position)
                .withInt(CipherUtil.encrypt(""), 1)
                .withInt(CipherUtil.encrypt(""), categoryId)
                .withInt(CipherUtil.encrypt(""), 1)
                .withInt(CipherUtil.encrypt(""), loadMode)
                .withInt(CipherUtil.encrypt(""), when (sourceType) {
                    CipherUtil.encrypt("") -> 24
                    CipherUtil.encrypt("") -> 25
                    else -> -1
                })
                .withString(CipherUtil.encrypt(""), sourceType)
                .navigation()
        }
    }

    private fun onRecyclerScroll(recyclerView: RecyclerView) {
    }

    private fun initAppBar() {
        binding.appBarLayout.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { _: AppBarLayout, verticalOffset: Int ->
                if (appBarState == APPBAR_STATE_NONE && verticalOffset == 0) {
                    binding.tvToolbarTitle.visibility = View.GONE
                    binding.recyclerView.setBackgroundColor(Color.parseColor(CipherUtil.encrypt("")))
                } else {
                    binding.tvToolbarTitle.visibility = View.VISIBLE
                    binding.recyclerView.setBackgroundColor(Color.parseColor(CipherUtil.encrypt("")))
                }
                if (appBarState != APPBAR_STATE_NONE && verticalOffset == 0) appBarState++
            }
        )
        // The back icon closes the whole host activity, not just this fragment.
        binding.ivBack.setOnClickListener {
            activity?.finish()
        }
    }

    private fun initRefreshLayout() {
        binding.refreshLayout.setEnableRefresh(true)
        // Auto load-more lets the footer start a request when the list reaches its end, without an
        // extra pull.
        binding.refreshLayout.setEnableAutoLoadMore(true)
        binding.refreshLayout.setEnableLoadMore(true)
        binding.refreshLayout.setRefreshHeader(CusRefreshLayout(context))
        binding.refreshLayout.setRefreshFooter(CusLoadMoreLayout(context))

        // The flag must be set before loadData so that the observer appends the page.
        binding.refreshLayout.setOnLoadMoreListener {
            isLoadingMore = true
            loadData()
        }
        // A refresh resets to page 1 and clears the flag, so the next result replaces the list
        // instead of appending to it.
        binding.refreshLayout.setOnRefreshListener {
            isLoadingMore = false
            viewModel.setCurrentPage(1)
            loadData()
        }
    }

    /** 请求当前页数据 */
    private fun loadData() {
        // Every request uses the view model's current page with the fixed PAGE_SIZE, the ids and
        // keyword from the arguments, and the fixed loadMode.
        viewModel.requestWallpapers(
            subId   = subId,
            current = viewModel.getCurrentPage(),
            size    = PAGE_SIZE,
            typeId  = categoryId,
            search  = keyword,
            loadMode = loadMode
        )
    }

    override fun onBackPressed(): Boolean = false

    // ──────────────────────────── Adapter ────────────────────────────

    private class WallpaperAdapter(
        private val context: Context,
        private var data: MutableList<WallPaperSourceBean.RecordsBean>
    ) : RecyclerView.Adapter<WallpaperAdapter.WallpaperViewHolder>() {

        /**
         * There is one click listener for the whole adapter. It is set by initRecycler and called
         * with the bound bean and its position.
         */
        private var listener: ((WallPaperSourceBean.RecordsBean, Int) -> Unit)? = null

        fun setOnItemClickListener(l: (WallPaperSourceBean.RecordsBean, Int) -> Unit) {
            listener = l
        }

        @SuppressLint("NotifyDataSetChanged")
        fun replaceData(list: List<WallPaperSourceBean.RecordsBean>) {
            // toMutableList copies the incoming list, so later addData calls change only the
            // adapter's own list.
            data = list.toMutableList()
            notifyDataSetChanged()
        }

        fun addData(list: List<WallPaperSourceBean.RecordsBean>) {
            // An empty list is ignored. For example, with 20 items held, adding 20 inserts
            // positions 20 to 39 through notifyItemRangeInserted(20, 20).
            if (list.isNotEmpty()) {
                val start = data.size
                data.addAll(list)
                notifyItemRangeInserted(start, list.size)
            }
        }

        fun getData(): List<WallPaperSourceBean.RecordsBean> = data

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WallpaperViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_collection_detail, parent, false)
            return WallpaperViewHolder(view)
        }

        override fun onBindViewHolder(holder: WallpaperViewHolder, position: Int) {
            val bean = data[position]
            // A show event is tracked on every bind, so a recycled item that scrolls back into
            // view is counted again.
            StatisticsUtils.trackItemShow(CipherUtil.encrypt(""), bean.sourceId, bean.id)

            // Both icons are set in every branch because recycled holders keep the visibility from
            // their previous item. Type 1 shows smallIcon, type 10 shows smallIcon4d, and any
            // other type hides both.
            when (bean.type) {
                1 -> {
                    holder.smallIcon.visibility = View.VISIBLE
                    holder.smallIcon4d.visibility = View.GONE
                }
                10 -> {
                    holder.smallIcon4d.visibility = View.VISIBLE
                    holder.smallIcon.visibility = View.GONE
                }
                else -> {
                    holder.smallIcon4d.visibility = View.GONE
                    holder.smallIcon.visibility = View.GONE
                }
            }

            holder.titleView.text = bean.title
            // The same default placeholder is shown while loading and on error.
            Glide.with(context)
                .load(bean.sourceUrlSmall)
                .placeholder(ImageLoadUtils.defaultPlaceholder())
                .error(ImageLoadUtils.defaultPlaceholder())
                .into(holder.thumbImage)

            holder.itemView.setOnClickListener {
                // The whole current list is saved to WallpaperListCache before the listener opens
                // the next page.
                WallpaperListCache.save(data)
                listener?.invoke(bean, position)
            }
        }

        override fun getItemCount(): Int = data.size

        /**
         * The views are looked up once per holder and reused on each bind.
         */
        class WallpaperViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val thumbImage: RoundImageView = itemView.findViewById(R.id.iv_item_img)
            val smallIcon: ImageView = itemView.findViewById(R.id.iv_small_icon)
            val smallIcon4d: ImageView = itemView.findViewById(R.id.iv_small_icon_4d)
            val titleView: TextView = itemView.findViewById(R.id.tv_title)
        }
    }
}
