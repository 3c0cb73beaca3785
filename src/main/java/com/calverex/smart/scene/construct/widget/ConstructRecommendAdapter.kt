/*
 * Item decoration that adds themed bottom spacing between rows of the recommendation list and
 * leaves the final row flush.
 */
package com.calverex.smart.scene.construct.widget

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.theme.ThingTheme

/**
 * 智能推荐列表的间距装饰：除最后一项外，每项底部留出 P3 间距
 */
class ConstructRecommendAdapter(private val context: Context) : RecyclerView.ItemDecoration() {

    /**
     * Resolved on first use from the theme dimension P3, which dp2px converts to pixels.
     */
    private val space: Int by lazy {
        ThingThemeUtil.dp2px(
            context,
            ThingTheme.getDimen("P3")
        )
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val adapterPosition = parent.getChildAdapterPosition(view)

        // With 5 items, positions 0 to 3 get the space and position 4 gets 0; the RecyclerView
        // must already have an adapter.
        if (adapterPosition == parent.adapter!!.itemCount - 1) {
            outRect.bottom = 0
        } else {
            outRect.bottom = space
        }
    }
}
