package com.calverex.smart.drawable.builder

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable

/**
 * A state list of the usual button states: pressed and selected before the normal one (the first
 * match wins), over [StateListDrawableBuilder2].
 */
class StateListDrawableBuilder {
    private var normal: Drawable? = null
    private var pressed: Drawable? = null
    private var selected: Drawable? = null

    fun normal(drawable: Drawable) = apply { normal = drawable }

    fun pressed(drawable: Drawable) = apply { pressed = drawable }

    fun selected(drawable: Drawable) = apply { selected = drawable }

    fun build(): StateListDrawable {
        val builder = StateListDrawableBuilder2()
        pressed?.let { builder.addState(it, intArrayOf(android.R.attr.state_pressed)) }
        selected?.let { builder.addState(it, intArrayOf(android.R.attr.state_selected)) }
        normal?.let { builder.addState(it, intArrayOf()) }
        return builder.build()
    }
}
