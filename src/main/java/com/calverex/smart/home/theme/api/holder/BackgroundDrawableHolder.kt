/*
 * Reads and writes a view's background drawable so theme transformers can change it.
 */
package com.calverex.smart.home.theme.api.holder

import android.graphics.drawable.Drawable
import android.view.View
import com.calverex.smart.home.theme.api.PropertyHolder

/** A view's background as the themed property. */
class BackgroundDrawableHolder : PropertyHolder<Drawable> {
    override fun getFromView(view: View): Drawable? = view.background

    /**
     * A null data clears the view's background.
     */
    override fun setToView(view: View, data: Drawable?) {
        view.background = data
    }
}
