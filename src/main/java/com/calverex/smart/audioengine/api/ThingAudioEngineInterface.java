package com.calverex.smart.audioengine.api;

/**
 * The audio engine that ThingAudioEngineManager hands out (one per process).
 */
public interface ThingAudioEngineInterface {
}
