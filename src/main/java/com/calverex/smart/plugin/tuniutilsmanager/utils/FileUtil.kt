/*
 * Encodes a Bitmap as a JPEG at quality 80 into the file at the given path, creating the file if
 * it is missing, and returns that File. I/O failures propagate as IOException.
 */
package com.calverex.smart.plugin.tuniutilsmanager.utils

import android.graphics.Bitmap

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

object FileUtil {
    @Throws(IOException::class)
    fun saveFile(bm: Bitmap, path: String): File {
        val dirFile = File(path)
        if (!dirFile.exists()) {
            dirFile.createNewFile()
        }
        val bos = BufferedOutputStream(FileOutputStream(dirFile) as OutputStream)
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos)
        bos.flush()
        bos.close()
        return dirFile
    }

}
