/*
 * Gives haptic and sound feedback for an option code, each gated by its own stored preference that
 * defaults to off. Option 1 vibrates, option 2 plays a bundled sound and option 3 does both. One
 * MediaPlayer is created on the first sound and reused by later calls until destroy releases it.
 */
package com.calverex.smart.plugin.tunidevicecontrolmanager.utils;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.api.MicroContext;

public class ShakeAndVoiceHolder {
    private static final int OPTION_SHAKE = 1;
    private static final int OPTION_VOICE = 2;
    private static final int OPTION_VOICE_SHAKE = 3;
    MediaPlayer mMediaPlayer;

    public void action(int option) {
        // The pattern waits 10 ms and then vibrates for 400 ms; a repeat index of -1 plays it
        // once.
        if (PreferencesUtil.getBoolean("setting_shake_state", false) && (option == OPTION_SHAKE || option == OPTION_VOICE_SHAKE)) {
            ((Vibrator) MicroContext.getApplication().getSystemService("vibrator")).vibrate(new long[]{10, 400}, -1);
        }
        if (PreferencesUtil.getBoolean("setting_voice_state", false) && (option == OPTION_VOICE || option == OPTION_VOICE_SHAKE)) {
            // Any exception while building or starting the player is swallowed, so the sound just
            // does not play.
            try {
                if (this.mMediaPlayer == null) {
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    this.mMediaPlayer = mediaPlayer;
                    mediaPlayer.setVolume(1.0f, 1.0f);
                    AssetFileDescriptor descriptor = MicroContext.getApplication().getAssets().openFd("dp_sound_1.mp3");
                    this.mMediaPlayer.setAudioStreamType(1);
                    this.mMediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                    this.mMediaPlayer.prepare();
                    descriptor.close();
                }
                this.mMediaPlayer.start();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Releases the cached player if one was ever created.
     */
    public void destroy() {
        MediaPlayer mediaPlayer = this.mMediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }
}
