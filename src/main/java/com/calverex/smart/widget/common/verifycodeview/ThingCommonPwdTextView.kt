/*
 * A text box that, after drawPwd, paints a filled circle at its centre on top of its normal text;
 * clearPwd stops the circle. Both calls invalidate, so the next onDraw picks up the change.
 */
package com.calverex.smart.widget.common.verifycodeview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import com.calverex.smart.widget.ThingTextView

/**
 * One box of the verify code view; in password mode it draws a dot instead of its digit.
 */
class ThingCommonPwdTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ThingTextView(context, attrs) {
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var radius = 0f
    private var hasPwd = false

    fun drawPwd(radius: Float) {
        this.radius = radius
        hasPwd = true
        invalidate()
    }

    fun clearPwd() {
        hasPwd = false
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (hasPwd) {
            // The dot takes the hint text colour; a hint colour of 0 (fully transparent) falls
            // back to opaque dark grey 0xFF333333.
            dotPaint.color = currentHintTextColor.takeIf { it != 0 } ?: 0xFF333333.toInt()
            canvas.drawCircle(width / 2f, height / 2f, radius, dotPaint)
        }
    }
}
