package com.calverex.smart.transcode.render.audioprocess

import com.calverex.smart.transcode.codec.Frame

/**
 * Basic implementation of audio processor.
 * It just copies over the frames data
 */
class PassthroughAudioProcessor: AudioProcessor {

    override fun processFrame(sourceFrame: Frame, targetFrame: Frame) {
        val sourceBuffer = sourceFrame.buffer
        val targetBuffer = targetFrame.buffer

        if (sourceBuffer == null || targetBuffer == null) {
            throw IllegalArgumentException(
                "Source or target frame doesn't have a buffer, cannot process it!"
            )
        }

        // Directly copy audio frame
        targetBuffer.put(sourceBuffer)
        // put copies the source's remaining bytes and advances both positions. flip then exposes
        // the copied bytes from index zero.
        targetBuffer.flip()

        // Copy buffer info from the source frame into the target frame
        with(targetFrame.bufferInfo) {
            // After flip the data starts at zero. Size, timestamp and flags come from the source's
            // info.
            offset = 0
            size = sourceFrame.bufferInfo.size
            presentationTimeUs = sourceFrame.bufferInfo.presentationTimeUs
            flags = sourceFrame.bufferInfo.flags
        }
    }

    override fun release() {}
}
