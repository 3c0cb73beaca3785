// Stand-in for the native audio processor (its .so is served by no registry): processors are handed out and keep their settings; no voice is ever detected.
package com.calverex.smart.audioengine.jni;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class ThingAudioProcessorJni {
    private static final AtomicLong HANDLES = new AtomicLong();
    private static final Map<Long, int[]> PROCESSORS = new ConcurrentHashMap<>();

    public static long create(int sampleRate, int channelNum) {
        long handle = HANDLES.incrementAndGet();
        // vad enabled flag, vad level
        PROCESSORS.put(handle, new int[]{0, 0});
        return handle;
    }

    public static int voiceDetect(long handle, byte[] data, int length) {
        return PROCESSORS.containsKey(handle) ? 0 : -1;
    }

    public static int enableVad(long handle, boolean enabled) {
        int[] state = PROCESSORS.get(handle);
        if (state == null) {
            return -1;
        }
        state[0] = enabled ? 1 : 0;
        return 0;
    }

    public static int setVadLevel(long handle, int level) {
        int[] state = PROCESSORS.get(handle);
        if (state == null) {
            return -1;
        }
        state[1] = level;
        return 0;
    }

    public static int destroy(long handle) {
        return PROCESSORS.remove(handle) != null ? 0 : -1;
    }
}
