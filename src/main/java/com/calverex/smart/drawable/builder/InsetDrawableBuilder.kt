/*
 * Wraps the set drawable in an InsetDrawable using either pixel insets or fractional insets, never
 * both. The two setter families guard each other through hasInset and hasInsetFraction, so
 * whichever family is used second throws UnsupportedOperationException. Repeated calls within one
 * family just overwrite the values.
 */
package com.calverex.smart.drawable.builder

import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * 缩小图片Builder
 * @constructor Create empty Inset drawable builder
 */
class InsetDrawableBuilder : DrawableWrapperBuilder<InsetDrawableBuilder>() {
    private var hasInset = false
    private var insetLeft = 0
    private var insetTop = 0
    private var insetRight = 0
    private var insetBottom = 0

    private var hasInsetFraction = false
    private var insetLeftFraction = 0f
    private var insetTopFraction = 0f
    private var insetRightFraction = 0f
    private var insetBottomFraction = 0f

    /**
     * 保持比例缩小
     */
    fun inset(inset: Int) {
        // Same inset on every side, e.g. inset(8) gives 8, 8, 8, 8.
        inset(inset, inset, inset, inset)
    }

    /**
     * 自定义各个角的缩小比例
     */
    fun inset(insetLeft: Int, insetTop: Int, insetRight: Int, insetBottom: Int): InsetDrawableBuilder {
        if (hasInsetFraction) {
            throw UnsupportedOperationException("you set insetFraction already")
        }
        this.insetLeft = insetLeft
        this.insetTop = insetTop
        this.insetRight = insetRight
        this.insetBottom = insetBottom
        hasInset = true
        return this
    }

    /**
     * 保持比例缩小
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun insetFraction(insetFraction: Float) {
        // Fractions are relative to the drawable's bounds, e.g. 0.1f trims a tenth from each side.
        insetFraction(insetFraction, insetFraction, insetFraction, insetFraction)
    }

    /**
     * 自定义各个角的缩小比例
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun insetFraction(insetLeftFraction: Float, insetTopFraction: Float, insetRightFraction: Float, insetBottomFraction: Float): InsetDrawableBuilder {
        if (hasInset) {
            throw UnsupportedOperationException("you set inset already")
        }
        this.insetLeftFraction = insetLeftFraction
        this.insetTopFraction = insetTopFraction
        this.insetRightFraction = insetRightFraction
        this.insetBottomFraction = insetBottomFraction
        hasInsetFraction = true
        return this
    }

    /**
     * 构造
     */
    override fun build(): Drawable {
        // Fractions are used only when they were set and the device runs API 26 or later.
        // Otherwise the pixel insets are used, and they are all 0 if never set. Either branch
        // throws a NullPointerException when no drawable was set.
        return if (hasInsetFraction && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            InsetDrawable(drawable!!, insetLeftFraction, insetTopFraction, insetRightFraction, insetBottomFraction)
        } else {
            InsetDrawable(drawable!!, insetLeft, insetTop, insetRight, insetBottom)
        }
    }
}
