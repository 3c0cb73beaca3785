package com.calverex.smart.audioengine;

import android.util.Log;

import com.calverex.smart.audioengine.toolkit.api.ILog;

/**
 * The audio engine's logger: writes through the ILog set on ThingAudioEngineManager's builder,
 * or to android.util.Log while none is set.
 */
public class AudioLogger {
    private static final AudioLogger INSTANCE = new AudioLogger();

    public static AudioLogger getInstance() {
        return INSTANCE;
    }

    private ILog log() {
        return ThingAudioEngineManager.Builder().getILog();
    }

    public void i(String tag, String msg) {
        ILog log = log();
        if (log != null) {
            log.i(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public void e(String tag, String msg) {
        ILog log = log();
        if (log != null) {
            log.e(tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }
}
