package com.calverex.smart.thingsmart_videocutter.bean

/**
 * A video of the phone's media store: title, file path, duration (milliseconds) and size (bytes).
 */
class VideoItem(
    var title: String?,
    var videoPath: String?,
    var duration: Int,
    var size: Long
)
