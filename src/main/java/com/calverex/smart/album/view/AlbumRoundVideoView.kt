/*
 * A ConstraintLayout that plays one album video through ThingMediaPlayer, drawing each decoded YUV
 * frame into a texture view under a play/pause control button. The player is created and prepared
 * when the view attaches and destroyed when it detaches, and the media path is read only at that
 * moment. startVideo and stopVideo only send commands and swap the button's look. The isPlaying
 * flag changes only when the player listener reports a state. Playback progress goes out through
 * OnAlbumVideoViewListener, and seeks come in through onProgressChanged and the tracking-touch
 * pair.
 */
package com.calverex.smart.album.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewPropertyAnimator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.album.R
import com.calverex.smart.album.bean.MediaBean
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.ipc.yuv.monitor.YUVMonitorTextureView
import com.calverex.smart.mediaplayer.ThingMediaPlayer
import com.calverex.smart.mediaplayer.bean.ThingRunningInfo
import com.calverex.smart.mediaplayer.bean.ThingVideoFrameInfo
import com.calverex.smart.mediaplayer.callback.MediaPlayerListener
import java.nio.ByteBuffer

class AlbumRoundVideoView : ConstraintLayout {

    /**
     * Play/pause button; an alpha of exactly 1 marks it as usable, and any other alpha turns a tap
     * into a click on the whole layout.
     */
    private var mgController: ImageView? = null
    private var mgVideoView: YUVMonitorTextureView? = null

    /**
     * Kept so a later fade, or forcing the button visible, can cancel an animation still running.
     */
    private var mControllerViewAnimator: ViewPropertyAnimator? = null

    // 当前视频播放相关

    private var onAlbumVideoViewListener: OnAlbumVideoViewListener? = null

    /**
     * Set only when a seek drag starts during playback, so the end of the drag knows whether to
     * resume.
     */
    private var shouldRestorePlaying = false

    /**
     * Timestamp of the last rendered frame; progress is reported only when this value changes.
     */
    private var currentPosition: Long = 0

    /**
     * Copied from the MediaBean and narrowed to Int; it keeps its old value when setData gets
     * null.
     */
    private var duration: Int = 0

    private var isPlaying: Boolean = false

    private var mCircleBg: ImageView? = null

    /**
     * Null before the view attaches and after it detaches; every call uses ?., so commands sent
     * then do nothing.
     */
    private var mMediaPlayer: ThingMediaPlayer? = null


    private var mMediaBean: MediaBean? = null

    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.view_camera_album_round_video, this)
        initVideoPlayer()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs
    ) {
        inflate(getContext(), R.layout.view_camera_album_round_video, this)
        initVideoPlayer()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        inflate(getContext(), R.layout.view_camera_album_round_video, this)
        initVideoPlayer()
    }

    /**
     * Finds the child views and wires their taps; the circle background and the video surface both
     * report onClickVideoView.
     */
    private fun initVideoPlayer() {
        mCircleBg = findViewById(R.id.video_circle_bg)
        mCircleBg?.setOnClickListener { onAlbumVideoViewListener?.onClickVideoView() }
        mgController = findViewById(R.id.mg_controller)
        mgController?.setOnClickListener {
            // While the button is faded out during playback or immersion, a tap on it acts as a
            // tap on the layout instead of toggling playback.
            if (mgController?.alpha == 1f) {
                val willPlay = !isPlaying()
                if (isPlaying()) {
                    stopVideo()
                } else {
                    startVideo()
                }
                // isPlaying changes only when the player reports RUNNING, PAUSED or COMPLETE, so
                // this reports the state that the tap requested.
                onAlbumVideoViewListener?.onPlayStateChanged(willPlay)
            } else {
                performClick()
            }
        }
        mgVideoView = findViewById(R.id.mg_video_view)
        mgVideoView?.setOnClickListener { onAlbumVideoViewListener?.onClickVideoView() }
    }

    fun setOnAlbumVideoViewListener(listener: OnAlbumVideoViewListener) {
        this.onAlbumVideoViewListener = listener
        L.i(TAG, "setOnAlbumVideoViewListener:" + listener.hashCode())
    }

    fun setData(mediaBean: MediaBean?) {
        L.i(TAG, "setData:" + JSONObject.toJSONString(mediaBean))
        mMediaBean = mediaBean
        mediaBean?.apply {
            // Narrowing drops the high bits, so a Long duration above Int.MAX_VALUE would wrap.
            this@AlbumRoundVideoView.duration = duration.toInt()
        }
        // Pauses only if the player has reported RUNNING, then seeks back to 0 on the current
        // player; the data source is not changed.
        stopVideo()
        resetVideoPlayerStatus()
    }

    private fun resetVideoPlayerStatus() {
        L.i(TAG, "resetVideoPlayerStatus")
        seekTo(0)
    }

    fun isPlaying(): Boolean {
        return isPlaying
    }

    private fun startVideo() {
        // The guard reads the flag the listener sets, so it does not change until the player
        // reports RUNNING.
        if (isPlaying()) return
        L.i(TAG, "startVideo")
        setPlayerControllerState(false)
        mMediaPlayer?.startPlay()
    }

    fun stopVideo() {
        if (!isPlaying()) return
        L.i(TAG, "stopVideo")
        setPlayerControllerState(true)
        mMediaPlayer?.pause()
    }

    private fun seekTo(msec: Int) {
        L.i(TAG, "seekTo: $msec")
        mMediaPlayer?.seekTo(msec.toLong())
    }

    /**
     * The button fades only when both isAnimate and isPlaying are true; otherwise its alpha stays
     * as it is, so immersion while paused leaves it visible.
     */
    fun onImmersionModeChanged(isImmersed: Boolean, isAnimate: Boolean) {
        L.i(TAG, "onImmersionModeChanged isImmersed:$isImmersed, isAnimate:$isAnimate")
        val targetAlpha = if (isImmersed) 0f else 1f
        if (isAnimate && isPlaying()) {
            mControllerViewAnimator?.cancel()
            mControllerViewAnimator = mgController?.animate()?.alpha(targetAlpha)?.setDuration(300)
            mControllerViewAnimator?.start()
        }
    }

    /**
     * Shows the button at full alpha and pauses playback while the user drags a seek bar.
     */
    fun onStartTrackingTouch() {
        L.i(TAG, "onStartTrackingTouch")
        setPlayerControllerState(true)
        if (isPlaying()) {
            shouldRestorePlaying = true
            mMediaPlayer?.pause()
        }
    }

    fun onStopTrackingTouch() {
        L.i(TAG, "onStopTrackingTouch")
        // Nothing resumes if playback was not running when the drag began.
        if (shouldRestorePlaying) {
            setPlayerControllerState(false)
            shouldRestorePlaying = false
            // Resuming is posted 100 ms later, so startVideo's isPlaying guard is checked only
            // after that delay.
            postDelayed({
                startVideo()
            }, 100)
            onAlbumVideoViewListener?.onStartVideoWhenStopTrackingTouch()
        }
    }

    /**
     * isPause = true cancels any fade and shows local_album_stop at full alpha; false sets
     * local_album_start and fades the button to 0 over 400 ms.
     */
    private fun setPlayerControllerState(isPause: Boolean) {
        L.i(TAG, "setPlayerControllerState isPause:$isPause")
        if (!isPause) {
            mgController?.setBackgroundResource(R.drawable.local_album_start)
            mControllerViewAnimator = mgController?.animate()?.alpha(0f)?.setDuration(400)
            mControllerViewAnimator?.start()
        } else {
            mControllerViewAnimator?.cancel()
            mgController?.alpha = 1f
            mgController?.setBackgroundResource(R.drawable.local_album_stop)
        }
    }

    private val mediaPlayerListener: MediaPlayerListener =
        object : MediaPlayerListener {
            override fun onReceiveVideoFrame(y: ByteBuffer, u: ByteBuffer, v: ByteBuffer, videoFrameInfo: ThingVideoFrameInfo?) {
                // Frames without info are dropped, because rotation, size and timestamp all come
                // from it.
                if (videoFrameInfo == null) return
                val angle = videoFrameInfo.angle_
                // Rotation is posted only when the frame's angle differs from the view's current
                // rotation.
                if (mgVideoView?.rotation != angle) {
                    L.i(TAG, "isMirror:${videoFrameInfo.getMirror()},current angle:$angle")
                    mgVideoView?.run {
                        post { rotation = angle }
                    }
                }

                // initMediaPlayer hides the surface, so the first frame makes it visible again.
                if (mgVideoView?.visibility == GONE) {
                    mgVideoView?.run {
                        post { visibility = VISIBLE }
                    }
                }
                mgVideoView?.updateFrameYUVData(
                    y, u, v,
                    videoFrameInfo.nWidth, videoFrameInfo.nHeight
                )
                // For example, timestamps 0, 0, 40 give only two progress callbacks; the post
                // re-checks isPlaying when it runs, so frames after a pause report nothing.
                if (videoFrameInfo.getTimeStamp() != currentPosition) {
                    currentPosition = videoFrameInfo.getTimeStamp()
                    L.i(
                        TAG,
                        "currentPosition:" + currentPosition + ", max:" + duration
                    )
                    post {
                        if (isPlaying) {
                            onAlbumVideoViewListener?.onProgressChanged(
                                currentPosition.toInt(),
                                duration
                            )
                        }
                    }
                }
            }

            // ulError carries the player state; each code is matched against the companion
            // constants.
            override fun onReceiveRunningInfo(runningInfo: ThingRunningInfo?) {
                L.i(TAG, "onReceiveRunningInfo=======:$runningInfo")
                runningInfo?.also {
                    when (it.ulError) {
                        MEDIA_STATE_IDLE -> {
                            L.i(TAG, "=======IDLE=======")
                        }
                        MEDIA_STATE_INITIALIZED -> {
                            L.i(TAG, "=========Init=========")

                        }
                        MEDIA_STATE_PREPARING -> {
                            L.i(TAG, "=========Preparing=========")
                        }
                        MEDIA_STATE_PREPARED -> {
                            // Resets the listener's progress to 0 of the current duration once
                            // preparing finishes.
                            L.i(TAG, "=========Prepared=========")
                            post {
                                onAlbumVideoViewListener?.onProgressChanged(0, duration)
                            }
                        }
                        MEDIA_STATE_RUNNING -> {
                            isPlaying = true
                            L.i(TAG, "=========Running=========")
                        }
                        MEDIA_STATE_PAUSED -> {
                            isPlaying = false
                            L.i(TAG, "=========Paused=========")

                        }
                        MEDIA_STATE_COMPLETE -> {
                            isPlaying = false
                            L.i(TAG, "=========Complete=========")
                            // When playback ends, the button shows again in its paused state.
                            post { setPlayerControllerState(true) }
                        }
                    }
                }

            }
        }

    fun onActivityRestart() {
        L.i(TAG, "onActivityRestart: ${mMediaBean?.name}")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        L.i(TAG, "onDetachedFromWindow: ${mMediaBean?.name}")
        destroyMediaPlayer()
    }

    /**
     * The listener is unregistered before the player is destroyed, and the field is cleared so
     * later commands do nothing.
     */
    private fun destroyMediaPlayer() {
        mMediaPlayer?.run {
            unRegesiterMediaPlayerListener(mediaPlayerListener)
            destroyMediaPlayer()
        }
        mMediaPlayer = null
    }

    /**
     * Each attach builds a new player and prepares it again from whatever MediaBean is set at that
     * time.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        L.i(TAG, "onAttachedToWindow: ${mMediaBean?.name}")
        initMediaPlayer()
    }


    /**
     * 创建平台播放器，注册监听，以媒体路径作为数据源并异步准备。
     */
    private fun initMediaPlayer() {
        L.i(TAG, "initMediaPlayer")
        mgVideoView?.visibility = GONE
        mMediaPlayer = ThingMediaPlayer().apply {
            createMediaPlayer()
            regesiterMediaPlayerListener(mediaPlayerListener)
            setDataSource(mMediaBean?.mediaUri?.path)
            asyncPrepare()
        }
    }


    /**
     * Entry point for seek-bar values; the value is passed to the player as milliseconds.
     */
    fun onProgressChanged(value: Int) {
        L.i(TAG, "onProgressChanged:$value")
        seekTo(value)
    }

    /**
     * Callbacks to the host; onProgressChanged passes the frame timestamp and the stored duration.
     */
    interface OnAlbumVideoViewListener {
        fun onClickVideoView()
        fun onPlayStateChanged(isPlaying: Boolean)
        fun onStartVideoWhenStopTrackingTouch()
        fun onProgressChanged(progress: Int, max: Int)
    }

    /**
     * State codes compared with ThingRunningInfo.ulError; PAUSED is 6 and COMPLETE is 5.
     */
    companion object {
        const val TAG = "AlbumRoundVideoView_TAG"
        private const val MEDIA_STATE_IDLE = 0
        private const val MEDIA_STATE_INITIALIZED = 1
        private const val MEDIA_STATE_PREPARING = 2
        private const val MEDIA_STATE_PREPARED = 3
        private const val MEDIA_STATE_RUNNING = 4
        private const val MEDIA_STATE_COMPLETE = 5
        private const val MEDIA_STATE_PAUSED = 6
    }

}
