/*
 * Each setter stores one value and returns the builder, and build() reads them all at once. Setter
 * order therefore matters only where two setters share a field: cornerRadius against cornerRadii,
 * and the pixel against the fraction gradient radius, where the last call wins. The gradient flag
 * picks between the start, center and end colours and the solid colour list. The ring fields take
 * effect only when the shape is RING. Each build() makes a new drawable, so one builder can be
 * built again.
 */
package com.calverex.smart.drawable.builder

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RotateDrawable

/**
 * 形状Builder: a [GradientDrawable] (rectangle, oval, line or ring) with solid or gradient fill,
 * stroke, corners and size; with [rotate] degrees other than 0 it is wrapped in a [RotateDrawable].
 */
class DrawableBuilder {
    private var shape = GradientDrawable.RECTANGLE
    private var solidColorStateList: ColorStateList? = null
    private var strokeWidth = 0
    private var strokeColorStateList: ColorStateList? = null
    private var dashWidth = 0
    private var dashGap = 0
    private var cornerRadius = 0
    private var cornerRadii: FloatArray? = null
    /**
     * -1 marks a side as unset; build() calls setSize when either side is 0 or more.
     */
    private var width = -1
    private var height = -1

    private var gradient = false
    private var gradientType = GradientDrawable.LINEAR_GRADIENT
    private var angle = 0
    private var startColor: Int? = null
    private var centerColor: Int? = null
    private var endColor: Int? = null
    private var centerX = 0.5f
    private var centerY = 0.5f
    private var gradientRadius = 0f
    private var gradientRadiusInFraction = false
    private var useLevelForGradient = false

    private var thickness = -1
    private var thicknessRatio = -1f
    private var innerRadius = -1
    private var innerRadiusRatio = -1f
    private var useLevelForRing = false

    private var tint: Int? = null
    /**
     * Stored as an ordinal and mapped back to a PorterDuff.Mode in build().
     */
    private var tintMode = PorterDuff.Mode.SRC_IN.ordinal

    /**
     * With both angles 0, build() returns the GradientDrawable without a rotation wrapper.
     */
    private var fromDegrees = 0f
    private var toDegrees = 0f

    fun shape(shape: Int) = apply { this.shape = shape }

    fun solidColor(color: Int) = apply { solidColorStateList = ColorStateList.valueOf(color) }

    fun solidColorStateList(colorStateList: ColorStateList) = apply { solidColorStateList = colorStateList }

    fun strokeWidth(width: Int) = apply { strokeWidth = width }

    fun strokeColor(color: Int) = apply { strokeColorStateList = ColorStateList.valueOf(color) }

    fun strokeColorStateList(colorStateList: ColorStateList) = apply { strokeColorStateList = colorStateList }

    fun dashWidth(dashWidth: Int) = apply { this.dashWidth = dashWidth }

    fun dashGap(dashGap: Int) = apply { this.dashGap = dashGap }

    /**
     * Clears cornerRadii so this radius replaces any earlier per-corner radii.
     */
    fun cornerRadius(radius: Int) = apply {
        cornerRadius = radius
        cornerRadii = null
    }

    /**
     * Per-corner radii, clockwise from the top left.
     */
    fun cornerRadii(topLeft: Int, topRight: Int, bottomRight: Int, bottomLeft: Int) = apply {
        // GradientDrawable takes eight values, an x and a y radius per corner, so each corner's
        // radius is given twice.
        cornerRadii = floatArrayOf(
            topLeft.toFloat(), topLeft.toFloat(), topRight.toFloat(), topRight.toFloat(),
            bottomRight.toFloat(), bottomRight.toFloat(), bottomLeft.toFloat(), bottomLeft.toFloat()
        )
    }

    fun size(width: Int, height: Int) = apply {
        this.width = width
        this.height = height
    }

    fun gradient(gradient: Boolean) = apply { this.gradient = gradient }

    fun gradientType(type: Int) = apply { gradientType = type }

    fun linearGradient() = apply { gradientType = GradientDrawable.LINEAR_GRADIENT }

    /**
     * Angle of a linear gradient in degrees, a multiple of 45 (0 runs left to right, 90 bottom to top).
     */
    fun angle(angle: Int) = apply { this.angle = angle }

    fun startColor(color: Int) = apply { startColor = color }

    fun centerColor(color: Int) = apply { centerColor = color }

    fun endColor(color: Int) = apply { endColor = color }

    fun centerX(centerX: Float) = apply { this.centerX = centerX }

    fun centerY(centerY: Float) = apply { this.centerY = centerY }

    /**
     * Each of the two radius setters also sets the unit flag, so the last one called decides how
     * build() reads gradientRadius.
     */
    fun gradientRadiusInPixel(radius: Int) = apply {
        gradientRadius = radius.toFloat()
        gradientRadiusInFraction = false
    }

    fun gradientRadiusInFraction(radius: Float) = apply {
        gradientRadius = radius
        gradientRadiusInFraction = true
    }

    fun useLevelForGradient(useLevel: Boolean) = apply { useLevelForGradient = useLevel }

    fun thickness(thickness: Int) = apply { this.thickness = thickness }

    fun thicknessRatio(ratio: Float) = apply { thicknessRatio = ratio }

    fun innerRadius(radius: Int) = apply { innerRadius = radius }

    fun innerRadiusRatio(ratio: Float) = apply { innerRadiusRatio = ratio }

    fun useLevelForRing(useLevel: Boolean) = apply { useLevelForRing = useLevel }

    fun tint(tint: Int) = apply { this.tint = tint }

    /**
     * The [PorterDuff.Mode] ordinal of the tint.
     */
    fun tintMode(tintMode: Int) = apply { this.tintMode = tintMode }

    /**
     * Called with no arguments, it resets both angles to 0, which drops the rotation.
     */
    fun rotate(fromDegrees: Float = 0f, toDegrees: Float = 0f) = apply {
        this.fromDegrees = fromDegrees
        this.toDegrees = toDegrees
    }

    fun build(): Drawable {
        val drawable = GradientDrawable()
        drawable.shape = shape
        // With gradient on, the solid colour list is ignored even if set.
        if (gradient) {
            drawable.gradientType = gradientType
            // Unset colours are skipped, and a single colour is doubled so the array has two
            // entries. For example, only startColor red gives [red, red], a flat fill.
            drawable.colors = listOfNotNull(startColor, centerColor, endColor).let {
                if (it.size == 1) intArrayOf(it[0], it[0]) else it.toIntArray()
            }
            drawable.orientation = orientation(angle)
            drawable.setGradientCenter(centerX, centerY)
            // A fraction radius is relative to the smaller side of the bounds.
            drawable.gradientRadius = if (gradientRadiusInFraction) gradientRadius * minOf(width, height).coerceAtLeast(0) else gradientRadius
            drawable.useLevel = useLevelForGradient
        } else {
            solidColorStateList?.let { drawable.color = it }
        }
        // A colour alone gives a stroke of width 0, and a dash width of 0 draws a solid line.
        if (strokeWidth > 0 || strokeColorStateList != null) {
            drawable.setStroke(strokeWidth, strokeColorStateList, dashWidth.toFloat(), dashGap.toFloat())
        }
        // Per-corner radii take precedence; a single radius of 0 or less sets nothing.
        cornerRadii?.let { drawable.cornerRadii = it } ?: run {
            if (cornerRadius > 0) drawable.cornerRadius = cornerRadius.toFloat()
        }
        if (width >= 0 || height >= 0) {
            drawable.setSize(width, height)
        }
        // -1 values and ratios of 0 or less keep the drawable's defaults.
        if (shape == GradientDrawable.RING) {
            if (thickness >= 0) drawable.thickness = thickness
            if (thicknessRatio > 0) drawable.thicknessRatio = thicknessRatio
            if (innerRadius >= 0) drawable.innerRadius = innerRadius
            if (innerRadiusRatio > 0) drawable.innerRadiusRatio = innerRadiusRatio
            // This is the same useLevel flag the gradient branch sets; here it can only be turned
            // on.
            if (useLevelForRing) drawable.useLevel = true
        }
        tint?.let {
            drawable.setTint(it)
            // Looks up the mode whose ordinal matches tintMode, SRC_IN by default. The mode is
            // applied only when a tint is set.
            drawable.setTintMode(PorterDuff.Mode.values().firstOrNull { mode -> mode.ordinal == tintMode })
        }
        if (fromDegrees == 0f && toDegrees == 0f) {
            return drawable
        }
        return RotateDrawableBuilder().drawable(drawable).degree(fromDegrees, toDegrees).build()
    }

    /**
     * First brings any angle into 0..359: -90 gives 270 (TOP_BOTTOM) and 405 gives 45 (BL_TR).
     * Values that aren't a multiple of 45, such as 30, fall to LEFT_RIGHT.
     */
    private fun orientation(angle: Int): GradientDrawable.Orientation = when (((angle % 360) + 360) % 360) {
        45 -> GradientDrawable.Orientation.BL_TR
        90 -> GradientDrawable.Orientation.BOTTOM_TOP
        135 -> GradientDrawable.Orientation.BR_TL
        180 -> GradientDrawable.Orientation.RIGHT_LEFT
        225 -> GradientDrawable.Orientation.TR_BL
        270 -> GradientDrawable.Orientation.TOP_BOTTOM
        315 -> GradientDrawable.Orientation.TL_BR
        else -> GradientDrawable.Orientation.LEFT_RIGHT
    }
}
