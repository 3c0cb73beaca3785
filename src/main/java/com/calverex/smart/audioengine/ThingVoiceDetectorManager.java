package com.calverex.smart.audioengine;

import com.calverex.smart.audioengine.api.ThingVoiceDetectorInterface;

/**
 * Factory for accessing the Voice Activity Detection (VAD) engine.
 *
 * <p>Returns a singleton {@link ThingVoiceDetectorInterface} instance used
 * to detect voice in audio streams.</p>
 *
 */
public class ThingVoiceDetectorManager {
    private static final String TAG = "ThingVoiceDetectorManager";

    /**
     * Returns the singleton {@link ThingVoiceDetectorInterface} instance.
     *
     * @return VAD interface instance
     */
    public static ThingVoiceDetectorInterface getVoiceDetector(){
        // Not synchronized. The context is captured from ThingAudioEngineManager on first
        // creation, so call init(Context) before this.
        if (VoiceDetectorImpl.instance == null) {
            VoiceDetectorImpl.instance = new VoiceDetectorImpl();
        }
        return VoiceDetectorImpl.instance;
    }
}
