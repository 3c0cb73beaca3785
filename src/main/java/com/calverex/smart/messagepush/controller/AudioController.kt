/*
 * Drives the phone's media playback and audio output. Media keys go through AudioManager as
 * down/up pairs, and music-stream volume moves one step at a time with the system UI shown. Output
 * is switched between the loudspeaker and Bluetooth A2DP. getInstance lazily creates a shared
 * instance that holds the application context, AudioManager and PackageManager. Play requests also
 * queue a wake-up task on an IO executor: if nothing is playing after a delay, it launches a music
 * app and sends play/pause. The isOpenMusicApp flag stops a new wake-up from being queued while
 * one is pending.
 */
package com.calverex.smart.messagepush.controller

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.KeyEvent
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.messagepush.utils.MusicUtils
import com.calverex.smart.messagepush.utils.NotifyUtils
import com.calverex.smart.messagepush.utils.connectBluetoothA2dp
import com.calverex.smart.messagepush.utils.disconnectBluetoothA2dp
import java.io.File
import java.util.concurrent.ExecutorService
import kotlin.LazyThreadSafetyMode

class AudioController {

    companion object {

        /**
         * Sends a media key press (down, then up) through the audio manager.
         *
         * @param audioManager The audio manager.
         * @param keyCode      The key code.
         */
        private fun sendKeyEvent(audioManager: AudioManager, keyCode: Int) {
            audioManager.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
            audioManager.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
        }

        /**
         * SYNCHRONIZED makes concurrent first calls to getInstance build just one instance.
         */
        private val instanceLazy = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { AudioController() }

        fun getInstance(): AudioController = instanceLazy.value
    }

    private val mContext: Context = MicroContext.getApplication()
    private val mAudioManager = mContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val mPackageManager = mContext.packageManager
    /**
     * Set while a wake-up task is queued or running, and cleared when that task returns normally.
     */
    private var isOpenMusicApp = false
    /**
     * Runs the delayed wake-up; once it is shut down, wakeupMusicApp does nothing.
     */
    private var mWakeupThread: ExecutorService = ThreadEnv.ioExecutor()

    /**
     * Play music.
     */
    fun musicPlay() {
        sendKeyEvent(mAudioManager, KeyEvent.KEYCODE_MEDIA_PLAY)
        // The key goes out first, so the wake-up only acts if no player responded to it.
        wakeupMusicApp()
    }

    /**
     * Stop music playback.
     */
    fun musicStop() {
        sendKeyEvent(mAudioManager, KeyEvent.KEYCODE_MEDIA_STOP)
    }

    /**
     * Pause music playback.
     */
    fun musicPause() {
        sendKeyEvent(mAudioManager, KeyEvent.KEYCODE_MEDIA_PAUSE)
    }

    /**
     * Music play/pause (key), can replace the start, stop of the method
     */
    fun musicPlayPause() {
        sendKeyEvent(mAudioManager, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
        // Uses the same wake-up as musicPlay, so a toggle that no player answers can still end
        // with a music app launched.
        wakeupMusicApp()
    }

    /**
     * Prev (key).
     */
    fun musicPrevious() {
        sendKeyEvent(mAudioManager, KeyEvent.KEYCODE_MEDIA_PREVIOUS)
    }

    /**
     * Next (key).
     */
    fun musicNext() {
        sendKeyEvent(mAudioManager, KeyEvent.KEYCODE_MEDIA_NEXT)
    }

    /**
     * Adjust volume, direction: down.
     */
    fun volumeDown() {
        // ADJUST_LOWER and ADJUST_RAISE move the music stream by one step, and FLAG_SHOW_UI shows
        // the system volume panel.
        mAudioManager.adjustStreamVolume(
            AudioManager.STREAM_MUSIC,
            AudioManager.ADJUST_LOWER,
            AudioManager.FLAG_SHOW_UI
        )
    }

    /**
     * Adjust volume, direction: up.
     */
    fun volumeUp() {
        mAudioManager.adjustStreamVolume(
            AudioManager.STREAM_MUSIC,
            AudioManager.ADJUST_RAISE,
            AudioManager.FLAG_SHOW_UI
        )
    }

    /**
     * Get the current volume.
     *
     * @return The current volume for the specified stream type.
     */
    fun getCurrentVolume(): Int = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

    /**
     * Get the max volume.
     *
     * @return The maximum valid volume index for a particular stream.
     */
    fun getMaxVolume(): Int = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

    /**
     * wakeupMusicApp makes the same check to decide whether a player needs launching.
     */
    fun isMusicActive(): Boolean = mAudioManager.isMusicActive

    /**
     * Switch to phone audio.
     */
    fun changeToSpeaker() {
        L.d("MessagePush_TAG", "changeToSpeaker")
        // From Android 12 (S) the route changes through the A2DP connection helpers; older
        // versions toggle the speakerphone and audio mode instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Sampled before the switch because the callback runs after the route change, when
            // this value may no longer show what was playing.
            val preMusicActive = mAudioManager.isMusicActive
            // Resuming goes through musicPlay, so it can also queue a wake-up.
            disconnectBluetoothA2dp(mContext) {
                // Resume playback if music was playing before the switch
                if (preMusicActive) {
                    musicPlay()
                }
            }
        } else {
            // The service is fetched as nullable, so the safe calls skip both settings if it is
            // unavailable.
            val audioManager = mContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
            audioManager?.mode = AudioManager.MODE_IN_COMMUNICATION
            audioManager?.isSpeakerphoneOn = true
        }
    }

    /**
     * Switch to watch playback audio.
     */
    fun changeToHeadSet() {
        L.d("MessagePush_TAG", "changeToHeadSet")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val preMusicActive = mAudioManager.isMusicActive
            // Mirrors changeToSpeaker, but connects A2DP and resumes playback the same way.
            connectBluetoothA2dp(mContext) {
                // Resume playback if music was playing before the switch
                if (preMusicActive) {
                    musicPlay()
                }
            }
        } else {
            // Reverses the pre-S speaker path: normal mode with the speakerphone off.
            val audioManager = mContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
            audioManager?.mode = AudioManager.MODE_NORMAL
            audioManager?.isSpeakerphoneOn = false
        }
    }

    /**
     * Start the device music playback automatically.
     */
    private fun wakeupMusicApp() {
        // Returns early if music is already playing or a wake-up is pending, so a second task is
        // not queued.
        if (mAudioManager.isMusicActive || isOpenMusicApp) {
            return
        }
        // A shut-down executor would reject execute, so the call is skipped instead.
        if (mWakeupThread.isShutdown) {
            return
        }
        // Set on the caller's thread before queuing, so play requests arriving during the waits
        // stop at the guard above.
        isOpenMusicApp = true

        mWakeupThread.execute {
                try {
                    // The first 3000 ms wait gives the caller's key event time to start a player.
                    // An interrupt only shortens the wait.
                    Thread.sleep(3000)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

                // A player responded, so nothing is launched and the flag is cleared.
                if (mAudioManager.isMusicActive) {
                    isOpenMusicApp = false
                    return@execute
                }

                // A launch is only tried while NotifyUtils reports the notification listener as
                // enabled.
                if (!NotifyUtils.isNotificationListenerEnabled()) {
                    isOpenMusicApp = false
                    return@execute
                }

                // A null or empty name from MusicUtils falls back to asking the system for an
                // audio handler. A missing launch intent or a failed start is caught, and the task
                // still goes on to send the key.
                val musicAppName = MusicUtils.getMusicAppName()
                if (!TextUtils.isEmpty(musicAppName)) {
                    try {
                        mContext.startActivity(mPackageManager.getLaunchIntentForPackage(musicAppName))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    intent.setDataAndType(Uri.fromFile(File("")), "audio/*")
                    val resolveInfo: List<ResolveInfo> =
                        mPackageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                    // If no handler is found, nothing is launched, but play/pause is still sent
                    // after the second wait.
                    if (resolveInfo.isNotEmpty()) {
                        try {
                            mContext.startActivity(
                                mPackageManager.getLaunchIntentForPackage(
                                    resolveInfo[0].activityInfo.packageName
                                )
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                try {
                    // The second 3000 ms wait lets a launched app start before it receives the
                    // key.
                    Thread.sleep(3000)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

                // After the key is sent, the flag is cleared so a later play request can queue
                // another wake-up.
                sendKeyEvent(mAudioManager, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
                isOpenMusicApp = false
            }
    }
}
