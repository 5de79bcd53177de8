/*
 * Fills one large list row with three wallpaper records. For each of the three slots it loads a
 * cover image through Glide, sets the type icons, and sets the title. It also wires click handlers
 * that report the slot position and record to the shared listener. In debug builds it shows the
 * slot index. Each slot uses its own set of bound views, and the position numbers 0–2 tie each
 * record to those views.
 */
package com.quavafen.wallpaper.realpage.wallpaper4d.fragment.holder

import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.quavafen.wallpaper.bean.WallPaperSourceBean
import com.quavafen.wallpaper.databinding.AdapterHolder4dMiddleListBigItemBinding
import com.quavafen.wallpaper.realpage.middlepage.data.AdapterData
import com.tools.base.utils.PlaceholderUtils
import com.xmiles.tool.base.ext.dp2px
import com.xmiles.tool.base.ext.onClick
import com.xmiles.tool.utils.DebugUtils

class ListBigItemHolder(val binding: AdapterHolder4dMiddleListBigItemBinding, val paperId : Int) :
    BasePaperHolder(binding.root) {

    /**
     * Sets the height on the existing layout params and assigns them back, because reassigning the
     * params is what makes the view lay out again.
     */
    fun setImageHeight(height: Int) {
        val params = binding.paperImage.layoutParams
        params.height = height
        binding.paperImage.layoutParams = params
    }

    /**
     * Reads entries 0, 1 and 2 as RecordsBean, and each must hold one. An empty list returns
     * before any view is touched.
     */
    override fun bindData(data: ArrayList<AdapterData<out Any>>) {
        if (data.size == 0) {
            return
        }
        val item0 =
            data[0].data as WallPaperSourceBean.RecordsBean
        val item1 =
            data[1].data as WallPaperSourceBean.RecordsBean
        val item2 =
            data[2].data as WallPaperSourceBean.RecordsBean
        loadImage(item0, binding.cover0)
        updateTypeIcons(item0, binding.icon0A, binding.icon0B, binding.icon0C)
        bindItemViews(item0, binding.title0, binding.badge0, 0, binding.container0)
        showIndex(0, binding.index0)
        listener?.onItemBound(0, item0)

        loadImage(item1, binding.cover1)
        updateTypeIcons(item1, binding.icon1A, binding.icon1B, binding.icon1C)
        bindItemViews(item1, binding.title1, binding.badge1, 1, binding.container1)
        showIndex(1, binding.index1)

        loadImage(item2, binding.cover2)
        updateTypeIcons(item2, binding.icon2A, binding.icon2B, binding.icon2C)
        bindItemViews(item2, binding.title2, binding.badge2, 2, binding.container2)
        showIndex(2, binding.index2)
        if (status != 2 && status != 1) {
            status
        }
    }

    override fun bindItem(data: AdapterData<out Any>) {
    }

    /**
     * Loads the record's small source URL into the cover. The shared placeholder is used, and the
     * size is first fixed to the root view's current width and height.
     */
    private fun loadImage(item: WallPaperSourceBean.RecordsBean, ivCover: ImageView) {
        val requestBuilder = Glide.with(itemView).load(item.sourceUrlSmall)
            .oo0o0o0()
            .o00oooO(PlaceholderUtils.getPlaceholder())
            .OO000(PlaceholderUtils.getPlaceholder())
            .override(binding.root.width,binding.root.height)

        val options = RequestOptions()
        options.ooO0oOo(80)

        // A cross-fade transition blends the loaded image in over the placeholder.
        var builder = requestBuilder.apply(options)
            .transition(DrawableTransitionOptions.withCrossFade())

        // Below Android O a fixed target size is requested
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Below API 26 this replaces the root-size override with a fixed size of 164×260 dp,
            // converted to pixels.
            builder = builder.override(164f.dp2px(), 260f.dp2px())
                .o0OOo0O(true)
        }

        builder
            .into(ivCover)
    }

    /**
     * The badge and the container both report the same position and record to the listener, so
     * either tap reaches the same callback.
     */
    private fun bindItemViews(
        data: WallPaperSourceBean.RecordsBean,
        tvTitle: TextView,
        isCollect: ImageView,
        position: Int,
        container: RelativeLayout
    ) {
        // A null title shows as empty text, so old text from a recycled row is cleared.
        tvTitle.text = data.title ?: ""

        isCollect.onClick {
            if (status != 2 && status != 1) {
                status
            }
            listener?.onItemClick(position, data)
        }

        container.onClick {
            listener?.onItemClick(position, data)
        }
    }

    private fun showIndex(index: Int, indexView: TextView) {
        // Outside debug mode the index view's visibility is left as it was set elsewhere.
        if (DebugUtils.isDebugMode()) {
            indexView.visibility = View.VISIBLE
            indexView.text = "${index}"
        }
    }

    private fun updateTypeIcons(data: WallPaperSourceBean.RecordsBean, image3D : ImageView, imageVideo : ImageView,  imageLive: ImageView) {
        // Type 1 shows the 3D icon, and type 10 shows the live icon. Any other type hides both
        // icons, so a recycled row keeps no stale icon.
        when (data.type) {
            1 -> {
                image3D.visibility = View.VISIBLE
                imageLive.visibility = View.GONE
            }

            10 -> {
                image3D.visibility = View.GONE
                imageLive.visibility = View.VISIBLE
            }
            else -> {
                image3D.visibility = View.GONE
                imageLive.visibility = View.GONE
            }
        }

    }

}
