/*
 * Wraps the system audio service to read, set and scale per-stream volume, and reports volume
 * changes as a fraction of each stream's maximum. A caller sets a listener and then calls
 * registerReceiver. After that, each volume-changed broadcast reaches the inner receiver, which
 * reads the current and maximum volume for the stream named in the broadcast and hands their ratio
 * to the listener. unregisterReceiver detaches the receiver and also drops the listener, so both
 * must be supplied again before further use.
 */
package com.calverex.smart.plugin.tuniphonemanager.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

import java.lang.ref.WeakReference;

public class VolumeChangeObserver {

    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";

    private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";


    private Context mContext;

    private VolumeBroadcastReceiver mVolumeBroadcastReceiver;

    private AudioManager mAudioManager;

    private VolumeChangeListener mVolumeChangeListener;

    public VolumeChangeObserver(Context mContext) {
        this.mContext = mContext;
        if (mAudioManager == null) {
            // getSystemService can return null, and each later method checks for that before
            // touching the audio service.
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
    }

    public int getCurrentSystemVolume(int streamType) {
        if (mAudioManager == null) {
            // With no audio service the current volume reads as 0.
            return 0;
        }
        return mAudioManager.getStreamVolume(streamType);
    }

    public int getMaxSystemVolume(int streamType) {
        if (mAudioManager == null) {
            // With no audio service a fixed maximum of 7 is returned, so callers still get a
            // positive divisor.
            return 7;
        }
        return mAudioManager.getStreamMaxVolume(streamType);
    }

    /**
     * volume is a fraction of the stream maximum and is truncated, not rounded: with a maximum of
     * 15 and a volume of 0.5, 7.5 becomes 7. FLAG_SHOW_UI makes the system volume panel appear.
     */
    public void updateSystemVolume(float volume, int streamType) {
        if (mAudioManager == null) {
            return;
        }
        int max = getMaxSystemVolume(streamType);
        int updateVal = (int) (max * volume);
        mAudioManager.setStreamVolume(streamType, updateVal, AudioManager.FLAG_SHOW_UI);

    }

    public VolumeChangeListener getVolumeChangeListener() {
        return mVolumeChangeListener;
    }

    public void setVolumeChangeListener(VolumeChangeListener volumeChangeListener) {
        this.mVolumeChangeListener = volumeChangeListener;
    }

    /**
     * Guards unregisterReceiver, so calling it before registering, or calling it twice, does
     * nothing.
     */
    private boolean mRegistered = false;
    public void registerReceiver() {
        // Each call builds a fresh receiver and overwrites the field.
        mVolumeBroadcastReceiver = new VolumeBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(VOLUME_CHANGED_ACTION);
        // From API 26 the overload that takes flags is used, and the receiver is marked exported
        // so broadcasts sent by the system reach it.
        if (Build.VERSION.SDK_INT >= 26) {
            mContext.registerReceiver(mVolumeBroadcastReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(mVolumeBroadcastReceiver, filter);
        }
        mRegistered = true;
    }

    public void unregisterReceiver() {
        if (mRegistered) {
            try {
                mContext.unregisterReceiver(mVolumeBroadcastReceiver);
                // The listener and flag are cleared only after a successful unregister, so after a
                // failure the flag stays set and a later call tries again.
                mVolumeChangeListener = null;
                mRegistered = false;
            } catch (Exception e) {
                // Failures are printed and swallowed, never passed to the caller.
                e.printStackTrace();
            }
        }
    }


    public interface VolumeChangeListener {
        /**
         * @param volume  音量比例
         * @param type AudioManager.STREAM_MUSIC  AudioManager.STREAM_DTMF
         */
        void onVolumeChanged(float volume, int type);
    }

    private class VolumeBroadcastReceiver extends BroadcastReceiver {

        /**
         * The receiver looks the observer up through this reference on each broadcast and stops if
         * it has been cleared.
         */
        private WeakReference<VolumeChangeObserver> mObserverWeakReference;

        public VolumeBroadcastReceiver(VolumeChangeObserver mObserver) {
            mObserverWeakReference = new WeakReference<>(mObserver);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (VOLUME_CHANGED_ACTION.equals(action)) {
                VolumeChangeObserver observer = mObserverWeakReference.get();
                if (observer == null) return;
                VolumeChangeObserver.VolumeChangeListener volumeChangeListener = observer.getVolumeChangeListener();
                // If the broadcast carries no stream type, it is treated as the ring stream.
                int type = intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, AudioManager.STREAM_RING);
                if (volumeChangeListener != null) {
                    int currSysVolume = observer.getCurrentSystemVolume(type);
                    // A negative reading is dropped without notifying the listener.
                    if (currSysVolume < 0) return;

                    // The maximum comes from the enclosing observer. For example, a current volume
                    // of 5 with a maximum of 15 gives 0.333.
                    float volume = (float) currSysVolume / getMaxSystemVolume(type);
                    volumeChangeListener.onVolumeChanged(volume, type);
                }
            }

        }
    }

}
