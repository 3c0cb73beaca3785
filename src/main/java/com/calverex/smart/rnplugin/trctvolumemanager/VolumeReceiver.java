/*
 * Turns volume-change broadcasts for the music stream into a map carrying the current music
 * volume, and hands that map to the listener given at construction.
 */
package com.calverex.smart.rnplugin.trctvolumemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

class VolumeReceiver extends BroadcastReceiver {

    private VolumeChangeListener callback;

    VolumeReceiver(VolumeChangeListener listener) {
        this.callback = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Broadcasts missing the intent, its extras or its action are ignored before any lookup
        // would dereference them.
        if (intent == null || intent.getExtras() == null || intent.getAction() == null){ return; }

        // getInt yields 0 when the extra is absent, and 0 does not match STREAM_MUSIC, so such
        // broadcasts are dropped.
        int streamType = intent.getExtras().getInt("android.media.EXTRA_VOLUME_STREAM_TYPE");
        if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION") && (streamType == AudioManager.STREAM_MUSIC)) {//判断是当前的声音模块
            // The level is read back from AudioManager rather than taken from the intent extras.
            int value = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            WritableMap params = Arguments.createMap();
            params.putDouble("volumeAfter", value);

            this.callback.onChange(params);
        }
    }

}
