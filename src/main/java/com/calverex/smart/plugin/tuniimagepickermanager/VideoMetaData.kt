package com.calverex.smart.plugin.tuniimagepickermanager

/** A video track's size and, when its format tells a frame rate, its frame count and rate. */
data class VideoMetaData(val width: Int, val height: Int, val frames: Long = 0, val frameRate: Int = 0)
