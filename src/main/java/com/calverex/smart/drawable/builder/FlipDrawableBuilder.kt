/*
 * Wraps the set drawable in a FlipDrawable with the chosen orientation, which is 0 by default.
 */
package com.calverex.smart.drawable.builder

import android.graphics.drawable.Drawable

/**
 * FlipDrawableBuilder
 * 翻转图片
 * @constructor Create empty Flip drawable builder
 */
class FlipDrawableBuilder : DrawableWrapperBuilder<FlipDrawableBuilder>() {
    private var orientation = 0

    /**
     * 设置翻转方向
     */
    fun orientation(orientation: Int): FlipDrawableBuilder {
        this.orientation = orientation
        return this
    }

    /**
     * Build
     */
    override fun build(): Drawable {
        // Throws a NullPointerException if drawable() was never called.
        val drawable = this.drawable!!
        return FlipDrawable(drawable, orientation)
    }
}
