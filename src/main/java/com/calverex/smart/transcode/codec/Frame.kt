package com.calverex.smart.transcode.codec

import android.media.MediaCodec
import java.nio.ByteBuffer

/**
 * One frame of a track on its way through the transcoder: the codec buffer it sits in (by tag),
 * its data and the codec's buffer info.
 */
class Frame(
    val tag: Int,
    val buffer: ByteBuffer?,
    bufferInfo: MediaCodec.BufferInfo?
) {
    val bufferInfo: MediaCodec.BufferInfo = bufferInfo ?: MediaCodec.BufferInfo()
}
