/*
 * An item decoration that reserves a one-pixel gap after each row except the last in
 * getItemOffsets, then paints that gap in onDraw. Both steps must agree on the size and on which
 * row is skipped, or lines would be drawn over rows or gaps would be left blank.
 */
package com.calverex.smart.activator.ui.kit.viewutil

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.theme.ThingTheme

/** A thin line between a list's rows (below each row but the last, or right of it when [orientation] is horizontal). */
class DividerItemDecoration(private val orientation: Int = VERTICAL) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { color = ThingTheme.B3().n7 }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // For example, with 5 items, positions 0 to 3 get the gap and position 4 gets none. With
        // no adapter the count is 0, so only views at NO_POSITION (-1) count as last.
        val last = parent.getChildAdapterPosition(view) == (parent.adapter?.itemCount ?: 0) - 1
        if (last) return
        if (orientation == VERTICAL) outRect.bottom = DIVIDER_SIZE else outRect.right = DIVIDER_SIZE
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) == (parent.adapter?.itemCount ?: 0) - 1) continue
            if (orientation == VERTICAL) {
                c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(),
                    (child.bottom + DIVIDER_SIZE).toFloat(), paint)
            } else {
                c.drawRect(child.right.toFloat(), child.top.toFloat(), (child.right + DIVIDER_SIZE).toFloat(),
                    child.bottom.toFloat(), paint)
            }
        }
    }

    companion object {
        const val VERTICAL = RecyclerView.VERTICAL
        const val HORIZONTAL = RecyclerView.HORIZONTAL
        /**
         * This is raw pixels, not dp, so the line is one pixel thick on every screen density.
         */
        private const val DIVIDER_SIZE = 1
    }
}
