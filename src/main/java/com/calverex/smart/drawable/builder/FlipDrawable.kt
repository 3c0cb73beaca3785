/*
 * Wraps another drawable and changes only how it is drawn: draw() mirrors the canvas about the
 * centre of the bounds, then the wrapper draws.
 */
package com.calverex.smart.drawable.builder

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper

/**
 * Draws [drawable] mirrored: [orientation] 0 flips it left to right, 1 top to bottom.
 */
class FlipDrawable(drawable: Drawable, private val orientation: Int) : DrawableWrapper(drawable) {

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        val save = canvas.save()
        // Any other orientation flips left to right. Scaling by -1 about the centre maps x to 2·cx
        // − x, so in bounds 0..100, x 10 lands on 90.
        if (orientation == VERTICAL) {
            canvas.scale(1f, -1f, bounds.exactCenterX(), bounds.exactCenterY())
        } else {
            canvas.scale(-1f, 1f, bounds.exactCenterX(), bounds.exactCenterY())
        }
        super.draw(canvas)
        // Undoes the scale for whatever draws next.
        canvas.restoreToCount(save)
    }

    companion object {
        const val HORIZONTAL = 0
        const val VERTICAL = 1
    }
}
