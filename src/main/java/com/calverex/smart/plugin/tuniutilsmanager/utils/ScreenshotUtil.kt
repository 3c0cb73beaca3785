/*
 * Renders a View into a new ARGB_4444 bitmap of its current size. It returns null for a null or
 * zero-sized view.
 */
package com.calverex.smart.plugin.tuniutilsmanager.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

object ScreenshotUtil {
    /**
     * 对指定区域进行截图
     */
    fun takeScreenshot(target: View?): Bitmap? {
        if (target == null) {
            return null
        }
        if (target.height <= 0 || target.width <= 0) {
            return null
        }
        val bm= Bitmap.createBitmap( target.width,target.height, Bitmap.Config.ARGB_4444);
        val canvas= Canvas( bm);
        // Offsetting by the scroll position draws the currently visible region instead of content
        // from the scroll origin.
        canvas.translate(-target.scrollX.toFloat(), -target.scrollY.toFloat())
        target.draw(canvas);
        return bm
    }
}
