/*
 * Plays one audio file at a time through MediaPlayer and reports play state, progress and audio
 * focus loss to one listener. startPlaying releases any earlier player and prepares the new one
 * asynchronously. Playback starts from the prepared callback, which also starts a Timer that every
 * 30 ms posts a progress fraction to the main thread. Completion calls stopPlaying, which gives up
 * focus, stops and resets the player and cancels the timer. Pause and resume turn the same timer
 * off and on. Audio focus is requested only after setup has not thrown.
 */
package com.calverex.smart.camera.audiomanager.player

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import com.calverex.smart.android.common.utils.L
import java.util.Timer
import java.util.TimerTask

/**
 * 音频播放
 */
class AudioPlayer(private val context: Context) : IAudioPlayer {

    companion object {
        const val TAG = "AudioPlayer"
    }

    /**
     * Progress ticks come from the Timer thread and are posted through this main-looper handler,
     * so isPlaying and the listener run on the main thread.
     */
    var mainHandler: Handler = Handler(Looper.getMainLooper())

    private var mAudioManager: AudioManager? = null

    interface PlayStateChangeListener {
        /**
         * 播放状态改变
         * @param isPlay 是否播放
         */
        fun onPlayStateChange(isPlay: Boolean)

        /**
         * 正在播放的进度更新
         * @param progress 播放进度
         */
        fun onProgressChange(progress: Float)

        /**
         * Called for both permanent and transient focus loss, and only while the player is
         * playing.
         */
        fun onAudioFocusLoss()
    }

    /**
     * Non-null only between turnOnMonitoringProgress and turnOffMonitoringProgress.
     */
    var progressTimer: Timer? = null
    /**
     * After stopPlaying the instance stays allocated but reset, so isPlaying returns false until
     * the next startPlaying replaces it.
     */
    var player: MediaPlayer? = null
    var playStateChangeListener: PlayStateChangeListener? = null

    override fun startPlaying(filePath: String?): Boolean {
        // Same as the three-argument form with no success or failure callbacks.
        return startPlaying(filePath,null,null)
    }

    /**
     * 播放音频文件
     * @param filePath 音频文件绝对路途
     * @param success 成功回调
     * @param failure 失败回调
     * @return true:播放成功，false:播放失败
     */
    fun startPlaying(filePath: String?, success: (() -> Unit)?, failure: ((String, String) -> Unit)?): Boolean {
        L.i(TAG, "startPlaying: $filePath")
        // A null or empty path returns false without touching the current player or audio focus.
        if (filePath == null || filePath.isEmpty()) return false

        try {
            // Releasing the earlier player first keeps at most one MediaPlayer holding native
            // resources.
            player?.release()
            player = MediaPlayer()
            player?.apply {
                setDataSource(filePath)
                // Preparing does not block the caller; playback only begins in the prepared
                // listener below.
                prepareAsync()
                setOnPreparedListener {
                    L.i(TAG, "startPlaying prepared")
                    // The success callback runs before start(), so it fires ahead of actual
                    // playback.
                    success?.invoke()
                    it.start()
                    // 监听播放状态
                    turnOnMonitoringProgress()
                }
                setOnCompletionListener {
                    L.i(TAG, "startPlaying onComplete")
                    // 释放播放资源
                    stopPlaying()
                }
                // Returning true marks the error as handled, so MediaPlayer does not call the
                // completion listener and stopPlaying is not run on error.
                setOnErrorListener { mp, what, extra ->
                    L.i(TAG, "play error, what:$what, extra:$extra")
                    failure?.invoke(what.toString(), extra.toString())
                    return@setOnErrorListener true
                }
            }
            // Playing is reported at once, before the asynchronous prepare has finished.
            playStateChangeListener?.onPlayStateChange(true)

        } catch (e: Exception) {
            // Any setup failure, such as a bad data source, returns false and skips the focus
            // request.
            e.printStackTrace()
            return false
        }

        // Looked up once and kept, so stopPlaying can abandon focus on the same manager.
        if (mAudioManager == null) {
            mAudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }
        mAudioManager?.requestAudioFocus(
            onAudioFocusChangeListener,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN
        )

        return true
    }

    /**
     * Ducking and regaining focus are only logged. The player never pauses or resumes itself here,
     * and the listener decides what to do on loss.
     */
    private val onAudioFocusChangeListener: AudioManager.OnAudioFocusChangeListener =
        AudioManager.OnAudioFocusChangeListener {
            when (it) {
                AudioManager.AUDIOFOCUS_LOSS -> {
                    L.i(TAG, "AUDIOFOCUS_LOSS")
                    if (isPlaying()) {
                        playStateChangeListener?.onAudioFocusLoss()
                    }
                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    L.i(TAG, "AUDIOFOCUS_LOSS_TRANSIENT")
                    if (isPlaying()) {
                        playStateChangeListener?.onAudioFocusLoss()
                    }
                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                    L.i(TAG, "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK")
                }
                AudioManager.AUDIOFOCUS_GAIN -> {
                    L.i(TAG, "AUDIOFOCUS_GAIN")
                }
            }
        }

    override fun stopPlaying() {
        L.i(TAG, "stopPlaying")
        // If no playback ever started, mAudioManager is still null and this step does nothing.
        mAudioManager?.abandonAudioFocus(onAudioFocusChangeListener)
        try {
            player?.apply {
                stop()
                // reset returns the player to its idle state, and the next startPlaying releases
                // it.
                reset()
            }
        } catch (e: Exception) {
            // If stop throws, for example in a state that does not allow it, the listener is still
            // told and the timer still stops.
            e.printStackTrace()
        }
        playStateChangeListener?.onPlayStateChange(false)
        turnOffMonitoringProgress()
    }

    /**
     * 暂停播放
     */
    override fun pausePlaying() {
        L.i(TAG, "pausePlaying")
        try {
            player?.pause()
            // The listener is notified only if pause did not throw.
            playStateChangeListener?.onPlayStateChange(false)
            turnOffMonitoringProgress()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun resumePlaying() {
        L.i(TAG, "resumePlaying")
        try {
            // With no player, start is skipped, yet the timer still starts and the listener still
            // gets true.
            player?.start()
            // 监听播放状态
            turnOnMonitoringProgress()
            playStateChangeListener?.onPlayStateChange(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun turnOnMonitoringProgress() {
        L.i(TAG, "turnOnMonitoringProgress")
        val mTimerTask = object : TimerTask() {
            override fun run() {
                // Runs on the Timer thread, reads the current player on each tick and hands the
                // work to the main thread.
                player?.let {
                    mainHandler.post {
                        if (isPlaying()) {
                            // At position 1500 ms of a 6000 ms file this gives 0.25.
                            val progress = it.currentPosition.toFloat() / it.duration
                            playStateChangeListener?.onProgressChange(progress)
                            L.i(TAG, "playingProgressUpdate: $progress")
                        }
                    }
                }
            }
        }
        // Cancelling the old timer stops pollers from stacking. A cancelled Timer cannot be
        // rescheduled, so a new one is made.
        progressTimer?.cancel()
        progressTimer = Timer()
        // The first tick runs immediately, then one every 30 ms.
        progressTimer?.schedule(mTimerTask, 0, 30)
    }

    private fun turnOffMonitoringProgress() {
        L.i(TAG, "turnOffMonitoringProgress")
        progressTimer?.cancel()
        progressTimer = null
    }

    override fun seekTo(progress: Float) {
        // Scaled to whole percent, so 0.5 gives 50 and passes, while 1.2 gives 120 and -0.3 gives
        // -30, and both are rejected.
        val p = (progress * 100).toInt()
        if (p < 0 || p > 100) {
            L.i(TAG, "progress is not between 0 and 1")
            return
        }
        player?.let {
            // For example 0.5 of an 8000 ms duration seeks to 4000 ms.
            val msec = (it.duration * progress).toInt()
            L.i(TAG, "seekTo: $progress, msec:$msec, duration:${it.duration}")
            it.seekTo(msec)
        }
    }

    /**
     * False when no player has been created.
     */
    override fun isPlaying(): Boolean = player?.isPlaying ?: false
}
