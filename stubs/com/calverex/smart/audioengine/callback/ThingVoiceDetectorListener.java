// Stand-in for the native audio engine's voice detector callback type (the engine's .so is served by no registry).
package com.calverex.smart.audioengine.callback;

public interface ThingVoiceDetectorListener {
}
