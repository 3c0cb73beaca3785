/*
 * Plays a beep and an optional vibration after a scan. Its flags and MediaPlayer are guarded by
 * the instance lock, so preference refreshes, playback, error handling and close do not
 * interleave.
 */
package com.calverex.smart.multimedia.qrcode.api.base

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Vibrator
import java.io.Closeable

class BeepManager(private val activity: Activity) : MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, Closeable {

    private var mediaPlayer: MediaPlayer? = null
    private var playBeep = false
    private var vibrate = false

    init {
        updatePrefs()
    }

    @Synchronized
    fun updatePrefs() {
        playBeep = shouldBeep(activity)
        vibrate = false
        // Routes the hardware volume keys to the music stream while a beep is wanted but no player
        // exists yet.
        if (playBeep && mediaPlayer == null) {
            activity.volumeControlStream = AudioManager.STREAM_MUSIC
        }
    }

    @Synchronized
    fun playBeepSoundAndVibrate() {
        if (playBeep) {
            mediaPlayer?.apply { start() }
        }
        if (vibrate) {
            (activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
                .vibrate(VIBRATE_DURATION)
        }
    }

    override fun onCompletion(mp: MediaPlayer) {
// When the beep has finished playing, rewind to queue up another one.
        mp.seekTo(0)
    }

    @Synchronized
    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
// the media server died, so finish the activity
            activity.finish()
        } else {
// possibly media player error, so release it and refresh the preferences
            mp.release()
            // Dropping the reference lets updatePrefs and close see that no player is held.
            mediaPlayer = null
            updatePrefs()
        }
        // Returning true marks the error as handled, so the completion listener is not invoked for
        // it.
        return true
    }

    @Synchronized
    override fun close() {
        mediaPlayer?.apply {
            release()
            // Nulling after release keeps a second close from releasing the same player twice.
            mediaPlayer = null
        }
    }

    companion object {

        private const val VIBRATE_DURATION = 200L

        private fun shouldBeep(activity: Context): Boolean {
            var shouldPlayBeep = false
            return shouldPlayBeep
        }
    }
}
