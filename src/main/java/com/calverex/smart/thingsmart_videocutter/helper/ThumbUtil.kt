/*
 * Extracts thumbnail frames from a video on a background thread, writes each downscaled frame as a
 * JPEG in the external cache and reports its path and index through the callback, which runs on
 * that worker thread. The worker and release share the retriever under one lock, so release frees
 * it between frame grabs and the worker then quits.
 */
package com.calverex.smart.thingsmart_videocutter.helper

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import java.io.File

class ThumbUtil(private val context: Context) {

    private var mMetadataRetriever: MediaMetadataRetriever? = MediaMetadataRetriever()
    private var mThread: Thread? = null
    @Volatile
    private var isStop = false

    fun getThumb(mediaPath: String, thumbGap: Int, thumbCount: Int, callback: (String, Int) -> Unit) {
        mThread = Thread(Runnable
        {
            isStop = false
            mMetadataRetriever?.setDataSource(mediaPath)
            var thumbIndex = 0
            // frame position in microseconds, as getFrameAtTime expects
            var timeMs: Long = 0
            while (thumbIndex < thumbCount) {
                // If release has already nulled the retriever, the worker returns; a null frame
                // ends the loop.
                val bmp = synchronized(this@ThumbUtil) {
                    val frameAtTime = mMetadataRetriever ?: return@Runnable
                    frameAtTime.getFrameAtTime(timeMs)
                } ?: break
                // Downscales to a twelfth per side, e.g. 1920x1080 becomes 160x90.
                val scaled = Bitmap.createScaledBitmap(
                    bmp,
                    bmp.width / 12,
                    bmp.height / 12,
                    false
                )
                bmp.recycle()

                // Without an external cache dir the frame is dropped, but the index still
                // advances.
                context.externalCacheDir?.let { cacheDir ->
                    val fileName = cacheDir.absolutePath + File.separator + "_thumbnail_" + thumbIndex
                    writeToFile(scaled, fileName)
                    callback(fileName, thumbIndex)
                }
                // The next position adds thumbGap milliseconds as microseconds, e.g. a gap of 1000
                // adds 1,000,000.
                thumbIndex++
                timeMs += thumbGap * 1000L.toLong()
                // Stop is checked only after a thumbnail is finished, so the frame in progress
                // still completes.
                if (isStop) {
                    break
                }
            }
        })
        mThread!!.start()
    }

    fun stop() {
        isStop = true
    }

    fun release() {
        synchronized(this) {
            mMetadataRetriever?.release()
            mMetadataRetriever = null
        }
    }
}
