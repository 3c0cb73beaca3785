/*
 * Wraps one native audio pre-processor handle, created from a sample rate and channel count, and
 * forwards voice detection and VAD settings to it under a shared lock. Native results pass through
 * unchanged; any exception is printed and turned into -1, and destroy() frees the handle once.
 */
package com.calverex.smart.audioengine;

import com.calverex.smart.audioengine.api.ThingAudioProcessorInterface;
import com.calverex.smart.audioengine.jni.ThingAudioProcessorJni;
import com.calverex.smart.avlogger.utils.ThingAutoReleaseLock;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AudioProcessorImpl implements ThingAudioProcessorInterface {
    /**
     * Zero means no native processor; destroy() resets it to zero, so a second destroy() skips the
     * native call.
     */
    public long nativeHandle =0;

    public Lock lock = new ReentrantLock();

    public AudioProcessorImpl(int sampleRate, int channelNum){
        // The handle comes from native code at construction, and every later call uses it until
        // destroy() clears it.
        nativeHandle = ThingAudioProcessorJni.create(sampleRate, channelNum);
    }

    @Override
    public int voiceDetect(byte[] data) {
        try (ThingAutoReleaseLock l = new ThingAutoReleaseLock(lock)) {
            // A null data array throws on data.length, which the catch turns into -1.
            return ThingAudioProcessorJni.voiceDetect(nativeHandle, data, data.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int enableVad(boolean enabled) {
        try (ThingAutoReleaseLock l = new ThingAutoReleaseLock(lock)) {
            return ThingAudioProcessorJni.enableVad(nativeHandle, enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int setVadLevel(int level) {
        try (ThingAutoReleaseLock l = new ThingAutoReleaseLock(lock)) {
            return ThingAudioProcessorJni.setVadLevel(nativeHandle, level);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int destroy() {
        try (ThingAutoReleaseLock l = new ThingAutoReleaseLock(lock)) {
            if (nativeHandle != 0) {
                ThingAudioProcessorJni.destroy(nativeHandle);
                nativeHandle = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns 0 even when there was no handle or the native destroy threw.
        return 0;
    }
}
