package com.calverex.smart.thingsmart_videocutter.bean

/**
 * @param startClipMillSec clip start time, millisecond
 * @param endClipMillSec clip end time, millisecond
 */
class ClipInfo(
    var startClipMillSec: Long = 0,
    var endClipMillSec: Long = 0
) {

    /**
     * Both bounds are in milliseconds, e.g. 2000 to 5500 gives 3500.
     */
    fun getClipDuration(): Long = endClipMillSec - startClipMillSec
}
