/*
 * Separates action-sheet options with one-pixel lines. getItemOffsets leaves a gap above each item
 * whose adapter position is above 0, and onDraw fills that gap with the theme colour. Both methods
 * use the same height and the same position test, so each line lands exactly in its gap.
 */
package com.calverex.smart.widget.common.action_sheet

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.uicommoncomponents.R

/**
 * A hairline above every option of the action sheet but the first.
 */
class OptionDivider(context: Context) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { color = ContextCompat.getColor(context, R.color.thing_theme_color_b3_2_n7) }
    /**
     * Raw pixels, not dp.
     */
    private val height = 1

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, if (parent.getChildAdapterPosition(view) > 0) height else 0, 0, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Also skips children whose position is NO_POSITION (-1), for example while they are
            // being removed.
            if (parent.getChildAdapterPosition(child) > 0) {
                c.drawRect(child.left.toFloat(), (child.top - height).toFloat(), child.right.toFloat(), child.top.toFloat(), paint)
            }
        }
    }
}
