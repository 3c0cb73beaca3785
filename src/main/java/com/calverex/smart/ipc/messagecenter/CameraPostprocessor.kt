/*
 * A Fresco postprocessor that scales decoded bitmaps to a fixed size when customRes is set, and
 * mirrors them horizontally or vertically according to mirror. Fresco calls the two-argument
 * process, which builds a scaled bitmap or a copy, flips it in place and returns it. When neither
 * applies, it falls back to BasePostprocessor, which copies the bitmap and calls the one-argument
 * process. That method mirrors only when customRes is null.
 */
package com.calverex.smart.ipc.messagecenter

import android.graphics.Bitmap
import com.facebook.cache.common.CacheKey
import com.facebook.cache.common.SimpleCacheKey
import com.facebook.common.references.CloseableReference
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory
import com.facebook.imagepipeline.request.BasePostprocessor
import com.calverex.smart.camera.devicecontrol.mode.CameraFlipMode

class CameraPostprocessor(var mirror: CameraFlipMode = CameraFlipMode.CLOSE, var customRes: IntArray? = null) : BasePostprocessor() {

    override fun getPostprocessorCacheKey(): CacheKey {
        // Mode and size both go into the key so each variant is cached apart, e.g.
        // mirror-<mode>-640x360, or a null suffix without customRes.
        return SimpleCacheKey("mirror-$mirror-${customRes?.joinToString("x")}")
    }

    override fun getName(): String {
        return "MirrorPostprocessor"
    }

    override fun process(bitmap: Bitmap) {
        if (customRes == null){
            processMirror(bitmap)
        }
    }

    override fun process(
        sourceBitmap: Bitmap,
        bitmapFactory: PlatformBitmapFactory
    ): CloseableReference<Bitmap> {
        var bitmapRef: CloseableReference<Bitmap>? = null

        if (customRes != null) {
            // customRes holds the width at index 0 and the height at index 1.
            val scaleWidth = customRes?.get(0) ?: return super.process(sourceBitmap, bitmapFactory)
            val scaleHeight = customRes?.get(1) ?: return super.process(sourceBitmap, bitmapFactory)
            // A non-positive size leaves bitmapRef null, so the default path is used.
            if (scaleWidth > 0 && scaleHeight > 0) {
                // 尺寸规整
                bitmapRef = bitmapFactory.createScaledBitmap(sourceBitmap, scaleWidth, scaleHeight, true)
            }
        } else if (needProcessMirror()) {
            // Working on a copy keeps the pipeline's source bitmap unchanged while mirroring.
            bitmapRef = bitmapFactory.createBitmap(sourceBitmap)
        }

        if (bitmapRef != null){
            if (needProcessMirror()) {
                processMirror(bitmapRef.get())
            }
            // Cloning and then closing the local reference leaves the returned clone as the only
            // owner.
            val dstRef = CloseableReference.cloneOrNull(bitmapRef)
            CloseableReference.closeSafely(bitmapRef)
            dstRef?.let {
                return it
            }
        }
        return super.process(sourceBitmap, bitmapFactory)
    }

    private fun needProcessMirror(): Boolean {
        return mirror == CameraFlipMode.HORIZONTAL || mirror == CameraFlipMode.VERTICAL
    }

    /**
     * Reads all w*h pixels into an array, swaps them there and writes them back; the bitmap must
     * be mutable for setPixels.
     */
    private fun processMirror(bitmap: Bitmap) {
        val w = bitmap.width
        val h = bitmap.height

        val pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)

        if (mirror == CameraFlipMode.VERTICAL) {
            // With w=3, h=4, x=1 and y=0, top=1 and bottom=3*3+1=10 are swapped; at y=3 the same
            // pair fails top<bottom, so each pair is swapped once and a middle row is left alone.
            for (x in 0 until w) {
                for (y in 0 until h) {
                    val top = y * w + x
                    val bottom = (h - 1 - y) * w + x
                    if (top < bottom) {
                        val temp = pixels[top]
                        pixels[top] = pixels[bottom]
                        pixels[bottom] = temp
                    }
                }
            }
        } else if (mirror == CameraFlipMode.HORIZONTAL) {
            // With w=4, row y swaps y*4+x with y*4+3-x, so x=0 pairs with x=3 and x=1 with x=2.
            for (y in 0 until h) {
                for (x in 0 until w) {
                    val left = y * w + x
                    val right = y * w + (w - 1 - x)
                    if (left < right) {
                        val temp = pixels[left]
                        pixels[left] = pixels[right]
                        pixels[right] = temp
                    }
                }
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
    }
}
