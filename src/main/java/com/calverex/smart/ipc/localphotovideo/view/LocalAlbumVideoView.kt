/*
 * Shows a local album video with a cover image drawn over it and a play/pause control, and reports
 * playback progress to a listener. setVideoURI records whether a source exists, and the cover and
 * controller animations and the rewind on reset only run once a URI is set. setData pauses and
 * resets the player, then hands the cover view to a ShowVideoCoverListener to fill. Tapping the
 * controller starts or pauses playback; starting fades the cover and controller and runs a 16 ms
 * timer that posts progress to the UI thread until playback stops. Seek-bar callbacks pause, seek
 * and restart playback.
 */
package com.calverex.smart.ipc.localphotovideo.view

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewPropertyAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.DraweeView
import com.calverex.smart.camera.utils.L
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.camera.ui.databinding.LocalViewCameraAlbumVideoBinding
import com.calverex.smart.ipc.localphotovideo.bean.MediaContentBean
import java.util.Timer
import java.util.TimerTask

class LocalAlbumVideoView : ConstraintLayout {
    private var onAlbumVideoViewListener: OnAlbumVideoViewListener? = null
    private var mControllerViewAnimator: ViewPropertyAnimator? = null
    /**
     * Set only by setVideoURI; when false, setPlayerViewVisibility does nothing and
     * resetVideoPlayerStatus hides the controller instead of rewinding.
     */
    private var hasUri = false
    /**
     * A new Timer is created on each actual start; it is cancelled by its own task once playback
     * stops, or on detach.
     */
    private var mUpdateTimer: Timer? = null
    private var mPlayIconAnimator: ViewPropertyAnimator? = null
    /**
     * True while the cover is at full alpha; cleared as soon as its fade-out begins.
     */
    private var isVideoCoverVisible: Boolean = true
    private var mMediaBean: MediaContentBean? = null
    private var binding: LocalViewCameraAlbumVideoBinding;

    constructor(context: Context) : super(context) {
        binding = LocalViewCameraAlbumVideoBinding.inflate(LayoutInflater.from(context), this)
        initVideoPlayer()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = LocalViewCameraAlbumVideoBinding.inflate(LayoutInflater.from(context), this)
        initVideoPlayer()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        binding = LocalViewCameraAlbumVideoBinding.inflate(LayoutInflater.from(context), this)
        initVideoPlayer()
    }

    /**
     * Runs from every constructor after binding is inflated, because each listener here reads
     * binding.
     */
    private fun initVideoPlayer() {
        resetVideoPlayerStatus()
        binding.mgController.setOnClickListener {

            // When the controller is faded (for example to 0 during playback or in immersion
            // mode), a tap is passed on as a click on this whole view instead of toggling
            // playback.
            if (binding.mgController.alpha != 1f) {
                performClick()
                return@setOnClickListener
            }

            if (binding.mgVideoView.isPlaying) {
                stopVideo()
            } else {
                startVideo()
            }
            onAlbumVideoViewListener?.onPlayStateChanged(binding.mgVideoView.isPlaying)
        }
        // Reporting duration as progress lets a progress bar reach its end before the reset
        // rewinds to 0.
        binding.mgVideoView.setOnCompletionListener {
            onAlbumVideoViewListener?.onProgressChanged(
                binding.mgVideoView.duration,
                binding.mgVideoView.duration
            )
            resetVideoPlayerStatus()
            setPlayerViewVisibility(true)
        }
        binding.mgVideoView.setOnPreparedListener { mp: MediaPlayer ->
            onAlbumVideoViewListener?.onProgressChanged(0, mp.duration)
        }
    }

    /**
     * Makes the cover opaque again and puts the controller back to its stop drawable; it never
     * sets the controller back to VISIBLE.
     */
    private fun resetVideoPlayerStatus() {
        binding.mgVideoCover.alpha = 1f;
        isVideoCoverVisible = true
        binding.mgController.setBackgroundResource(R.drawable.local_album_stop)
        if (hasUri) {
            binding.mgVideoView.seekTo(0)
        } else {
            binding.mgController.visibility = View.GONE
        }
    }

    fun setOnAlbumVideoViewListener(listener: OnAlbumVideoViewListener) {
        onAlbumVideoViewListener = listener
    }

    fun setData(mediaBean: MediaContentBean?, showVideoCoverListener: ShowVideoCoverListener?) {
        mMediaBean = mediaBean
        // Pausing first means the reset rewinds a stopped player and the controller is shown
        // again.
        stopVideo()
        resetVideoPlayerStatus()
        showVideoCoverListener?.onShowCover(binding.mgVideoCover, mediaBean, this)
    }

    fun isPlaying(): Boolean {
        return binding.mgVideoView.isPlaying
    }

    fun startVideo() {
        // Returning early here means a second progress timer is never started for a running video.
        if (binding.mgVideoView.isPlaying) return
        L.d(TAG, "startVideo")
        setPlayerViewVisibility(false)
        binding.mgVideoView.start()
        monitorProgress()
    }

    fun stopVideo() {
        // Does nothing when already paused, so cover and controller are not restored in that case.
        if (!binding.mgVideoView.isPlaying) return
        L.d(TAG, "stopVideo")
        setPlayerViewVisibility(true)
        binding.mgVideoView.pause()
    }

    fun onImmersionModeChanged(isImmersed: Boolean, isAnimate: Boolean) {
        val alpha = if (isImmersed) 0f else 1f
        // Without animation, or while paused, the controller alpha is left unchanged; cancelling
        // first keeps two fades from competing.
        if (isAnimate && isPlaying()) {
            mControllerViewAnimator?.cancel()
            mControllerViewAnimator =
                binding.mgController.animate().alpha(alpha).setDuration(300)
            mControllerViewAnimator?.start()
        }
    }

    /**
     * Hiding fades cover and controller over 400 ms; showing cancels a pending controller fade and
     * snaps it to full alpha, while the cover stays faded until resetVideoPlayerStatus.
     */
    private fun setPlayerViewVisibility(isVisible: Boolean) {
        if (!hasUri) return
        if (!isVisible) {
            isVideoCoverVisible = false
            binding.mgVideoCover.animate().alpha(0f).setDuration(400).start()
            binding.mgController.setBackgroundResource(R.drawable.local_album_start)
            val animator = binding.mgController.animate().alpha(0f).setDuration(400)
            mControllerViewAnimator = animator
            animator.start()
        } else {
            mControllerViewAnimator?.cancel()
            binding.mgController.alpha = 1f
            binding.mgController.setBackgroundResource(R.drawable.local_album_stop)
        }
    }

    /**
     * Timer tasks run on a background thread, so each tick posts to the UI thread; a 16 ms period
     * gives about 60 updates per second, and the first check that finds playback stopped cancels
     * the timer.
     */
    private fun monitorProgress() {
        mUpdateTimer = Timer()
        mUpdateTimer!!.schedule(object : TimerTask() {
            override fun run() {
                post {
                    if (isPlaying()) {
                        onAlbumVideoViewListener?.onProgressChanged(
                            binding.mgVideoView.currentPosition,
                            binding.mgVideoView.duration
                        )
                    } else {
                        mUpdateTimer?.cancel()
                    }
                }
            }
        }, 0, 16)
    }

    fun onActivityRestart() {
        stopVideo()
        // Needed even after stopVideo, which skips this when the video was already paused.
        setPlayerViewVisibility(true)
        resetVideoPlayerStatus()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops ticks from posting to a view that is no longer attached.
        mUpdateTimer?.cancel()
        resetVideoPlayerStatus()
    }

    fun onProgressChanged(value: Int) {
        binding.mgVideoView.seekTo(value)
    }

    fun onStartTrackingTouch() {
        // The flag is true while the cover is opaque, so only a drag over the opaque cover fades
        // it.
        if (isVideoCoverVisible) {
            setPlayerViewVisibility(false)
        }
        // Pausing the VideoView directly, rather than calling stopVideo, keeps the controller
        // hidden during the drag.
        binding.mgVideoView.pause()
    }

    fun onStopTrackingTouch() {
        // Playback resumes 100 ms after the drag ends; startVideo ignores the call if playback
        // already resumed.
        postDelayed({ startVideo() }, 100)
    }

    /**
     * A null URI hides the controller and turns off the cover and controller animations.
     */
    fun setVideoURI(uri: Uri?) {
        hasUri = uri != null
        binding.mgVideoView.setVideoURI(uri)
        if (uri != null) {
            binding.mgController.visibility = View.VISIBLE
        } else {
            binding.mgController.visibility = View.GONE
        }
    }

    fun setVideoErrorListener(l: MediaPlayer.OnErrorListener?) {
        binding.mgVideoView.setOnErrorListener(l)
    }

    interface OnAlbumVideoViewListener {
        fun onPlayStateChanged(isPlaying: Boolean)
        /**
         * Both values come from the VideoView, in milliseconds.
         */
        fun onProgressChanged(progress: Int, max: Int)
    }

    /**
     * Gets the cover view, the bean and this view, so the caller can load the cover image into it.
     */
    fun interface ShowVideoCoverListener {
        fun onShowCover(
            ig: DraweeView<GenericDraweeHierarchy>?,
            mediaBean: MediaContentBean?,
            videoViewLocal: LocalAlbumVideoView?
        )
    }

    companion object {
        private const val TAG = "AlbumVideoView"
    }
}
