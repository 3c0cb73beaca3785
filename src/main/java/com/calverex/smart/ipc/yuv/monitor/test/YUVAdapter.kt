/*
 * Crops a three-plane YUV frame to a 4:3 region anchored at its top-left corner, expressed as a
 * RectF of fractions of the frame size, and passes the cropped planes and crop size to the
 * renderer. A null plane skips the frame.
 */
package com.calverex.smart.ipc.yuv.monitor.test

import android.graphics.RectF
import com.calverex.smart.ipc.yuv.monitor.opengl.ThingMonitorRenderer
import java.nio.ByteBuffer

object YUVAdapter {

    fun updateFrameYUVData(
        renderer: ThingMonitorRenderer,
        y: ByteBuffer?,
        u: ByteBuffer?,
        v: ByteBuffer?,
        width: Int,
        height: Int
    ) {
        if (y == null) {
            return
        }
        if (u == null) {
            return
        }
        if (v == null) {
            return
        }
        var scaleWidth = 320.0f
        var scaleHeight = 240.0f
        // A frame smaller than 320x240 in either dimension shrinks the region to the largest 4:3
        // area that fits; e.g. 160x240 has ratio 0.67, below 1.33, so the width stays 160, the
        // height becomes 120 and the rect spans 0..1.0 by 0..0.5.
        if (scaleWidth > width || scaleHeight > height) {
            val fullScreenScale = (width + 0.0f) / (height + 0.0f)
            val surfaceViewScale = (scaleWidth + 0.0f) / (scaleHeight + 0.0f)
            if (fullScreenScale > surfaceViewScale) {
                scaleHeight = height.toFloat()
                scaleWidth = surfaceViewScale * scaleHeight
            } else {
                scaleWidth = width.toFloat()
                scaleHeight = scaleWidth / surfaceViewScale
            }
        }
        val rect = RectF(0f, 0f, scaleWidth / width, scaleHeight / height)
        val yuvCroper = YuvCroper(1, width, height, rect)
        val croppedBuffer = yuvCroper.crop(y, u, v)
        renderer.updateFrameYUVData(
            croppedBuffer[0],
            croppedBuffer[1],
            croppedBuffer[2],
            yuvCroper.mCropWidth,
            yuvCroper.mCropHeight
        )
    }
}
