package com.calverex.smart.album.utils

/**
 * Values parsed from a file name; every field keeps its default when parsing does not set it.
 */
class AlbumRoundBean(
    var isMirror: Boolean = false,
    var rotation: Float = 0f,
    var isRtsp: Boolean = false,
    var time: Long = 0
)
