/*
 * Adds horizontal gaps between dashboard items: the first item gets the larger edge inset on its
 * left, every other item gets the smaller gap, and the last item also gets the edge inset on its
 * right.
 */
package com.calverex.smart.scene.home.dashboard

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.theme.ThingTheme

/**
 *
 * @desc   : 设置margin
 *
 */
class SceneDashBoardItemDecoration(private val context: Context) : RecyclerView.ItemDecoration() {

    /**
     * Lazy, so the theme lookups and the dp-to-px conversion run once, on the first layout that
     * needs them.
     */
    private val space by lazy { ThingThemeUtil.dp2px(context, ThingTheme.getDimen("P3")) }
    private val edge by lazy { ThingThemeUtil.dp2px(context, ThingTheme.getDimen("P4")) }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val adapterPosition = parent.getChildAdapterPosition(view)
        outRect.left = if (adapterPosition == 0) edge else space
        // With a single item, position 0 is both first and last, so it gets the edge inset on both
        // sides.
        if (adapterPosition == parent.adapter!!.itemCount - 1) {
            outRect.right = edge
        }
    }

}
