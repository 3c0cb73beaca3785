package com.calverex.smart.audioengine.api;

/**
 * A native audio processor (voice activity detection) created by ThingAudioProcessorManager.
 */
public interface ThingAudioProcessorInterface {
    int voiceDetect(byte[] data);

    int enableVad(boolean enabled);

    int setVadLevel(int level);

    int destroy();
}
