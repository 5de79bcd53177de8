/*
 * A LinearLayoutManager with a PagerSnapHelper attached to the RecyclerView when that list is
 * attached to a window. After each layout, and whenever a scroll comes to rest, it asks the snap
 * helper for the page in place. When that page's position differs from the last one, the old page
 * is released first, if it is still laid out, and then the new page is selected. Both callbacks
 * get the item's unity_content_view.
 */
package com.wk.wallpaper.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.wk.wallpaper.R
import com.wk.wallpaper.realpage.wallpaper4d.view.BaseUnityContentView

/**
 * A pager over a list: one full-screen item a page, snapped into place; tells its listener
 * which page is selected (after a layout or a scroll comes to rest) and which one it left.
 */
class CustomLayoutManager(context: Context, orientation: Int) : LinearLayoutManager(context, orientation, false) {

    interface OnPageChangeListener {
        fun onPageSelected(baseUnityContentView: BaseUnityContentView, position: Int)

        fun onPageRelease(baseUnityContentView: BaseUnityContentView, position: Int)
    }

    private val snapHelper = PagerSnapHelper()
    private var listener: OnPageChangeListener? = null
    private var scrollEnabled = true
    /**
     * Stays NO_POSITION until the first layout. No view has that position, so the first selection
     * comes with no release.
     */
    private var selected = RecyclerView.NO_POSITION

    fun setOnPageChangeListener(listener: OnPageChangeListener) {
        this.listener = listener
    }

    fun setScrollEnabled(enabled: Boolean) {
        scrollEnabled = enabled
    }

    /**
     * When false, the RecyclerView ignores both drags and programmatic scrolls.
     */
    override fun canScrollVertically() = scrollEnabled && super.canScrollVertically()

    override fun canScrollHorizontally() = scrollEnabled && super.canScrollHorizontally()

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        snapHelper.attachToRecyclerView(view)
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        // Selects the first page right after the initial layout, with no scroll needed.
        selectSnapped()
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        // Only a list at rest selects a page, so pages passed during a fling are never reported.
        if (state == RecyclerView.SCROLL_STATE_IDLE) selectSnapped()
    }

    private fun selectSnapped() {
        val view = snapHelper.findSnapView(this) ?: return
        val position = getPosition(view)
        // A layout that follows a scroll finds the same page and repeats no callback.
        if (position == selected) return
        // For example, a swipe from page 0 to page 1 calls onPageRelease for 0, then
        // onPageSelected for 1. A page already recycled gets no release.
        findViewByPosition(selected)?.let { listener?.onPageRelease(content(it), selected) }
        selected = position
        listener?.onPageSelected(content(view), position)
    }

    /**
     * Every item's layout must contain a view with the id unity_content_view.
     */
    private fun content(item: View): BaseUnityContentView = item.findViewById(R.id.unity_content_view)
}
