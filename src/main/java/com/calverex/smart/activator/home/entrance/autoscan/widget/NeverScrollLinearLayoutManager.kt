/*
 * A non-reversed LinearLayoutManager that reports no scrolling on either axis, so the list never
 * scrolls by itself.
 */
package com.calverex.smart.activator.home.entrance.autoscan.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class NeverScrollLinearLayoutManager(
    context: Context,
    orientation :Int
): LinearLayoutManager(context, orientation, false) {
    override fun canScrollVertically(): Boolean {
        return false
    }

    override fun canScrollHorizontally(): Boolean {
        return false
    }
}
