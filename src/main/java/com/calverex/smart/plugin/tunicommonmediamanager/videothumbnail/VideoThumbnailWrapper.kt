package com.calverex.smart.plugin.tunicommonmediamanager.videothumbnail

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.plugin.tunicommonmediamanager.utils.getVideoInfo
import java.io.File
import java.io.FileOutputStream

/**
 * Thumbnails of a video: [count] frames spread evenly over a span, scaled and written as JPEG files
 * into a folder of their own.
 */
class VideoThumbnailWrapper {

    @Volatile
    private var released = false

    fun getVideoThumbnails(
        context: Context,
        filePath: String,
        outputDir: String,
        startTime: Long,
        endTime: Long,
        count: Int,
        width: Int,
        height: Int,
        success: (thumbnailPath: List<String>, code: Int) -> Unit,
        fail: (message: String, code: Int) -> Unit
    ) {
        released = false
        ThreadEnv.io().execute {
            val duration = getVideoInfo(context, filePath).duration
            val end = if (endTime <= 0 || (duration > 0 && endTime > duration)) duration else endTime
            if (!File(filePath).isFile || count <= 0 || end <= startTime) {
                fail.invoke("video or time span error", 1)
                return@execute
            }
            val dir = File(outputDir)
            if (!dir.exists() && !dir.mkdirs()) {
                fail.invoke("can't make $outputDir", 2)
                return@execute
            }
            val retriever = MediaMetadataRetriever()
            val paths = ArrayList<String>()
            try {
                retriever.setDataSource(filePath)
                val step = (end - startTime) / count
                for (i in 0 until count) {
                    if (released) return@execute
                    val timeUs = (startTime + i * step) * 1000
                    val frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC) ?: continue
                    val scaled = if (width > 0 && height > 0) Bitmap.createScaledBitmap(frame, width, height, true) else frame
                    val out = File(dir, "thumbnail_${i}.jpg")
                    FileOutputStream(out).use { scaled.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                    paths.add(out.path)
                }
            } catch (e: Exception) {
                fail.invoke("get thumbnails fail, $e", 3)
                return@execute
            } finally {
                retriever.release()
            }
            if (paths.isEmpty()) fail.invoke("no frame in the span", 3) else success.invoke(paths, 0)
        }
    }

    fun clearVideoThumbnails(
        dir: String,
        success: (message: String, code: Int) -> Unit,
        fail: (message: String, code: Int) -> Unit
    ) {
        val folder = File(dir)
        if (!folder.exists() || folder.deleteRecursively()) {
            success.invoke("clear success", 0)
        } else {
            fail.invoke("clear fail", 1)
        }
    }

    /** Stops the thumbnails being made. */
    fun clearRes() {
        released = true
    }
}
