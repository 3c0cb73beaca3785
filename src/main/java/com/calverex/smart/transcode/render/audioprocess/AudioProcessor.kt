package com.calverex.smart.transcode.render.audioprocess

import com.calverex.smart.transcode.codec.Frame

/**
 * Turns a decoded audio frame into the frame handed to the encoder.
 */
interface AudioProcessor {
    fun processFrame(sourceFrame: Frame, targetFrame: Frame)

    fun release()
}
