package com.calverex.smart.activator.home.entrance.autoscan.widget

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * 不支持垂直滚动的GridLayoutManager
 * */
class NeverVerticalScrollGridLayoutManager(
    context: Context,
    spanCount: Int = 1
): GridLayoutManager(context, spanCount) {

    /**
     * Vertical scrolling is always reported as disallowed, whatever the base class would decide.
     */
    override fun canScrollVertically(): Boolean {
        return false
    }
}
