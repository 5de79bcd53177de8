/*
 * Shows one server category of 3D wallpapers as a two-column image grid fed by UnityViewModel. The
 * category id is written to the argument bundle by newInstance, read back in onCreate, and then
 * passed to every loadData call, both the first one and each pull-to-load-more. Each list the view
 * model delivers replaces the adapter's contents, so the adapter must exist before the first
 * emission. A scroll listener pauses Glide loads while the grid moves and resumes them when it
 * settles. When the grid settles, the listener also reports the item now at the top and shows or
 * hides the back-to-top button.
 */
package com.wk.wallpaper.realpage.wallpaper4d.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.telravik.tool.base.ext.hide
import com.telravik.tool.base.ext.show
import com.telravik.tool.base.fragment.AbstractFragment
import com.telravik.tool.core.bus.BusHelper
import com.telravik.tool.utils.DebugLog
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tools.base.ui.GridSpaceDecoration
import com.tools.base.utils.StatisticsUtils
import com.wk.wallpaper.R
import com.wk.wallpaper.databinding.FragmentUnity3dListBinding
import com.wk.wallpaper.realpage.middlepage.holder.ListItemHolder
import com.wk.wallpaper.realpage.wallpaper4d.fragment.vm.UnityViewModel
import com.wk.wallpaper.view.CusLoadMoreLayout
import com.wk.wallpaper.view.CusRefreshLayout
import com.wp.host.CipherUtil
import com.xm.ark.utils.PxUtils
import com.xm.interaction.model.Wp3DItemData
import unnamed.Unity3dDataHolder

class Unity3dListFragment : AbstractFragment<FragmentUnity3dListBinding>() {

    private val viewModel: UnityViewModel by viewModels()
    /**
     * Stays zero when the fragment was created without an argument bundle.
     */
    private var categoryId = 0
    private lateinit var adapter: BaseQuickAdapter<Wp3DItemData, ListItemHolder>
    /**
     * Starts as NO_POSITION so the first settled scroll always reports its top item. After that, a
     * scroll that leaves the same item on top reports nothing.
     */
    private var lastVisiblePosition: Int = RecyclerView.NO_POSITION

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            categoryId = it.getInt(CipherUtil.encrypt(""))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener reads binding, so it is detached before the view is gone. The cache is
        // cleared so it holds no views from the destroyed layout.
        binding.recyclerView.removeOnScrollListener(scrollListener)
        clearViewCache()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentUnity3dListBinding {
        return FragmentUnity3dListBinding.inflate(inflater, container, false)
    }

    val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Looks each id up once and then serves it from the map. If the fragment has no view or the id
     * isn't found, the lambda returns null out of the whole function, so nothing is stored and a
     * later call tries again.
     */
    fun getCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            view?.findViewById(id) ?: return null
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun initData() {
        viewModel.loadData(categoryId)
        // Every emission stops the load-more footer, even an empty one. An empty list only shows
        // the empty view and leaves the items already in the adapter as they were.
        viewModel.getDataList().observe(this) {
            binding.refreshLayout.finishLoadMore()
            if (it.isEmpty()) {
                binding.emptyView.show()
            } else {
                binding.emptyView.hide()
                adapter.setList(it)
            }
        }
    }

    override fun initView() {
        initRV()
        // Hides the button at once rather than waiting for the scroll-idle check to do it.
        binding.backToTop.setOnClickListener {
            binding.backToTop.visibility = View.GONE
            binding.recyclerView.scrollToPosition(0)
        }
    }

    private fun initRV() {
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setEnableLoadMore(true)
        binding.refreshLayout.setRefreshHeader(CusRefreshLayout(context))
        binding.refreshLayout.setRefreshFooter(CusLoadMoreLayout(context))
        // Repeats the same call with the same category. Which page comes back is decided by the
        // view model.
        binding.refreshLayout.setOnLoadMoreListener {
            viewModel.loadData(categoryId)
        }
        adapter = object : BaseQuickAdapter<Wp3DItemData, ListItemHolder>(
            R.layout.adapter_unity_list_item
        ) {
            override fun convert(holder: ListItemHolder, item: Wp3DItemData) {
                holder.setText(R.id.tv_title, item.getName());
                Glide.with(holder.itemView.context)
                    .load(item.getPreview_img())
                    .into(holder.getView<ImageView>(R.id.iv_item_img));
            }
        }
        // The column count here and the 2 passed to GridSpaceDecoration must agree, or the spacing
        // is computed for the wrong number of columns.
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.recyclerView.addItemDecoration(
            GridSpaceDecoration(
                2,
                PxUtils.dip2px(10.0f),
                PxUtils.dip2px(10.0f),
                PxUtils.dip2px(12.0f)
            )
        )
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(scrollListener)
        // Stores the adapter's whole list before routing, so the next screen can look up the
        // tapped item by its position.
        adapter.setOnItemClickListener { _, _, position ->
            Unity3dDataHolder.setDataList(adapter.data)
            ARouter.getInstance()
                .build(CipherUtil.encrypt(""))
                .withInt(CipherUtil.encrypt(""), position)
                .withInt(CipherUtil.encrypt(""), categoryId)
                .navigation()
        }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Scroll callbacks can still arrive after the fragment has lost its activity or
                // the grid has left the window. In that case nothing is touched.
                if (activity == null || !binding.recyclerView.isAttachedToWindow) {
                    return
                }
                Glide.with(this@Unity3dListFragment).resumeRequests()
                trackVisibleItems(recyclerView)
                // When the grid can't scroll further down, any remaining fling is halted.
                if (!binding.recyclerView.canScrollVertically(1)) {
                    binding.recyclerView.stopScroll()
                }
                // At the very top, the code posts a bus event with value 2 and hides the button.
                // Anywhere else, the button is shown, and visibility is set only when it actually
                // changes.
                if (!recyclerView.canScrollVertically(-1)) {
                    BusHelper.post(CipherUtil.encrypt(""), 2)
                    binding.backToTop.visibility = View.GONE
                } else if (binding.backToTop.visibility != View.VISIBLE) {
                    binding.backToTop.visibility = View.VISIBLE
                }
            } else {
                Glide.with(this@Unity3dListFragment).pauseRequests()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
        }
    }

    /**
     * Only the first completely visible item is checked; the one-element array makes the loop run
     * once. Example: the grid settles with item 4 on top after item 2 was last reported, so 4 is
     * stored and data[4]'s id is reported. Settling on 4 again reports nothing. Any exception,
     * such as a layout manager that isn't a GridLayoutManager, is logged rather than thrown.
     */
    private fun trackVisibleItems(view: RecyclerView) {
        try {
            val layoutManager: GridLayoutManager? =
                view.layoutManager as GridLayoutManager?
            val firstVisibleItems: IntArray? =
                layoutManager?.let { intArrayOf(it.findFirstCompletelyVisibleItemPosition()) }
            if (firstVisibleItems != null && firstVisibleItems.isNotEmpty()) {
                for (position: Int in firstVisibleItems) {
                    if (position != RecyclerView.NO_POSITION && lastVisiblePosition != position) {
                        this.lastVisiblePosition = position
                        val holder: RecyclerView.ViewHolder? =
                            view.findViewHolderForLayoutPosition(position)
                        // A ListItemHolder at that position means the row is laid out, and the
                        // position is used as an index into adapter.data.
                        if (holder is ListItemHolder) {
                            CipherUtil.encrypt("")
                            CipherUtil.encrypt("")
                                .plus(JSON.toJSONString(adapter.data[position].getName()))
                            StatisticsUtils.trackItemShow(
                                CipherUtil.encrypt(""),
                                adapter.data[position].getId(),
                                adapter.data[position].getId()
                            )
                        }
                    }
                }
            }
        } catch (e: Exception) {
            DebugLog.log(CipherUtil.encrypt(""), CipherUtil.encrypt("") + e.message)
        }
    }

    companion object {
        /**
         * Writes the category under the same key that onCreate reads back.
         */
        @JvmStatic
        fun newInstance(categoryId: Int): Unity3dListFragment {
            val fragment = Unity3dListFragment()
            val args = Bundle().apply {
                putInt(CipherUtil.encrypt(""), categoryId)
            }
            fragment.arguments = args
            return fragment
        }
    }

}
