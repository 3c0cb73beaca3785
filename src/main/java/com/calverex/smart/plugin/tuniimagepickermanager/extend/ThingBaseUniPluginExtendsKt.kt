/*
 * Kotlin extension helpers for the image picker plugin: one checks call arguments and reports the
 * first bad one through a plugin error callback, and three read a media Uri's MIME type, pixel
 * size and EXIF orientation through the given Context's ContentResolver. The Uri helpers are
 * independent of each other, and each opens its own stream where it needs one.
 */
package com.calverex.smart.plugin.tuniimagepickermanager.extend

import android.content.ContentResolver
import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.exifinterface.media.ExifInterface
import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.TUNIResultUtil
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError
import com.calverex.smart.plugin.tuniimagepickermanager.TUNIImagePickerManagerKT
import java.util.Locale

/**
 * Stops at the first failing argument, reports INCORRECT_PARAM with its zero-based index and
 * returns false, so ("id", "", 3) reports param 1. With no arguments, or when all pass, it returns
 * true without touching the callback.
 */
fun TUNIImagePickerManagerKT?.verifyParametersNotNull(fail: ITUNIChannelCallback<ThingPluginResult<*>>?, vararg params: Any?) : Boolean {
    params.forEachIndexed { index, param ->
        if (param is String?) {
            if (param.isNullOrEmpty()) {
                TUNIResultUtil.error(fail,  TUNIPluginError.INCORRECT_PARAM, "param $index is empty:$param");
                return false
            }
        }
        if (param == null) {
            TUNIResultUtil.error(fail,  TUNIPluginError.INCORRECT_PARAM, "param $index is null:$param");
            return false
        }
    }
    return true
}

/**
 * 用于获取文件的 MIME 类型
 */
fun Uri.mimeType(context: Context): String {
    // Content Uris ask their provider, and any other scheme guesses from the URL's extension,
    // lowercased so "photo.JPG" maps like "photo.jpg". A missing extension or unknown type falls
    // through to "unknown".
    val type: String? = if (scheme == ContentResolver.SCHEME_CONTENT) {
        context.applicationContext.contentResolver.getType(this)
    } else {
        val extension = MimeTypeMap.getFileExtensionFromUrl(this.toString())
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase(Locale.getDefault()))
    }
    return type ?: "unknown"
}

/**
 * 获取图片宽高
 * 返回 [width, height]
 */
fun Uri.imageSize(context: Context): Array<Int> {
    val options = BitmapFactory.Options().apply {
        // Only the header is parsed, so no pixel memory is allocated and the size is read back
        // from outWidth and outHeight.
        inJustDecodeBounds = true
    }
    context.contentResolver.openInputStream(this)?.use { BitmapFactory.decodeStream(it, null, options) }
    return arrayOf(options.outWidth, options.outHeight)
}

/**
 * 获取图片方向信息
 * 使用 ExifInterface 读取
 */
fun Uri.imageOrientation(context: Context): String {
    val inputStream = context.contentResolver.openInputStream(this) ?: return "up"
    // ExifInterface reads its tags while it is constructed, so closing the stream here does not
    // affect getAttributeInt below.
    val exif = inputStream.use { ExifInterface(it) }
    val orientation = exif.getAttributeInt(
        ExifInterface.TAG_ORIENTATION,
        ExifInterface.ORIENTATION_NORMAL
    )
    // A missing tag defaults to ORIENTATION_NORMAL and, like any unlisted code, yields "up".
    return when (orientation) {
        ExifInterface.ORIENTATION_ROTATE_90 -> "right"
        ExifInterface.ORIENTATION_ROTATE_180 -> "down"
        ExifInterface.ORIENTATION_ROTATE_270 -> "left"
        ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> "up-mirrored"
        ExifInterface.ORIENTATION_FLIP_VERTICAL -> "down-mirrored"
        ExifInterface.ORIENTATION_TRANSPOSE -> "left-mirrored"
        ExifInterface.ORIENTATION_TRANSVERSE -> "right-mirrored"
        else -> "up"
    }
}
