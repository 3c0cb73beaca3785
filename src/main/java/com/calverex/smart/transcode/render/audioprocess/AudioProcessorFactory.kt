package com.calverex.smart.transcode.render.audioprocess

import android.media.MediaFormat

/**
 * A factory class to create audio processor.
 */
class AudioProcessorFactory {

    /**
     * Both formats are ignored. Every call returns a new passthrough processor.
     */
    fun createAudioProcessor(sourceMediaFormat: MediaFormat?,
                             targetMediaFormat: MediaFormat?): AudioProcessor {
        return PassthroughAudioProcessor()
    }
}
