/*
 * Saves a media file into the shared album. It picks a MIME type and the Pictures or Movies
 * folder. On Android 10 and later it inserts a MediaStore row and streams the bytes into it; on
 * older versions it copies the file into the public folder and asks the media scanner to index it.
 * Any failure is logged and gives a null result.
 */
package com.calverex.smart.album.utils

import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.calverex.smart.album.bean.MimeType
import com.calverex.smart.album.extend.mimeType
import com.calverex.smart.android.common.utils.L
import java.io.File
import java.io.FileInputStream

object AlbumUtils {
    private const val TAG = "AlbumUtils"

    /**
     * Copies a picture or video into the phone's album (Pictures or Movies) and returns where it
     * now is (a content uri from Android 10 on, else the file path), or null when it could not be
     * saved. deleteSource removes the file that was copied; modifyCreationDate dates the copy now.
     */
    @JvmStatic
    @JvmOverloads
    fun saveToAlbum(
        context: Context,
        filePath: String?,
        mimeType: String?,
        deleteSource: Boolean,
        modifyCreationDate: Boolean? = false
    ): String? {
        // A null path, or a path that is not a regular file, gives null at once.
        val source = File(filePath ?: return null)
        if (!source.isFile) {
            L.e(TAG, "saveToAlbum: no file $filePath")
            return null
        }
        // A bare "image/" or "video/" names only the kind; the file's extension gives the rest.
        val type = if (mimeType == null || mimeType.endsWith("/")) {
            source.mimeType(context) ?: if (mimeType != null) mimeType + "*" else "image/*"
        } else mimeType
        val isVideo = MimeType.isVideo(type)
        val dir = if (isVideo) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES
        // A null modifyCreationDate counts as false, so the file's own modification time is kept.
        val date = if (modifyCreationDate == true) System.currentTimeMillis() else source.lastModified()
        val result = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, source.name)
                    put(MediaStore.MediaColumns.MIME_TYPE, type)
                    put(MediaStore.MediaColumns.RELATIVE_PATH, dir)
                    put(MediaStore.MediaColumns.DATE_TAKEN, date)
                }
                val collection = if (isVideo) MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                val uri = context.contentResolver.insert(collection, values)
                    ?: throw IllegalStateException("media store refused $filePath")
                try {
                    context.contentResolver.openOutputStream(uri).use { out ->
                        FileInputStream(source).use { it.copyTo(out!!) }
                    }
                } catch (e: Exception) {
                    // Removes the half-written row so no empty album entry is left, then rethrows
                    // to the outer catch, which returns null.
                    context.contentResolver.delete(uri, null, null)
                    throw e
                }
                uri.toString()
            } else {
                val target = File(Environment.getExternalStoragePublicDirectory(dir), source.name)
                target.parentFile?.mkdirs()
                // Overwrites a file of the same name already in the album folder.
                source.copyTo(target, true)
                target.setLastModified(date)
                // Tells the media store about the copy so gallery apps can list it.
                MediaScannerConnection.scanFile(context, arrayOf(target.absolutePath), arrayOf(type), null)
                target.absolutePath
            }
        } catch (e: Exception) {
            L.e(TAG, "saveToAlbum failed: ${e.message}")
            null
        }
        // The source is deleted only after a successful save, so a failed save never loses the
        // original.
        if (result != null && deleteSource) {
            source.delete()
        }
        return result
    }
}
