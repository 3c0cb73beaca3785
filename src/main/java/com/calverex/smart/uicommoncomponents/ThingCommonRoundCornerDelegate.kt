/*
 * Paints a view's background as a GradientDrawable with a colour state list and four per-corner
 * radii. Every setter stores its value and then calls updateBackground. That method reuses the
 * view's existing GradientDrawable, mutated so that shared drawable state is left untouched, or
 * else creates one, and assigns it as the background. Radii are converted to pixels when they are
 * set and expanded to eight values when drawn.
 */
package com.calverex.smart.uicommoncomponents

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View

/**
 * 圆角代理类
 */
class ThingCommonRoundCornerDelegate(view: View) : AbsThingCommonRoundCorner(view) {

    /**
     * 背景颜色
     */
    private var backgroundColors : ColorStateList = ColorStateList.valueOf(0)

    fun setBackgroundColor(value: Int) {
        // Routed through setBackgroundColors so a single colour also triggers a redraw.
        setBackgroundColors(ColorStateList.valueOf(value))
    }

    fun setBackgroundColors(value: ColorStateList) {
        backgroundColors = value
        updateBackground()
    }

    /**
     * 每个角的圆角Px
     */
    private var _cornerRadiiPx = FloatArray(4)


    /**
     * Radii without a unit are taken as dp. For example, 8 at density 2 becomes 16px.
     */
    override fun setCornerRadius(radius: Float) {
        setCornerRadius(radius, TypedValue.COMPLEX_UNIT_DIP)
    }

    override fun setCornerRadius(radius: Float, unit: Int) {
        setCornerRadii(floatArrayOf(radius, radius, radius, radius), unit)
    }

    override fun setCornerRadii(radii: FloatArray) {
        setCornerRadii(radii, TypedValue.COMPLEX_UNIT_DIP)
    }

    override fun setCornerRadii(radii: FloatArray, unit: Int) {
        // Missing entries become 0 and entries past the fourth are ignored. For example, [4, 8]
        // becomes [4, 8, 0, 0] before conversion.
        for (index in 0 until _cornerRadiiPx.size) {
            if (index < radii.size) {
                _cornerRadiiPx[index] = TypedValue.applyDimension(unit, radii[index], targetView.resources.displayMetrics)
            } else {
                _cornerRadiiPx[index] = 0f
            }
        }

        updateBackground()
    }


    private fun updateBackground() {
        val targetView = targetView
        val targetBackground = targetView.background
        // Any other background type, including null, is replaced by a fresh drawable.
        val drawable = if (targetBackground is GradientDrawable) targetBackground.mutate() as GradientDrawable else GradientDrawable()
        drawable.setColor(backgroundColors)
        val cornerRadii = FloatArray(8)
        for (index in 0 until (cornerRadii.size)) {
            // GradientDrawable wants an x/y pair per corner. index / 2 maps indices 0 and 1 to
            // corner 0, indices 2 and 3 to corner 1, and so on, so every corner is circular.
            cornerRadii[index] = _cornerRadiiPx[(index / 2) % _cornerRadiiPx.size]
        }
        drawable.cornerRadii = cornerRadii
        targetView.background = drawable
    }


}
