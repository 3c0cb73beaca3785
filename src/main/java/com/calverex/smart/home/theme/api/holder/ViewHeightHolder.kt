/*
 * Reads and writes a view's height as a theme property, using the measured height when it is known
 * and the layout-param height otherwise.
 */
package com.calverex.smart.home.theme.api.holder

import android.view.View
import com.calverex.smart.home.theme.api.PropertyHolder

class ViewHeightHolder : PropertyHolder<Int> {
    override fun getFromView(view: View): Int? {
        // Before layout the height is 0, so the layout-param value is returned; it can be negative
        // (MATCH_PARENT or WRAP_CONTENT), and it is 0 without layout params.
        return if (view.height > 0) view.height else view.layoutParams?.height ?: 0
    }

    override fun setToView(
        view: View,
        data: Int?,
    ) {
        val newHeight = data ?: 0
        // Null data means height 0. Reassigning layoutParams triggers a new layout.
        if (view.height == newHeight) return
        val lp = view.layoutParams
        if (lp != null) {
            if (lp.height != newHeight) {
                lp.height = newHeight
                view.layoutParams = lp
            }
        }
    }
}
