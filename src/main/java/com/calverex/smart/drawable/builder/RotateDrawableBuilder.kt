/*
 * Configures a RotateDrawable around the drawable held by the base builder, using a degree range,
 * a pivot, and a flag for whether the pivot is a fraction of the bounds. The defaults turn a full
 * circle around the centre. build copies every field onto a new RotateDrawable.
 */
package com.calverex.smart.drawable.builder

import android.graphics.drawable.RotateDrawable

class RotateDrawableBuilder : DrawableWrapperBuilder<RotateDrawableBuilder>() {
    private var fromDegrees: Float = 0f
    /**
     * The angle moves from fromDegrees to toDegrees across levels 0..10000, so with 0 and 360 a
     * level of 5000 gives 180 degrees.
     */
    private var toDegrees: Float = 360f
    /**
     * 0.5 means the centre only while isApplyRelative is true; otherwise the value is read as
     * pixels.
     */
    private var pivotX: Float = 0.5f
    private var pivotY: Float = 0.5f
    private var isApplyRelative: Boolean = true

    fun fromDegrees(degree: Float): RotateDrawableBuilder {
        this.fromDegrees = degree
        return this
    }

    fun toDegrees(degree: Float): RotateDrawableBuilder {
        this.toDegrees = degree
        return this
    }

    fun degree(fromDegrees: Float, toDegrees: Float): RotateDrawableBuilder {
        this.fromDegrees = fromDegrees
        this.toDegrees = toDegrees
        return this
    }

    fun pivotX(pivotX: Float): RotateDrawableBuilder {
        this.pivotX = pivotX
        return this
    }

    fun pivotY(pivotY: Float): RotateDrawableBuilder {
        this.pivotY = pivotY
        return this
    }

    fun pivot(pivotX: Float, pivotY: Float): RotateDrawableBuilder {
        this.pivotX = pivotX
        this.pivotY = pivotY
        return this
    }

    fun applyRelative(isRelative: Boolean): RotateDrawableBuilder {
        this.isApplyRelative = isRelative
        return this
    }

    override fun build(): RotateDrawable {
        val rotateDrawable = RotateDrawable()
        rotateDrawable.drawable = drawable
        rotateDrawable.fromDegrees = fromDegrees
        rotateDrawable.toDegrees = toDegrees
        // A single flag sets both axes, so one pivot coordinate cannot be relative while the other
        // is absolute.
        rotateDrawable.isPivotXRelative = isApplyRelative
        rotateDrawable.isPivotYRelative = isApplyRelative
        rotateDrawable.pivotX = pivotX
        rotateDrawable.pivotY = pivotY
        // toggle the level so the rotation state is recalculated
        rotateDrawable.level = 1
        // Ending at level 0 leaves the drawable shown at fromDegrees.
        rotateDrawable.level = 0
        return rotateDrawable
    }
}
