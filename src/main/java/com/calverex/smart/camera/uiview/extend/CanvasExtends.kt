package com.calverex.smart.camera.uiview.extend

import android.graphics.Canvas
import android.graphics.Paint

/** Draws [text] centred on ([centerX], [centerY]): across by its measured width, down by the font's ascent and descent. */
fun Canvas.drawTextWithCenter(text: String, centerX: Float, centerY: Float, paint: Paint) {
    val metrics = paint.fontMetrics
    val baseline = centerY - (metrics.ascent + metrics.descent) / 2
    drawText(text, centerX - paint.measureText(text) / 2, baseline, paint)
}
