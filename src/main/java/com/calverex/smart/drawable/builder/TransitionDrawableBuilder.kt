package com.calverex.smart.drawable.builder

import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable

/**
 * 过渡Builder: the layers in the order they are added (a transition runs from the first to the second).
 */
class TransitionDrawableBuilder {
    private val drawables = ArrayList<Drawable>()

    fun addDrawable(drawable: Drawable): TransitionDrawableBuilder {
        drawables += drawable
        return this
    }

    fun build(): TransitionDrawable {
        return TransitionDrawable(drawables.toTypedArray())
    }
}
