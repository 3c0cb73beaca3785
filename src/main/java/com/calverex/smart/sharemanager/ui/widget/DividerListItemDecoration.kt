/*
 * Adds a spaceDp gap before every item but the first, on the left in horizontal linear lists and
 * on top otherwise.
 */
package com.calverex.smart.sharemanager.ui.widget

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves a gap of spaceDp between the items of a list, along the list's direction.
 */
class DividerListItemDecoration(context: Context, spaceDp: Int) : RecyclerView.ItemDecoration() {

    /**
     * dp to pixels, rounded: 8 dp at density 1.5 gives 12 + 0.5, which truncates to 12.
     */
    private val space = (spaceDp * context.resources.displayMetrics.density + 0.5f).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The first item gets no gap, and neither does a view with no adapter position (-1).
        if (parent.getChildAdapterPosition(view) <= 0) {
            return
        }
        val manager = parent.layoutManager
        // Only a horizontal LinearLayoutManager puts the gap on the left; every other case puts it
        // on top.
        if (manager is LinearLayoutManager && manager.orientation == RecyclerView.HORIZONTAL) {
            outRect.left = space
        } else {
            outRect.top = space
        }
    }
}
