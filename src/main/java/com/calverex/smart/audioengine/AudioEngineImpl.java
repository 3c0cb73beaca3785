package com.calverex.smart.audioengine;

import com.calverex.smart.audioengine.api.ThingAudioEngineInterface;

/**
 * The process's audio engine; ThingAudioEngineManager.getInstance() creates it once.
 */
public class AudioEngineImpl implements ThingAudioEngineInterface {
    public static AudioEngineImpl instance = null;
}
