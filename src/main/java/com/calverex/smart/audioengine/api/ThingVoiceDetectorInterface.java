package com.calverex.smart.audioengine.api;

import com.calverex.smart.audioengine.callback.ThingVoiceDetectorListener;

/**
 * The voice detector engine: create, initialize with the audio format, start with a listener,
 * stop and destroy.
 */
public interface ThingVoiceDetectorInterface {
    int create();

    int destroy();

    int initialize(int sampleRate, int channels, int stereo, int bits_per_sample);

    int initialize(int sampleRate, int channels, int encryptType, int type, int bits_per_sample, int timeoutTime);

    int start(ThingVoiceDetectorListener listener);

    int stop();
}
