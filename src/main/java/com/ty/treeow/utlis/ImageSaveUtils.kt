/*
 * Inserts a PNG row named with the current time into the shared image collection, then writes the
 * bitmap into it. The result is false when the row can't be made, no stream opens, compression
 * reports failure or writing throws.
 */
package com.ty.treeow.utlis

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.provider.MediaStore

/**
 * Puts a picture into the phone's album.
 */
object ImageSaveUtils {

    /** True when the picture stands in the album. */
    fun saveBitmapToAlbum(context: Context, bitmap: Bitmap): Boolean {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "treeow_${System.currentTimeMillis()}.png")
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
        return try {
            resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } ?: false
        } catch (e: Exception) {
            // After an exception the inserted row is removed so no empty album entry stays.
            resolver.delete(uri, null, null)
            false
        }
    }
}
