/*
 * Wraps the drawable held by the base builder in a ScaleDrawable with a gravity and a width and
 * height scale, then sets its starting level in build.
 */
package com.calverex.smart.drawable.builder

import android.graphics.drawable.Drawable
import android.graphics.drawable.ScaleDrawable
import android.view.Gravity

class ScaleDrawableBuilder : DrawableWrapperBuilder<ScaleDrawableBuilder>() {
    /**
     * 10000 is the top of the level range, where ScaleDrawable draws the inner drawable at full
     * size whatever the scale.
     */
    private var level: Int = 10000
    private var scaleGravity: Int = Gravity.CENTER
    /**
     * A scale of 0 keeps that axis full size at every level, while 0.5 at level 5000 shrinks it by
     * a quarter.
     */
    private var scaleWidth: Float = 0f
    private var scaleHeight: Float = 0f

    fun level(level: Int): ScaleDrawableBuilder {
        this.level = level
        return this
    }

    fun scaleGravity(gravity: Int): ScaleDrawableBuilder {
        this.scaleGravity = gravity
        return this
    }

    fun scaleWidth(scale: Float): ScaleDrawableBuilder {
        this.scaleWidth = scale
        return this
    }

    fun scaleHeight(scale: Float): ScaleDrawableBuilder {
        this.scaleHeight = scale
        return this
    }

    override fun build(): Drawable {
        return ScaleDrawable(drawable, scaleGravity, scaleWidth, scaleHeight).also {
            it.level = level
        }
    }
}
