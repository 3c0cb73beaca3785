/*
 * Reads facts about media: the MIME type of a File, the duration of a file in milliseconds, and a
 * video's width and height from a Uri. Both metadata readers follow one pattern: open a
 * MediaMetadataRetriever, print any failure, release it in finally, and fall back to zero.
 */
package com.calverex.smart.album.extend

import android.content.ContentResolver
import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.text.TextUtils
import android.webkit.MimeTypeMap
import java.io.File
import java.util.Locale

fun File.mimeType(context: Context): String? {
    val uri = Uri.fromFile(this)
    return if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
        val cr = context.applicationContext.contentResolver
        cr.getType(uri)
    } else {
        // The type is looked up from the lowercased extension of the file URI string, so an
        // unknown extension yields null.
        val fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
        MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(fileExtension.lowercase(Locale.getDefault()))
    }
}

fun File.duration(): Long {
    var duration = ""
    val mediaMetadataRetriever = MediaMetadataRetriever()
    try {
        mediaMetadataRetriever.setDataSource(absolutePath)
        duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) ?: ""
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        mediaMetadataRetriever.release()
    }
    // A missing or empty duration value gives 0 instead of failing on toLong.
    return if (TextUtils.isEmpty(duration)) 0L else duration.toLong()
}

fun Uri.resolution(context: Context): Array<Int> {
    val metaRetriever = MediaMetadataRetriever()
    // Index 0 is the width and index 1 the height, and each stays 0 if its key is missing or
    // reading fails.
    val resolution: Array<Int> = arrayOf(0, 0)
    try {
        metaRetriever.setDataSource(context, this)
        resolution[0] = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt() ?: 0
        resolution[1] = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt() ?: 0
    } catch (ex: Exception) {
        ex.printStackTrace()
    } finally {
        metaRetriever.release()
    }
    return resolution
}
