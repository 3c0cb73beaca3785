package com.calverex.smart.drawable.builder

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable

/**
 * 状态列表Builder: states are matched in the order they are added, the first match wins.
 */
class StateListDrawableBuilder2 {
    private val drawables = ArrayList<Drawable>()
    private val states = ArrayList<IntArray>()

    fun addState(drawable: Drawable, state: IntArray): StateListDrawableBuilder2 {
        drawables += drawable
        states += state
        return this
    }

    fun build(): StateListDrawable {
        val stateListDrawable = StateListDrawable()
        for (i in drawables.indices) {
            stateListDrawable.addState(states[i], drawables[i])
        }
        return stateListDrawable
    }
}
