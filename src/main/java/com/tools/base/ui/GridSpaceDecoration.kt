/*
 * Sets each grid cell's offsets so that all columns give up the same total width while keeping the
 * edge margins and the gaps between columns. Rows are spaced by putting verticalSpace below every
 * item and also above the first row.
 */
package com.tools.base.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the items of a grid of [spanCount] columns: [horizontalSpace] between columns,
 * [verticalSpace] between rows and [edgeSpace] at the left and right edges.
 */
class GridSpaceDecoration(
    private val spanCount: Int,
    private val horizontalSpace: Int,
    private val verticalSpace: Int,
    private val edgeSpace: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Views being removed can report NO_POSITION (-1); they get no offsets.
        if (position < 0) return
        // Assumes every item spans one column and rows fill left to right.
        val column = position % spanCount
        // each column gives up the same width: the edges plus the gaps shared out
        val total = 2 * edgeSpace + (spanCount - 1) * horizontalSpace
        // Example with spanCount 3, horizontalSpace 10 and edgeSpace 20: total is 60 and each
        // column's share is 20, so the lefts are 20, 10 and 0.
        outRect.left = edgeSpace + column * (horizontalSpace - total / spanCount)
        // Continuing the example, the rights are 0, 10 and 20, so adjacent cells meet with 0+10 =
        // 10 and 10+0 = 10, and both edges get 20. total/spanCount is integer division, so a total
        // that doesn't divide evenly loses the remainder.
        outRect.right = total / spanCount - outRect.left
        // Only the first row gets a top offset, so the space between rows is verticalSpace once
        // and not twice.
        outRect.top = if (position < spanCount) verticalSpace else 0
        // The last row also gets verticalSpace below it.
        outRect.bottom = verticalSpace
    }
}
