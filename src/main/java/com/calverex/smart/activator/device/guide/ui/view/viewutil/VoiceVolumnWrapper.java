/*
 * Thin wrapper over AudioManager that reads the current, minimum and maximum volumes of the system
 * and music streams. It also judges whether music volume counts as low. On releases before Android
 * P, which lack getStreamMinVolume, both minimums are reported as 0.
 */
package com.calverex.smart.activator.device.guide.ui.view.viewutil;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.calverex.smart.android.common.utils.L;

public class VoiceVolumnWrapper {
    private AudioManager audioManager;
    private Context mContext;
    private final static String TAG = "VoiceVolumnWrapper";

    public VoiceVolumnWrapper(Context context) {
        mContext = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public int getSystemVolumnMax() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
    }

    public int getSystemVolumnMin() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            return audioManager.getStreamMinVolume(AudioManager.STREAM_SYSTEM);
        else {
            return 0;
        }
    }

    public int getCurrentSystemVolumn() {
        return audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
    }

    public int getMusicVolumnMax() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMusicVolumnMin() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            return audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC);
        else {
            return 0;
        }
    }

    public int getCurrentMusicVolumn() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    //声音的大小是否过小
    public boolean isCurrentLowMusicVolumn(){
        int current = getCurrentMusicVolumn();
        int max = getMusicVolumnMax();
        int min = getMusicVolumnMin();
        L.i(TAG,"current:"+current+",max:"+max+",min:"+min);
        // Divides the current volume by the span max minus min and calls 30% or less low. Example:
        // current 4, max 15, min 0 gives 4/15 ≈ 0.27, so true; current 5 gives 0.33, so false.
        return current*1.0/(max-min)*1.0<=0.3;
    }
}
