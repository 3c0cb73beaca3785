/*
 * Adds insets around grid items so that the edge gaps and the inner gaps come out the same width.
 * In a vertical grid, the horizontal spacing is split across the columns of each row, every item
 * gets the vertical spacing below it, and the first row also gets a top inset. A horizontal grid
 * mirrors this: the vertical spacing is split across the rows, and the horizontal spacing goes
 * after every item and before the first column. All Float sizes are truncated to Int.
 */
package com.calverex.smart.device.list.api.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSpaceDecoration(private val homeTop: Float, private val topBottom: Float, private val leftRight: Float, private val topMargin: Boolean) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Both casts throw if the list is not laid out by a GridLayoutManager.
        val manager = parent.layoutManager as GridLayoutManager
        val lp = view.layoutParams as GridLayoutManager.LayoutParams
        val position = parent.getChildAdapterPosition(view)
        val spanCount = manager.spanCount
        // Slot of the item inside its row or column, used below to split the gap.
        val column = manager.spanSizeLookup.getSpanIndex(position, spanCount)
        // 竖向滚动，均分其宽度
        if (manager.orientation == RecyclerView.VERTICAL) {
                // Only the first span group gets a top inset: topBottom when topMargin is set,
                // homeTop otherwise. Later rows rely on the bottom inset of the row above.
                if (manager.spanSizeLookup.getSpanGroupIndex(position, spanCount) == 0) {
                    if (topMargin){
                        outRect.top = topBottom.toInt()
                    }
                }
                if (manager.spanSizeLookup.getSpanGroupIndex(position, spanCount) == 0) {
                    if (!topMargin){
                        outRect.top = homeTop.toInt()
                    }
                }
                outRect.bottom = topBottom.toInt()

                // An item spanning the whole row takes the full spacing on both sides.
                if (lp.spanSize == spanCount) { // 占据独立一行
                    outRect.left = leftRight.toInt()
                    outRect.right = leftRight.toInt()
                } else {
                    // With spanCount 3 and leftRight 30, the columns get left/right insets of
                    // 30/10, 20/20 and 10/30. That makes each edge gap 30 and each inner gap
                    // 10+20=30.
                    outRect.left = (leftRight * ((spanCount - column) / spanCount.toFloat())).toInt()
                    outRect.right =
                        ((leftRight * (spanCount + 1) / spanCount.toFloat()) - outRect.left).toInt()
                }
            // 横向滚动， 均分其高度
        } else {
            // Only the first column gets a leading inset, while every item gets a trailing one.
            if (manager.spanSizeLookup.getSpanGroupIndex(position, spanCount) == 0) {
                outRect.left = leftRight.toInt()
            }
            outRect.right = leftRight.toInt()

            if (lp.spanSize == spanCount) { // 占据独立一行
                outRect.top = topBottom.toInt()
                outRect.bottom = topBottom.toInt()
            } else {
                outRect.top = (topBottom * ((spanCount - column) / spanCount.toFloat())).toInt()
                outRect.bottom =
                    ((topBottom * (spanCount + 1) / spanCount.toFloat()) - outRect.top).toInt()
            }
        }
    }
}
