package com.calverex.smart.thingsmart_videocutter.listener

/**
 * The end of a clip written by VideoMergeUtil: success, or failure with its reason (3: the source
 * can't be read or the clip can't be written, 1: it has no video track).
 */
interface MergeVideoListener {
    fun success()

    fun failure(type: Int)
}
