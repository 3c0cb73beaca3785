package com.calverex.smart.camera.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

/**
 * The audio routing of the camera screens: the audio mode, the speaker versus a plugged (or
 * Bluetooth) headset, and the audio focus that pauses other players while a camera screen is in
 * front.
 */
public final class AudioUtils {

    private static final String TAG = "AudioUtils";

    private AudioUtils() {
    }

    private static AudioManager audioManager(Context context) {
        return context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static void choiceAudioModel(Context context, int mode) {
        AudioManager am = audioManager(context);
        if (am != null) {
            am.setMode(mode);
        }
    }

    /**
     * Routes the sound to a headset when one is plugged or connected over Bluetooth, else to the
     * speaker.
     */
    public static void getModel(Context context) {
        AudioManager am = audioManager(context);
        if (am == null) {
            return;
        }
        boolean headset = false;
        for (AudioDeviceInfo info : am.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            int type = info.getType();
            if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET || type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                    || type == AudioDeviceInfo.TYPE_USB_HEADSET || type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                    || type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                headset = true;
            }
        }
        if (!headset) {
            try {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                headset = adapter != null && adapter.isEnabled()
                        && adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
            } catch (SecurityException e) {
                L.e(TAG, "no bluetooth permission");
            }
        }
        am.setSpeakerphoneOn(!headset);
    }

    /** Asks for the audio focus, which pauses other players. */
    public static void pauseMusic(Context context, AudioManager.OnAudioFocusChangeListener listener) {
        AudioManager am = audioManager(context);
        if (am != null) {
            am.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    /** Gives the audio focus back. */
    public static void dispose(Context context, AudioManager.OnAudioFocusChangeListener listener) {
        AudioManager am = audioManager(context);
        if (am != null) {
            am.abandonAudioFocus(listener);
        }
    }
}
