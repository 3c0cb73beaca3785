/*
 * Sets spacing around each item of a grid RecyclerView from the GridLayoutManager's span layout.
 * Items that fill a whole row get only vertical spacing. Items that share a row get horizontal
 * spacing that depends on whether they sit in the first, an inner or the last column. Items in the
 * first row get the full top space and items in the last row the full bottom space; every other
 * edge gets half, so two neighbouring halves add up to one gap.
 */
package com.calverex.smart.scene.home.widget.padAdapter

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L

/**
 * A GridItemDecoration used in RecyclerView
 *
 * @see GridLayoutManager
 */
class SceneGridItemDecoration(private val mContext: Context, private val mSpace: Int) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Requires a GridLayoutManager on the parent; with any other layout manager, or none, this
        // cast throws.
        val layoutManager: GridLayoutManager = parent.layoutManager as GridLayoutManager
        val pos: Int = parent.getChildAdapterPosition(view)
        val itemCount: Int = layoutManager.itemCount
        val spanCount: Int = layoutManager.spanCount
        val spanIndex: Int = layoutManager.spanSizeLookup.getSpanIndex(pos, spanCount)
        val spanSize: Int = layoutManager.spanSizeLookup.getSpanSize(pos)
        L.d(TAG,
            "position: " + pos + ", inline spanIndex: " + spanIndex
                    + ", occupied spanSize: " + spanSize
                    + ", spanCount: " + spanCount
                    + ". itemCount: " + itemCount + ", mSpace: " + mSpace)
        // Integer division, so an odd space loses a pixel between neighbours: a space of 5 gives
        // halves of 2, which add up to a gap of 4.
        val offsetSpace = mSpace / 2
        if (spanSize == spanCount) {
            // A full-width item fills its row by itself, so only its position decides the edges:
            // with a space of 20, item 0 gets top 20 and bottom 10, and the last item gets top 10
            // and bottom 20.
            outRect.top = if (pos == 0) mSpace else offsetSpace
            outRect.bottom = if (pos == itemCount - 1) mSpace else offsetSpace
            L.d(TAG,
                "one column, pos: " + pos + ", top: " + outRect.top + ", bottom: " + outRect.bottom)
        } else {
            // Row sizes come from the span size of the first and last items: with 4 spans and a
            // span size of 2 there are 2 items per row, so positions 0 and 1 get the full top
            // space.
            val firstRowItemCount: Int = spanCount / layoutManager.spanSizeLookup.getSpanSize(0)
            val lastRowItemCount: Int =
                spanCount / layoutManager.spanSizeLookup.getSpanSize(itemCount - 1)
            val lastItemSpanIndex: Int =
                layoutManager.spanSizeLookup.getSpanIndex(itemCount - 1, spanCount)
            val top = if (pos < firstRowItemCount) mSpace else offsetSpace
            // Gets the full bottom space only if the item is among the last lastRowItemCount
            // positions and its column is not after the last item's column.
            val bottom =
                if (pos >= itemCount - lastRowItemCount && (spanIndex >= 0 && spanIndex <= lastItemSpanIndex)) mSpace else offsetSpace
            // The first column gets only a right half-space, so its left edge keeps whatever value
            // the rect already had.
            if (spanIndex == 0) {
                outRect.top = top
                outRect.bottom = bottom
                outRect.right = offsetSpace
                L.d(TAG,
                    "multi column, first spanIndex, pos: " + pos + ", top: " + outRect.top + ", bottom: " + outRect.bottom + ", right: " + outRect.right)
            } else if (spanIndex + spanSize >= spanCount) {
                // Reached when the item ends at or past the last span, so only a left half-space
                // is set.
                outRect.top = top
                outRect.bottom = bottom
                outRect.left = offsetSpace
                L.d(TAG,
                    "multi column, last spanIndex, pos: " + pos + ", top: " + outRect.top + ", bottom: " + outRect.bottom + ", left: " + outRect.left)
            } else {
                // Inner columns border neighbours on both sides and take half the space on each.
                outRect.top = top
                outRect.bottom = bottom
                outRect.left = offsetSpace
                outRect.right = offsetSpace
                L.d(TAG,
                    "multi column, inner spanIndex, pos: " + pos + ", top: " + outRect.top + ", bottom: "
                            + outRect.bottom + ", left: " + outRect.left + ", right: " + outRect.right)
            }
        }
    }

    companion object {
        const val TAG = "SceneGridItemDecoration"
    }
}
