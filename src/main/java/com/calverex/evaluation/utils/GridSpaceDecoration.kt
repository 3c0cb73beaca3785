/*
 * Sets spacing around each item in a RecyclerView grid. RecyclerView calls getItemOffsets once per
 * child, and the offsets come from the child's span index and span group. Along the scroll
 * direction, every item gets the trailing gap and the first group may also get a leading gap.
 * Across the scroll direction, items that span the whole row get the full gap on both sides, while
 * other items share it so that outer edges and inner gutters come out equal.
 */
package com.calverex.evaluation.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSpaceDecoration(
    private val topBottom: Float,
    private val leftRight: Float,
    private val topMargin: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Both casts need a GridLayoutManager and its layout params; any other layout manager
        // makes them throw ClassCastException.
        val layoutManager = parent.layoutManager as GridLayoutManager
        val lp = view.layoutParams as GridLayoutManager.LayoutParams

        val childPosition = parent.getChildAdapterPosition(view)
        val spanCount = layoutManager.spanCount
        val spanIndex = layoutManager.spanSizeLookup.getSpanIndex(childPosition, spanCount)
        val spanGroup = layoutManager.spanSizeLookup.getSpanGroupIndex(childPosition, spanCount)
        if (layoutManager.orientation == GridLayoutManager.VERTICAL) {
            // Only the first row gets a top gap, and only when topMargin is set; every row gets a
            // bottom gap, so adjacent rows are one gap apart.
            if (spanGroup == 0 && topMargin) {
                outRect.top = topBottom.toInt()
            }
            outRect.bottom = topBottom.toInt()
            if (lp.spanSize == spanCount) {
                outRect.left = leftRight.toInt()
                outRect.right = leftRight.toInt()
            } else {
                // split the spacing between neighbouring spans according to the span index
                outRect.left = ((spanCount - spanIndex) / spanCount.toFloat() * leftRight).toInt()
                // Each cell's left plus right totals leftRight*(spanCount+1)/spanCount; with
                // spanCount 3 and leftRight 30, spans 0, 1 and 2 get left 30, 20, 10 and right 10,
                // 20, 30, so both outer edges and each inner gutter are 30.
                outRect.right = (leftRight * (spanCount + 1) / spanCount - outRect.left).toInt()
            }
        } else {
            // In horizontal grids the first column group always gets a leading left gap, without
            // checking topMargin; the top/bottom split below works like the vertical one.
            if (spanGroup == 0) {
                outRect.left = leftRight.toInt()
            }
            outRect.right = leftRight.toInt()
            if (lp.spanSize == spanCount) {
                outRect.top = topBottom.toInt()
                outRect.bottom = topBottom.toInt()
            } else {
                outRect.top = ((spanCount - spanIndex) / spanCount.toFloat() * topBottom).toInt()
                outRect.bottom = (topBottom * (spanCount + 1) / spanCount - outRect.top).toInt()
            }
        }
    }
}
