package com.calverex.smart.thingsmart_videocutter.helper

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import com.calverex.smart.android.common.utils.L
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

fun Activity.log(message: String) = L.d("${this.javaClass.simpleName}", message)

/**
 * Compresses the bitmap as JPEG at quality 50 and writes it to a new timestamped file in the
 * external cache dir, or gives null when the file could not be written.
 */
fun Bitmap.getFile(context: Context): File? {
    val baos = ByteArrayOutputStream()
    compress(Bitmap.CompressFormat.JPEG, 50, baos)
    val file = File("${context.externalCacheDir}${File.separator}IMG_${System.currentTimeMillis()}.jpg")
    try {
        file.createNewFile()
        FileOutputStream(file).use { fos ->
            val byteInputStream = ByteArrayInputStream(baos.toByteArray())
            val buf = ByteArray(1024 * 100)
            var len = byteInputStream.read(buf)
            while (len != -1) {
                fos.write(buf, 0, len)
                len = byteInputStream.read(buf)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        file.delete()
        return null
    }
    return file
}
