package com.calverex.smart.thingsmart_videocutter.bean

/**
 * thumbGap is the millisecond spacing between extracted thumbnail frames.
 */
class VideoInfo(
    var mMediaPath: String = "",
    var duration: Long = 0,
    var thumbCount: Int = 0,
    var thumbGap: Int = 1000    // Generate a frame every 1000ms, 1s
)
