/*
 * Builds a ColorDrawable of a single color, fully transparent unless color() is called; each build
 * gives a new drawable.
 */
package com.calverex.smart.drawable.builder

import android.graphics.Color
import android.graphics.drawable.ColorDrawable

/**
 * 纯色Builder
 * @constructor Create empty Color drawable builder
 */
class ColorDrawableBuilder {
    private var color = Color.TRANSPARENT

    /**
     * 设置颜色
     */
    fun color(color: Int): ColorDrawableBuilder {
        this.color = color
        return this
    }

    /**
     * 构造纯色
     */
    fun build(): ColorDrawable {
        return ColorDrawable(color)
    }
}
