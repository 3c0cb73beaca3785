/*
 * Sizes and draws a badge span. getSize reports the text width plus padding on each side, and draw
 * paints the background over the full line height before drawing the text.
 */
package com.calverex.smart.scene.recommend.aigc

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

/** Draws its text as a badge: on a rounded background of [backgroundColor], in [textColor], with [horizontalPadding]. */
class RoundedBackgroundSpan(
    private val backgroundColor: Int,
    private val textColor: Int,
    private val cornerRadius: Float,
    private val horizontalPadding: Int
) : ReplacementSpan() {

    /**
     * For example, text 40 px wide with horizontalPadding 8 gives 40 + 16 = 56. fm is left
     * untouched, so the line keeps the font's own height.
     */
    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
        (paint.measureText(text, start, end) + 2 * horizontalPadding).toInt()

    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val width = paint.measureText(text, start, end) + 2 * horizontalPadding
        // The paint is shared with the surrounding text, so its colour is saved here and restored
        // after drawing.
        val color = paint.color
        paint.color = backgroundColor
        canvas.drawRoundRect(RectF(x, top.toFloat(), x + width, bottom.toFloat()), cornerRadius, cornerRadius, paint)
        paint.color = textColor
        canvas.drawText(text, start, end, x + horizontalPadding, y.toFloat(), paint)
        paint.color = color
    }
}
