/*
 * Draws a tinted scan-light bitmap that moves down over the camera preview. onDraw schedules its
 * own next redraw after ANIMATION_DELAY, so the loop keeps running from the first draw. The light
 * is drawn only after start(). Each frame moves it SCAN_VELOCITY pixels down and then wraps it
 * back above the top.
 */
package com.calverex.smart.mlkit.qrcode.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.calverex.smart.android.common.utils.ThingCommonUtil
import com.calverex.smart.mlkit.qrcode.R

/**
 * This view is overlaid on top of the camera preview and draws the animated scan light.
 */
class ViewfinderView(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /**
     * Distance in pixels that the light moves per frame.
     */
    private val SCAN_VELOCITY = 12
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var scanRect: Rect = Rect()
    private var scanHeight = 0
    private var scanLineTop: Int = 0
    private val scanLight: Bitmap =
        BitmapFactory.decodeResource(resources, R.drawable.scan)
    private var isStart = false


    init {
        // Height is still zero during construction, so it is read after layout; drawScanLight
        // reads it again if it is still zero.
        post {
            scanHeight = height
        }
    }

    override fun onDraw(canvas: Canvas) {
        val frame = Rect(0, 0, width, height)
        if (isStart) {
            drawScanLight(canvas, frame)
        }
        // Redraws the whole view plus POINT_SIZE on each side, whether or not start() was called.
        postInvalidateDelayed(
            ANIMATION_DELAY,
            frame.left - POINT_SIZE,
            frame.top - POINT_SIZE,
            frame.right + POINT_SIZE,
            frame.bottom + POINT_SIZE
        )
    }

    fun start() {
        isStart = true
    }

    private fun drawScanLight(canvas: Canvas, frame: Rect) {
        if (scanHeight == 0) {
            scanHeight = height
        }
        //The scan light has a fixed height of 64dp and moves down until it leaves the view, then restarts above the top.
        val lightHeight = ThingCommonUtil.dip2px(context, 64f)
        // Example: lightHeight 192 px and height 1000. scanLineTop grows from 0 by 12 until it is
        // at least 808, which means the light's bottom has reached the frame bottom. It then jumps
        // to -192.
        if (scanLineTop <= 0 - lightHeight) {
            scanLineTop = 0 - lightHeight
        }
        if (scanLineTop >= frame.bottom - lightHeight) {
            scanLineTop = 0 - lightHeight
        } else {
            scanLineTop += SCAN_VELOCITY
        }
        drawRect(frame.left, scanLineTop, frame.right, scanLineTop + lightHeight)
        // SRC_IN keeps the bitmap's alpha shape and fills it with the theme colour.
        paint.colorFilter = PorterDuffColorFilter(
            context.resources
                .getColor(R.color.thing_theme_color_m1), PorterDuff.Mode.SRC_IN
        )
        // A null source rect draws the whole bitmap scaled to scanRect.
        canvas.drawBitmap(scanLight, null, scanRect, paint)
    }

    private fun drawRect(left: Int, top: Int, right: Int, bottom: Int) {
        scanRect.set(left, top, right, bottom)
    }

    companion object {
        private const val ANIMATION_DELAY = 5L
        private const val POINT_SIZE = 6
        private const val TAG = "ViewfinderView"
    }
}
