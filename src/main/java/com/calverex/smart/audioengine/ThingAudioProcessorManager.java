package com.calverex.smart.audioengine;

import com.calverex.smart.audioengine.api.ThingAudioProcessorInterface;

/**
 * Factory for creating audio pre-processor instances.
 *
 * <p>Each created instance owns a native audio processor handle that must
 * be released by calling {@link com.calverex.smart.audioengine.api.ThingAudioProcessorInterface#destroy()}
 * when no longer needed.</p>
 *
 */
public class ThingAudioProcessorManager {

    /**
     * Creates an audio pre-processor with the given PCM format.
     *
     * @param sampleRate  sample rate in Hz
     * @param numChannels number of audio channels
     * @return new {@link ThingAudioProcessorInterface} instance
     */
    public static ThingAudioProcessorInterface createAudioProcessor(int sampleRate, int numChannels) {
        // Each call creates a separate native processor. The caller owns it and must call
        // destroy() to release it.
        return new AudioProcessorImpl(sampleRate, numChannels);
    }
}
