/*
 * Holds one native voice-detection engine handle behind a fair lock and, when an Android Context
 * is available, keeps the device in communication audio mode while the engine exists. create()
 * saves the current audio mode once, enters communication mode and replaces any existing engine
 * with a new native one. initialize(), start() and stop() forward to native only while a handle
 * exists and return -1 otherwise, so they need a successful create() first. destroy() frees the
 * handle and restores the saved mode.
 */
package com.calverex.smart.audioengine;

import android.content.Context;
import android.media.AudioManager;

import com.calverex.smart.audioengine.api.ThingVoiceDetectorInterface;
import com.calverex.smart.audioengine.callback.ThingVoiceDetectorListener;
import com.calverex.smart.audioengine.jni.ThingVoiceDetectorJni;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Concrete implementation of {@link ThingVoiceDetectorInterface}.
 *
 * <p>Manages the native VAD engine handle and switches the audio mode to
 * communication while the engine exists.</p>
 *
 */
public class VoiceDetectorImpl implements ThingVoiceDetectorInterface {
    /**
     * Singleton slot filled lazily by ThingVoiceDetectorManager.getVoiceDetector().
     */
    public static VoiceDetectorImpl instance = null;

    public long nativeHandle = 0;

    /**
     * Fair, so waiting threads acquire it in arrival order.
     */
    public ReentrantLock lock = new ReentrantLock(true);
    public int previousAudioMode = 0;
    /**
     * Stops a second create() from overwriting the saved mode with communication mode; destroy()
     * clears it so the next create() saves again.
     */
    private boolean audioModeSaved = false;
    /**
     * Read once at construction, so ThingAudioEngineManager.init(Context) must run before the
     * first instance is created; a null context skips every audio-mode change.
     */
    public final Context context;

    public VoiceDetectorImpl() {
        context = ThingAudioEngineManager.context;
    }

    @Override
    public int create() {
        AudioLogger.getInstance().i("ThingVoiceDetectorImpl", "create VAD engine .this =" + this + " Context=" + context + " =============");

        if (context != null) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // The mode in use before the first create() is saved so destroy() can restore it after
            // communication mode is switched on.
            if (!audioModeSaved) {
                previousAudioMode = audioManager.getMode();
                audioModeSaved = true;
            }
            AudioLogger.getInstance().i("ThingVoiceDetectorImpl", "set audio mode. Context:" + context);
            AudioLogger.getInstance().i("ThingVoiceDetectorImpl", "set audio mode communication...");
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }

        lock.lock();
        // A repeated create() stops and frees the previous engine first, so its handle is not lost
        // when the field is overwritten.
        if (nativeHandle != 0) {
            ThingVoiceDetectorJni.stop(nativeHandle);
            ThingVoiceDetectorJni.destroy(nativeHandle);
            nativeHandle = 0;
        }
        nativeHandle = ThingVoiceDetectorJni.create();
        // On native failure the audio mode stays in communication until destroy() restores it.
        if (nativeHandle == 0) {
            lock.unlock();
            return -1;
        }
        AudioLogger.getInstance().i("ThingVoiceDetectorImpl", "create VAD engine .this =" + this + " nativeHandle=" + nativeHandle + " =============");
        lock.unlock();
        return 0;
    }

    @Override
    public int destroy() {
        AudioLogger.getInstance().i("ThingVoiceDetectorImpl", " destroy .this = " + this + " nativeHandle=" + nativeHandle);
        int returnCode = -1;
        lock.lock();
        if (nativeHandle != 0) {
            // The native result is returned only when a handle existed; otherwise -1, though the
            // audio mode is still restored below.
            returnCode = ThingVoiceDetectorJni.destroy(nativeHandle);
            nativeHandle = 0;
        }
        lock.unlock();

        if (context != null) {
            AudioManager audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
            audioManager.setMode(previousAudioMode);
            audioModeSaved = false;
        }
        return returnCode;
    }

    @Override
    public int initialize(int sampleRate, int channels, int stereo, int bits_per_sample) {
        AudioLogger.getInstance().i("ThingVoiceDetectorImpl", "initialize sampleRate:" + sampleRate + " channels:" + channels
                + ". this =" + this + " nativeHandle=" + nativeHandle);
        lock.lock();
        try {
            if (nativeHandle != 0) {
                // This overload fixes encryptType at 0 and timeoutTime at 600, and passes stereo
                // in the type position.
                return ThingVoiceDetectorJni.initialize(nativeHandle, sampleRate, channels, 0, stereo, bits_per_sample, 600);
            } else {
                return -1;
            }
        } finally {
            // Unlocking in finally releases the lock even when the native call throws.
            lock.unlock();
        }
    }

    @Override
    public int initialize(int sampleRate, int channels, int encryptType, int type, int bits_per_sample, int timeoutTime) {

        AudioLogger.getInstance().i("ThingVoiceDetectorImpl", " initialize sampleRate:" + sampleRate + " codec:" + encryptType
                + " channels:" + channels + ". this =" + this + " nativeHandle=" + nativeHandle);
        lock.lock();
        try {
            if (nativeHandle != 0) {
                return ThingVoiceDetectorJni.initialize(nativeHandle, sampleRate, channels, encryptType, type, bits_per_sample, timeoutTime);
            } else {
                return -1;
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int start(ThingVoiceDetectorListener listener) {
        AudioLogger.getInstance().i("ThingVoiceDetectorImpl", " start .this = " + this + " nativeHandle=" + nativeHandle);
        lock.lock();
        try {
            if (nativeHandle != 0) {
                return ThingVoiceDetectorJni.start(nativeHandle, listener);
            } else {
                return -1;
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int stop() {
        AudioLogger.getInstance().i("ThingVoiceDetectorImpl", " stop .this = " + this + " nativeHandle=" + nativeHandle);
        lock.lock();
        try {
            if (nativeHandle != 0) {
                // The handle is kept, so start() can be called again until destroy() clears it.
                return ThingVoiceDetectorJni.stop(nativeHandle);
            } else {
                return -1;
            }
        } finally {
            lock.unlock();
        }
    }

}
