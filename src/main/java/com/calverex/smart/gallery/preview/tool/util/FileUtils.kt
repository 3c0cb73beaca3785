/*
 * Helpers for reading and writing bytes, creating empty files in the app's external pictures
 * directory or its cache directory, checking that a path is an existing regular file, asking the
 * media scanner to index a path, and measuring an image. getWidthHeight tries up to three ways to
 * get the size, in order: a bounds-only decode, the EXIF dimension tags, and a full decode. It
 * then swaps width and height when getOrientation reports 90 or 270 degrees. Nothing is kept
 * between calls.
 */
package com.calverex.smart.gallery.preview.tool.util

import android.content.Context
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.media.MediaScannerConnection
import android.os.Environment
import android.text.TextUtils
import com.calverex.smart.android.common.utils.L
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

object FileUtils {
    /**
     * 从流中读取数据
     */
    @Throws(IOException::class)
    fun readFromStream(inStream: InputStream): ByteArray {
        // Every byte is held in memory, so the whole stream must fit in the heap; the caller's
        // stream is closed before returning.
        val outSteam = ByteArrayOutputStream()
        val buffer = ByteArray(1024)
        var len: Int
        // read returns up to 1024 bytes, or -1 at the end; only the first len bytes are written,
        // because a short final read leaves old bytes after len in the buffer.
        while ((inStream.read(buffer).also { len = it }) != -1) {
            outSteam.write(buffer, 0, len)
        }
        outSteam.flush()
        outSteam.close()
        inStream.close()
        return outSteam.toByteArray()
    }

    /**
     * 将数据写入文件
     */
    @Throws(IOException::class)
    fun writeToStream(filePath: String, data: ByteArray) {
        // FileOutputStream replaces any existing content at the path; use closes the stream even
        // when write throws.
        FileOutputStream(filePath).use { fileOutputStream ->
            fileOutputStream.write(data)
            fileOutputStream.flush()
        }
    }

    /**
     * 创建文件
     * @param context 上下文
     * @param fileName 文件名
     * @return 新文件
     */
    fun createNewFile(context: Context, fileName: String?): File? {
        // A null or empty name returns null before storage is touched, so the non-null assertion
        // below never sees null.
        if (TextUtils.isEmpty(fileName)) {
            return null
        }
        // getExternalFilesDir can return null, which is why mkdirs is called through a null check.
        val path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val result = File(path, fileName!!)
        try {
            path?.mkdirs()
            // createNewFile returns false for a file that already exists; that result is ignored,
            // so an existing file is returned unchanged rather than emptied.
            result.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        return result
    }

    /**
     * 创建缓存文件
     * @param context 上下文
     * @param fileName 文件名
     * @return 缓存文件
     */
    fun createCacheFile(context: Context, fileName: String): File? {
        // If the cache directory is missing, it is created before the empty file.
        val dir = File(context.cacheDir.absolutePath)
        val result = File(context.cacheDir.absolutePath, fileName)
        try {
            if (!dir.exists()) {
                dir.mkdirs()
            }
            result.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        return result
    }

    /**
     * 获取文件名
     * @param url 图片的 url
     * @return 文件名
     */
    fun getFileName(url: String): String = url.substring(url.lastIndexOf(File.separator) + 1)

    /**
     * 文件时候存在
     * @param filePath 本地路径
     * @return 文件是否存在
     */
    fun exists(filePath: String): Boolean {
        // True only for a regular file, so a directory path gives false.
        return if (TextUtils.isEmpty(filePath)) {
            false
        } else {
            val file = File(filePath)
            file.exists() && file.isFile
        }
    }

    /**
     * A null context skips the scan silently; the scan runs asynchronously, and with a null MIME
     * type the scanner works the type out itself.
     */
    fun fileScan(reactContext: Context?, path: String) {
        if (reactContext == null) {
            return
        }
        MediaScannerConnection.scanFile(reactContext, arrayOf(path), null
        ) { path, uri -> L.i("TAG", "Finished scanning $path") }
    }

    //获取真实的宽高，还有旋转角度
    fun getWidthHeight(imagePath: String): IntArray {
        // An empty path gives [0, 0] without any decoding.
        if (imagePath.isEmpty()) return intArrayOf(0, 0)
        val opt = BitmapFactory.Options()
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels; they stay
        // -1 when the file cannot be decoded.
        opt.inJustDecodeBounds = true
        try {
            BitmapFactory.decodeFile(imagePath, opt)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var destWidth = opt.outWidth
        var destHeight = opt.outHeight
        // EXIF fallback: a missing tag yields its default of 1, e.g. no length tag gives a height
        // of 1.
        if (destHeight == -1 || destWidth == -1) {
            try {
                val exifInterface = ExifInterface(imagePath)
                destHeight = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 1)
                destWidth = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 1)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        //如果上面OK，就不进入了，否则取长宽
        if (destWidth <= 0 || destHeight <= 0) {
            val bitmap = BitmapFactory.decodeFile(imagePath)
            if (bitmap != null) {
                destWidth = bitmap.width
                destHeight = bitmap.height
                try {
                    if (!bitmap.isRecycled) {
                        bitmap.recycle()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        //宽高确定之后，取旋转角度
        when (getOrientation(imagePath)) {
            90, 270 -> return intArrayOf(destHeight, destWidth)
            else -> return intArrayOf(destWidth, destHeight)
        }
    }

    /**
     * 获取图片源文件旋转角度
     */
    private fun getOrientation(imagePath: String): Int {
        // Any failure to read EXIF gives 0, as do orientation values other than the three
        // rotations, such as flips.
        var degree = 0
        val exifInterface: ExifInterface
        val orientation: Int
        try {
            exifInterface = ExifInterface(imagePath)
            orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        } catch (e: Exception) {
            e.printStackTrace()
            return 0
        }
        degree = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
        return degree
    }
    fun getImageDownloadPath(context: Context): String {
        // Returns a relative path built from the standard pictures directory name; context is not
        // used.
        return "${Environment.DIRECTORY_PICTURES}/Download/"
    }
    fun getImageCachePath(context: Context): String {
        // Absolute path of the app's internal cache directory, the same place createCacheFile
        // uses.
        return context.cacheDir.absolutePath
    }
}
