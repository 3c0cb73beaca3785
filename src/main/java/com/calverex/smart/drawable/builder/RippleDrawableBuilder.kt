/*
 * Collects a colour, a radius and content drawables; build() joins them into one RippleDrawable
 * with no mask. Each build() makes a new ripple from what has been collected so far.
 */
package com.calverex.smart.drawable.builder

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable

/**
 * 水波纹Builder: every drawable given is a content layer; without a colour the ripple is grey.
 */
class RippleDrawableBuilder {
    private var colorStateList: ColorStateList? = null
    private var radius = -1
    private val drawables = ArrayList<Drawable>()

    /**
     * Null brings back the light grey default.
     */
    fun colorStateList(colorStateList: ColorStateList?): RippleDrawableBuilder {
        this.colorStateList = colorStateList
        return this
    }

    fun radius(radius: Int): RippleDrawableBuilder {
        this.radius = radius
        return this
    }

    fun drawable(drawable: Drawable): RippleDrawableBuilder {
        drawables += drawable
        return this
    }

    fun build(): RippleDrawable {
        // Several drawables are stacked into one LayerDrawable, first at the bottom; none leaves
        // the ripple without content.
        val content = when (drawables.size) {
            0 -> null
            1 -> drawables[0]
            else -> LayerDrawable(drawables.toTypedArray())
        }
        val rippleDrawable = RippleDrawable(colorStateList ?: ColorStateList.valueOf(Color.LTGRAY), content, null)
        // RippleDrawable.RADIUS_AUTO (-1) lets the ripple fill its bounds.
        if (radius >= 0) {
            rippleDrawable.radius = radius
        }
        return rippleDrawable
    }
}
