package com.calverex.smart.album.bean

/**
 * Tells images and videos apart by their MIME type ("image/jpeg", "video/mp4", ...).
 */
object MimeType {
    @JvmStatic
    fun isImage(mimeType: String?): Boolean = mimeType?.startsWith("image") == true

    @JvmStatic
    fun isVideo(mimeType: String?): Boolean = mimeType?.startsWith("video") == true
}
