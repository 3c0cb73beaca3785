/*
 * Recolors a decoded image in place as a Fresco postprocessor, giving every visible pixel one
 * color.
 */
package com.calverex.smart.uibizcomponents.oneClickGo

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.annotation.ColorInt
import com.facebook.imagepipeline.request.BasePostprocessor

/**
 * Tints the bitmap with [color] using SRC_IN.
 */
class TintPostprocessor(@ColorInt val color: Int) : BasePostprocessor() {
    override fun process(bitmap: Bitmap) {
        val p = Paint()
        val filter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        p.colorFilter = filter
        // Drawing the bitmap onto its own canvas writes the tint back into the same pixels.
        val canvas = Canvas(bitmap!!)
        canvas.drawBitmap(bitmap, 0f, 0f, p)
    }
}
