package com.calverex.smart.ipc.messagecenter.utils

import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean

/**
 * The kind of media a camera message carries: 100 a video, 101 an audio clip, 102 a picture, 103 none,
 * 104 an MJPEG ("mtepg") video.
 */
object TypeParseUtil {
    const val VIDEO = 100
    const val AUDIO = 101
    const val PICTURE = 102
    const val NONE = 103
    const val MJPEG = 104

    /** A media url (its "@key" and query aside) whose file is a ".mtepg" video. */
    fun isMTEPGMediaType(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        return url.substringBefore('?').substringBeforeLast('@').lowercase().endsWith(".mtepg")
    }

    fun makeMediaType(bean: CameraMessageBean): Int {
        val videos = bean.attachVideos
        if (videos != null && videos.isNotEmpty()) {
            return if (isMTEPGMediaType(videos[0])) MJPEG else VIDEO
        }
        val audios = bean.attachAudios
        if (audios != null && audios.isNotEmpty()) return AUDIO
        return if (bean.attachPics.isNullOrEmpty()) NONE else PICTURE
    }
}
