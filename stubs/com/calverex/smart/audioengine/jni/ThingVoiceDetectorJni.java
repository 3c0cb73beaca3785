// Stand-in for the native audio engine's voice detector (its .so is served by no registry): engines are handed out and kept, no voice is ever detected.
package com.calverex.smart.audioengine.jni;

import com.calverex.smart.audioengine.callback.ThingVoiceDetectorListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class ThingVoiceDetectorJni {
    private static final AtomicLong HANDLES = new AtomicLong();
    private static final Map<Long, ThingVoiceDetectorListener> ENGINES = new ConcurrentHashMap<>();

    public static long create() {
        long handle = HANDLES.incrementAndGet();
        ENGINES.put(handle, new ThingVoiceDetectorListener() {
        });
        return handle;
    }

    public static int initialize(long handle, int sampleRate, int channels, int encryptType, int type, int bitsPerSample, int timeoutTime) {
        return ENGINES.containsKey(handle) && sampleRate > 0 && channels > 0 ? 0 : -1;
    }

    public static int start(long handle, ThingVoiceDetectorListener listener) {
        if (!ENGINES.containsKey(handle) || listener == null) {
            return -1;
        }
        ENGINES.put(handle, listener);
        return 0;
    }

    public static int stop(long handle) {
        return ENGINES.containsKey(handle) ? 0 : -1;
    }

    public static int destroy(long handle) {
        return ENGINES.remove(handle) != null ? 0 : -1;
    }
}
