/*
 * Sets item offsets for a GridLayoutManager list so that the outer edges get a full mSpace margin
 * and neighbouring items are separated by mSpace. Items spanning every column get vertical spacing
 * only. Narrower items also get horizontal insets based on their column.
 */
package com.calverex.smart.scene.recommend.widget

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class RecommendGridItemDecoration(
    private val mContext: Context, private val mSpace: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // A layout manager of another type throws ClassCastException here, and a missing one
        // throws at the !! below.
        val manager = parent.layoutManager as GridLayoutManager?
        val position = parent.getChildAdapterPosition(view) //获取item position
        var itemCount = manager!!.itemCount
        val spanCount = manager.spanCount//网格的总列数
        val spanIndex = manager.spanSizeLookup.getSpanIndex(position, spanCount)//当前item的起始列数位置
        val spanSize = manager.spanSizeLookup.getSpanSize(position) //当前item所占用的列数

        when (spanSize) {
            spanCount -> { //item占用网格的总列数
                // Inner items get half the space on each side, so two neighbours together make a
                // full mSpace gap.
                outRect.top = if (position == 0) mSpace else this.mSpace / 2 //顶部的item top值为mSpace
                outRect.bottom = if (position == itemCount - 1) mSpace else this.mSpace / 2
            }
            else -> {
                // Example with mSpace 30 and spanCount 3: eachWidth is 10 and lastTotalWidth is
                // 20. Column 0 gets right 20, column 1 gets left 10 and right 10, and column 2
                // gets left 20, so each gap totals 30. Integer division drops any remainder.
                val eachWidth = this.mSpace / spanCount //每个item总共需要减去的width
                val lastTotalWidth = eachWidth * (spanCount - 1)
                // For example, if item 0 spans 1 of 3 columns, positions 0 to 2 get a full top
                // margin.
                val topItemCount = spanCount / manager.spanSizeLookup.getSpanSize(0)
                // The count of last-row items is derived the same way from the span size of the
                // final item.
                val bottomItemCount = spanCount / manager.spanSizeLookup.getSpanSize(itemCount - 1)
                val top = if (position < topItemCount) this.mSpace else this.mSpace / 2
                val bottom = if (position >= itemCount - bottomItemCount) this.mSpace else this.mSpace / 2
                when (spanIndex) {
                    0 -> { //列数的index为0
                        outRect.top = top
                        outRect.bottom = bottom
                        outRect.right = lastTotalWidth
                    }
                    spanCount - 1 -> { //列数的index等于总列数-1
                        outRect.top = top
                        outRect.bottom = bottom
                        outRect.left = lastTotalWidth
                    }
                    else -> {
                        outRect.top = top
                        outRect.bottom = bottom
                        val leftWidth = (spanIndex) * eachWidth //减去item左边需要减去的宽度
                        outRect.left = leftWidth
                        outRect.right = lastTotalWidth - leftWidth
                    }
                }
            }
        }
    }
}
