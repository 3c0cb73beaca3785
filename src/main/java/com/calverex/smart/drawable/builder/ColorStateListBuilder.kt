/*
 * Collects state specs and colors in parallel arrays and builds a ColorStateList from them.
 */
package com.calverex.smart.drawable.builder

import android.content.res.ColorStateList
import androidx.annotation.ColorInt

class ColorStateListBuilder {
    private var mStateSpecs = emptyArray<IntArray>()
    private var mColors = intArrayOf()
    fun build(): ColorStateList {
        return ColorStateList(mStateSpecs, mColors)
    }

    /**
     * Add state
     */
    fun addState(@ColorInt color: Int, states: IntArray): ColorStateListBuilder {
        // Each call appends one spec and its color at the same index. Order matters, since the
        // first matching spec wins.
        this.mStateSpecs = this.mStateSpecs.plus(states)
        this.mColors = this.mColors.plus(color)
        return this
    }
}
