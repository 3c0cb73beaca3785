/*
 * Helpers for reading video metadata, writing and decoding JPEG bitmaps, animating a view's
 * margins, formatting milliseconds and measuring horizontal scroll. Each function stands alone;
 * the thumbnail worker uses writeToFile.
 */
package com.calverex.smart.thingsmart_videocutter.helper

import android.animation.ValueAnimator
import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.thingsmart_videocutter.bean.VideoItem
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * Builds the item from the first row of the query; gives null when the cursor is null or empty.
 */
fun getVideoItem(contentResolver: ContentResolver, uri: Uri): VideoItem? {
    var videoItem: VideoItem? = null
    contentResolver.query(uri, null, null, null, null)?.use { it.apply {
        if (moveToFirst()) {
            val id = getInt(getColumnIndexOrThrow(MediaStore.Video.Media._ID))
            val title = getString(getColumnIndexOrThrow(MediaStore.Video.Media.TITLE))
            val videoPath = getString(getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
            val duration = getInt(getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))
            val size = getLong(getColumnIndexOrThrow(MediaStore.Video.Media.SIZE))
            val data = getString(getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
            val imageId = getInt(getColumnIndexOrThrow(MediaStore.Video.Media._ID))
            val thumbNail = MediaStore.Video.Thumbnails.getThumbnail(
                contentResolver,
                imageId.toLong(), MediaStore.Video.Thumbnails.MICRO_KIND, null
            )

            videoItem = VideoItem(title, videoPath, duration, size)
        }
    } }
    return videoItem
}

/**
 * Gives the duration in milliseconds, or 0 on any failure, including a missing duration key; the
 * retriever is released either way.
 */
fun getVideoDuration(context: Context, mediaPath: String): Long {
    val mmr = MediaMetadataRetriever()
    var result = 0L
    try {
        mmr.setDataSource(context, Uri.parse(mediaPath))
        result = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong()

    } catch (ex: Exception) {
        ex.printStackTrace()
    } finally {
        mmr.release()
    }

    return result
}

/**
 * Gives the compress result, or false when opening or writing throws an IOException.
 */
fun writeToFile(bitmap: Bitmap, outBitmap: String, quality: Int = 50): Boolean{
    var success = false
    var out: FileOutputStream? = null
    try {
        out = FileOutputStream(outBitmap)
        success = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
        out.close()
    } catch (e: IOException) {
        // the outcome is reported through the return value
    } finally {
        try {
            out?.close()
        } catch (e2: IOException) {
            e2.printStackTrace()
        }
    }
    return success
}

fun decodeFile(file: String): Bitmap? {
    // The stream opens outside the try, so a missing file throws rather than giving null.
    val fileInputStream = FileInputStream(file)
    var bitmap: Bitmap? = null
    try {
        bitmap = decodeInputStream(fileInputStream)
    } finally {
        fileInputStream.close()
    }
    return bitmap
}

fun decodeInputStream(inputStream: InputStream): Bitmap? {
    val optDecode = BitmapFactory.Options()
    optDecode.inPurgeable = true
    optDecode.inInputShareable = true
    var bitmap: Bitmap? = null
    try {
        bitmap = BitmapFactory.decodeStream(inputStream, null, optDecode)
    } catch (e: Throwable) {
        // decoding failures yield null
    }

    return bitmap
}

/**
 * Animates left, top and right margins from 0 to 120 and the bottom margin from 0 to 430 over 500
 * ms; at fraction 0.5 they are 60 and 215. The view must have RelativeLayout params.
 */
fun View.scale() {
    val marginTopStart = 120
    val marginBottomStart = 430

    val anim = ValueAnimator.ofFloat(0f, 1f)
    anim.duration = 500
    anim.interpolator = LinearInterpolator()

    val lp = this.layoutParams as RelativeLayout.LayoutParams

    anim.addUpdateListener {
        val animatedValue = marginTopStart * anim.animatedFraction
        lp.leftMargin = animatedValue.toInt()
        lp.topMargin = animatedValue.toInt()
        lp.rightMargin = animatedValue.toInt()
        lp.bottomMargin = (marginBottomStart * anim.animatedFraction).toInt()
        // Setting the params again asks for a new layout pass.
        this.layoutParams = lp // 必须重复，才能实现原有状态基础上的更新
        this.invalidate()
    }
    anim.start()

}

/**
 * millisecond
 */
fun Long.toTime() : String {
    // For example 1234 gives "1.234 s" and 5 gives "0.005 s".
    val sec = this/1000
    val ms = this%1000
    return "$sec.${ms.toString().padStart(3, '0')} s"
}

/**
 * return first visible position, offset inside that item, total horizontal scroll distance
 */
fun RecyclerView.getScrollXDistance(): Triple<Int, Int, Int> {
    val layoutManager = this.layoutManager as LinearLayoutManager
    val position = layoutManager.findFirstVisibleItemPosition()
    val firstVisibleChildView = layoutManager.findViewByPosition(position)
    return if (firstVisibleChildView != null) {
        val itemWidth = firstVisibleChildView.width
        // The total assumes each item is as wide as the first visible one, e.g. position 3, width
        // 100, left -40 gives 340.
        Triple(position, -firstVisibleChildView.left, position * itemWidth - firstVisibleChildView.left)
    } else {
        Triple(position, 0, 0)
    }
}

fun makeFilePath(filePath: String, fileName: String): File? {
    var file: File? = null
    makeRootDirectory(filePath)
    try {
        // The name is appended straight to the path, so the path must end with a separator.
        file = File(filePath + fileName)
        if (!file.exists()) {
            file.createNewFile()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return file
}

fun makeRootDirectory(filePath: String) {
    var file: File? = null
    try {
        file = File(filePath)
        if (!file.exists()) {
            // Creates only the last directory level, so the parent must already exist.
            file.mkdir()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
