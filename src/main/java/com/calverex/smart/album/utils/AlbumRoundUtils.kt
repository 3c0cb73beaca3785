/*
 * Turns an image URI into a rotated, circle-clipped PNG cached in the app cache directory, and
 * returns a content URI for it. The rotation comes from the file name: getAlbumRoundBean splits
 * the name on underscores, and getRoundRotation uses the fourth part only for names starting with
 * rtsp. getAlbumRoundUri drives the flow. saveImageAngleToAlbum either reuses a cache file with
 * that name, or decodes the URI, clips and rotates it through getRoundRectBitmap and writes the
 * result. That file is then passed to ThingUniFileProvider.
 */
package com.calverex.smart.album.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.net.Uri
import com.calverex.commonFileProvider.ThingUniFileProvider
import com.calverex.smart.ipc.yuv.monitor.utils.log.L
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object AlbumRoundUtils {
   const val TAG = "AlbumRoundUtils"

    /**
     * Example: "rtsp_a_true_90" splits into four parts, giving isRtsp true, isMirror true and
     * rotation 90f. Names with fewer than four parts, or whose first part is not rtsp, keep all
     * defaults.
     */
    fun getAlbumRoundBean(name: String?) :AlbumRoundBean  {
        val albumRoundBean = AlbumRoundBean()
       if (name.isNullOrEmpty()) return albumRoundBean
        val nameSplit = name.split("_")
        if (nameSplit.size >= 4) {
            if (nameSplit[0] == "rtsp") {
                try {
                    albumRoundBean.isRtsp = true
                    // 0:rtsp 2:isMirror 3:rotation
                    albumRoundBean.isMirror = nameSplit[2].toBoolean()
                    // toBoolean never throws, but toFloat does on a non-number. In that case
                    // isRtsp and isMirror are already set and rotation stays 0f.
                    albumRoundBean.rotation = nameSplit[3].toFloat()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return albumRoundBean

    }

    /**
     * Non-rtsp names yield 0f, so only rtsp names are ever rotated.
     */
    fun getRoundRotation(name: String?): Float {
        var rotation = 0f
        val albumRoundBean = getAlbumRoundBean(name)
       if (albumRoundBean.isRtsp) {
           rotation = albumRoundBean.rotation
           L.i(TAG, "getRoundRotation:$rotation")
       }
        return rotation
    }

    /**
    根据name 查找本地缓存文件是否有旋转文件，有 return 文件，没有 return null
     */

    fun getViewBitmapSaveFile(context: Context, name: String?) : File? {
        // Only checks for the file; returns null for a null or empty name or a missing file, and
        // never creates it.
        var file: File? = null
        if (!name.isNullOrEmpty()){
            val file1 = File(context.cacheDir, name)
            if (file1.exists()) {
                L.i(TAG, "getViewBitmapSaveFile name:$name" )
                file = File(context.cacheDir,name)
            }
        }
        return file
    }

    /**
     * 保存旋转的缓存到本地
     */
    private fun saveImageAngleToAlbum(context: Context, uri: Uri?,name: String?): File? {

        if (uri == null) return null
        // A null name becomes the text "null" here, so it still maps to one shared cache file.
        val file = File(context.cacheDir, name.toString())
        // An existing file is returned without decoding, so a cached image is not redrawn even if
        // the URI points elsewhere.
        if (file.exists()) {
            L.i(TAG, "file is exists")
            return file
        }
        val bitmap = try {
            // A null stream or undecodable data yields a null bitmap; a missing file throws
            // FileNotFoundException, an IOException. Each of these ends at the final return null.
            context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        } catch (e: IOException) {
            L.e(TAG, "saveImageAngleToAlbum open:" + e.message)
            null
        }
        if (bitmap != null) {
            val bitmapInfo = getRoundRectBitmap(bitmap, getRoundRotation(name))
            var fos: FileOutputStream
            var bos: BufferedOutputStream
            L.i(TAG,"saveImageAngleToAlbum fileName:$name" )
            try {
                fos = FileOutputStream(file)
                bos = BufferedOutputStream(fos)
                bos.use {
                    // PNG is lossless, so the quality value 95 has no effect.
                    bitmapInfo.compress(Bitmap.CompressFormat.PNG, 95, bos)
                    bos.flush()
                }
            } catch (e: IOException) {
                e.printStackTrace()
                L.e(TAG, "saveImageAngleToAlbum:" + e.message)
                // Removes the partial file so the exists check above does not return it later.
                file.delete()
                return null
            }
            // The file is returned only when writing completed.
            return file
        }
        return null
    }
    /**
     * 旋转圆形图片
     *
     * @param bitmap 图片
     * @param rotate 角度
     */

    private fun getRoundRectBitmap(bitmap:Bitmap, rotate: Float) : Bitmap{
        // The circle is centred at (w/2, w/2) with radius w/2, so a 200x300 bitmap keeps only a
        // 200-pixel disc at the top. SRC_IN draws the bitmap only where the circle was painted,
        // rotated about that centre; everything else stays transparent.
        val roundPx = bitmap.width / 2f
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint()
        paint.isAntiAlias = true
        canvas.drawCircle(roundPx, roundPx, roundPx, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.rotate(rotate, roundPx, roundPx)
        canvas.drawBitmap(bitmap, 0f, 0f, paint)
        return output
    }

    fun getAlbumRoundUri(context: Context, imageUri: Uri?,name: String?): Uri? {
        var mUri: Uri? = null
        val imageFile = saveImageAngleToAlbum(context, imageUri,name)
        try {
            // imageFile is null when saving failed; any exception from the provider is caught,
            // leaving the result null.
            mUri = ThingUniFileProvider.getUriForFileWithDefaultAuthor(
                context.applicationContext,
                imageFile
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
     return mUri
    }

}
