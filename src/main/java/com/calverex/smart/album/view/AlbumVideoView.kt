/*
 * Shows a local video in a TextureView, with a cover frame and a play/pause control layered over a
 * MediaPlayer. setData stores the item, pauses and rewinds the current player, and rebuilds the
 * player at once if the surface already exists. It also loads a first-frame thumbnail on an IO
 * thread. The surface callbacks create and synchronously prepare the player, and release it again.
 * While playing, a Timer posts progress to the listener every 16 ms. Seek-bar callbacks pause
 * playback during a drag and resume it afterwards through shouldRestorePlaying.
 */
package com.calverex.smart.album.view

import android.content.Context
import android.graphics.SurfaceTexture
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.os.Build
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.view.ViewPropertyAnimator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.calverex.smart.album.R
import com.calverex.smart.album.bean.MediaBean
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.uispecs.component.util.UiThreadUtil
import com.calverex.smart.utils.ToastUtil
import java.io.IOException
import java.util.Timer
import java.util.TimerTask

/**
 * Plays the uri of a MediaBean on a TextureView. A player is created each time the surface becomes
 * available, or for a new item while the surface exists, and released when the surface is destroyed.
 */
class AlbumVideoView : ConstraintLayout, TextureView.SurfaceTextureListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnErrorListener {

    private var mgVideoView: TextureView? = null
    /**
     * Holds the most recent progress timer, which is cancelled by its own tick once playback
     * stops, or on detach.
     */
    private var mUpdateTimer: Timer? = null
    /**
     * Stays null until a surface is available and a media uri is set, and is reset to null
     * whenever the player is released.
     */
    private var mMediaPlayer: MediaPlayer? = null
    private var mgVideoCover: SimpleDraweeView? = null
    private var mgController: ImageView? = null
    private var mControllerViewAnimator: ViewPropertyAnimator? = null
    private var mMediaBean: MediaBean? = null
    private var shouldRestorePlaying = false // flag for if restart video when stoptrackingtouch
    /**
     * Tracks the last requested cover state, so the seek handlers start the fade-out only when the
     * cover is still showing.
     */
    private var isVideoCoverVisible = true

    private var onAlbumVideoViewListener: OnAlbumVideoViewListener? = null

    /**
     * Every constructor inflates the same layout before initVideoPlayer, because that method looks
     * up the inflated children.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_camera_album_video, this)
        initVideoPlayer()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_camera_album_video, this)
        initVideoPlayer()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        inflate(context, R.layout.view_camera_album_video, this)
        initVideoPlayer()
    }

    /**
     * Initialize the contents of the view.
     */
    private fun initVideoPlayer() {
        mgVideoCover = findViewById(R.id.mg_video_cover)
        // Runs before any player exists, so the seekTo(0) inside it does nothing here and only the
        // cover is shown.
        resetVideoPlayerStatus()
        mgController = findViewById(R.id.mg_controller)
        mgController?.setOnClickListener {
            // if controller is invisible, its alpha is 0
            // if user cancel immersion mode by a single click, its alpha is 1
            if (mgController?.alpha != 1f) {
                // When the controller is not fully opaque (hidden in immersion mode, or partway
                // through a fade), the tap counts as a click on this whole view instead of
                // toggling playback.
                performClick()
                return@setOnClickListener
            }

            if (isPlaying) {
                stopVideo()
            } else {
                startVideo()
            }

            // Reported after the toggle, so the listener receives the player's actual state rather
            // than the intent of the tap.
            onAlbumVideoViewListener?.onPlayStateChanged(isPlaying)
        }
        mgVideoView = findViewById(R.id.mg_video_view)
        mgVideoView?.surfaceTextureListener = this
    }

    private fun resetVideoPlayerStatus() {
        setVideoCoverVisibility(true)
        seekTo(0)
    }

    fun setOnAlbumVideoViewListener(listener: OnAlbumVideoViewListener) {
        onAlbumVideoViewListener = listener
    }

    fun setData(mediaBean: MediaBean?) {
        this.mMediaBean = mediaBean
        // Pausing and rewinding here act on the previous player, before it is replaced for the new
        // item.
        stopVideo()
        resetVideoPlayerStatus()
        val mediaUri = mMediaBean?.mediaUri ?: return
        val texture = mgVideoView?.surfaceTexture
        // The framework does not call onSurfaceTextureAvailable again for a surface that already
        // exists. So the old player is released and the callback is invoked directly to build a
        // player for the new uri.
        if (texture != null) {
            mMediaPlayer?.release()
            mMediaPlayer = null
            onSurfaceTextureAvailable(texture, mgVideoView?.width ?: 0, mgVideoView?.height ?: 0)
        }
        // read thumbnail in another thread, incase block main thread
        ThreadEnv.io().execute {
            val thumbnailMediaMetadataRetriever = MediaMetadataRetriever()
            try {
                thumbnailMediaMetadataRetriever.setDataSource(context, mediaUri)
                // Takes the frame closest to time 0 µs as the cover image.
                val bitmap = thumbnailMediaMetadataRetriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST)
                UiThreadUtil.runOnUiThread {
                    // Checks the uri against the current item, so a slow retrieval for an earlier
                    // item cannot overwrite a newer cover.
                    if (mMediaBean?.mediaUri == mediaUri) {
                        val drawable: Drawable = BitmapDrawable(resources, bitmap)
                        mgVideoCover?.setImageDrawable(drawable)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                thumbnailMediaMetadataRetriever.release()
            }
        }
    }

    /**
     * Is false whenever no player exists.
     */
    val isPlaying: Boolean
        get() = mMediaPlayer?.isPlaying == true

    fun startVideo() {
        // The early return stops a redundant call from restarting the fade or scheduling a second
        // progress timer.
        if (isPlaying) return
        L.d(TAG, "startVideo")
        setVideoCoverVisibility(false)
        setPlayerControllerState(false)
        mMediaPlayer?.start()
        monitorProgress()
    }

    fun stopVideo() {
        // Pause the video only if it is playing
        if (!isPlaying) return
        L.d(TAG, "stopVideo")
        setPlayerControllerState(true)
        if (isPlaying) {
            mMediaPlayer?.pause()
        }
    }

    fun onImmersionModeChanged(isImmersion: Boolean, isAnimate: Boolean) {
        val alpha = if (isImmersion) 0f else 1f
        // when pause playing video, controller view should always show no matter in immersion mode or in normal mode
        if (!isAnimate || !isPlaying) return
        mControllerViewAnimator?.cancel()
        mControllerViewAnimator = mgController?.animate()?.alpha(alpha)?.setDuration(300)
        mControllerViewAnimator?.start()
    }

    /**
     * A true argument cancels any pending fade, makes the controller opaque and shows the stop
     * drawable. A false argument shows the start drawable and fades the controller out over 400
     * ms.
     */
    private fun setPlayerControllerState(isPause: Boolean) {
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

    /**
     * Showing the cover is immediate, while hiding it fades over 400 ms. The flag is updated
     * first, so callers see the target state even during the fade.
     */
    private fun setVideoCoverVisibility(show: Boolean) {
        isVideoCoverVisible = show
        if (show) {
            mgVideoCover?.alpha = 1f
        } else {
            mgVideoCover?.animate()?.alpha(0f)?.setDuration(400)?.start()
        }
    }

    private fun monitorProgress() {
        val updateTimer = Timer().also {
            mUpdateTimer = it
        }
        // Fires immediately and then every 16 ms. The Timer thread only posts to the UI thread,
        // where the player is read. A tick that finds playback stopped cancels the timer, which
        // ends the loop.
        updateTimer.schedule(object : TimerTask() {
            override fun run() {
                // UI update
                post {
                    if (isPlaying) {
                        // report current position and duration
                        val mediaPlayer = mMediaPlayer ?: return@post
                        // Both values are in milliseconds, as MediaPlayer reports them.
                        onAlbumVideoViewListener?.onProgressChanged(mediaPlayer.currentPosition, mediaPlayer.duration)
                    } else {
                        mUpdateTimer?.cancel()
                    }
                }
            }
        }, 0, 16)
    }

    /**
     * Pauses playback and resets the player state.
     */
    fun onActivityRestart() {
        stopVideo()
        setPlayerControllerState(true)
        resetVideoPlayerStatus()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops further posts after detach. The player itself is released only through
        // onSurfaceTextureDestroyed.
        mUpdateTimer?.cancel()
        resetVideoPlayerStatus()
    }

    fun onProgressChanged(progress: Int) {
        if (isVideoCoverVisible) {
            setVideoCoverVisibility(false)
        }

        // The progress value is in milliseconds. The cover is hidden first so the frame being
        // sought becomes visible.
        seekTo(progress)
    }

    private fun seekTo(millisecond: Int) {
        // On API 26 and above, SEEK_CLOSEST lands on the exact frame. Older versions use the
        // default seek, which may stop at a nearby sync frame.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mMediaPlayer?.seekTo(millisecond.toLong(), MediaPlayer.SEEK_CLOSEST)
        } else {
            mMediaPlayer?.seekTo(millisecond)
        }
    }

    fun onStartTrackingTouch() {
        setPlayerControllerState(true)
        if (isVideoCoverVisible) {
            setVideoCoverVisibility(false)
        }

        if (isPlaying) {
            // Set only when a drag interrupts actual playback, so a paused video stays paused
            // after the drag ends.
            shouldRestorePlaying = true
            mMediaPlayer?.pause()
        }
    }

    fun onStopTrackingTouch() {
        if (shouldRestorePlaying) {
            setPlayerControllerState(false)
            shouldRestorePlaying = false
            // Resumes after 100 ms through the view's message queue. startVideo then hides the
            // cover and starts a new progress timer.
            postDelayed({ startVideo() }, 100)
            onAlbumVideoViewListener?.onStartVideoWhenStopTrackingTouch()
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {

    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // release player if quit this activity
        mMediaPlayer?.release()
        mMediaPlayer = null
        return true
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        // The Surface is created before the uri check, so the finally block releases it on every
        // path, including the early return.
        val s = Surface(surface)
        // create player
        try {
            // get uri for playing video
            val mediaUri = mMediaBean?.mediaUri ?: return
            mMediaPlayer = MediaPlayer()
            mMediaPlayer?.also {
                it.setOnBufferingUpdateListener(this)
                it.setOnCompletionListener(this)
                it.setOnPreparedListener(this)
                it.setOnVideoSizeChangedListener(this)
                it.setOnErrorListener(this)
                it.setDataSource(context, mediaUri)
                it.setSurface(s)
                it.prepare()
                it.setAudioStreamType(AudioManager.STREAM_MUSIC)
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            onPlayerPrepareFailed()
        } catch (e: SecurityException) {
            e.printStackTrace()
            onPlayerPrepareFailed()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            onPlayerPrepareFailed()
        } catch (e: IOException) {
            e.printStackTrace()
            onPlayerPrepareFailed()
        } finally {
            // The player keeps its own reference to the surface.
            s.release()
        }
    }

    private fun onPlayerPrepareFailed() {
        mMediaPlayer?.release()
        mMediaPlayer = null
        // Passes a null player, MEDIA_ERROR_UNKNOWN and an extra of 0, so the user sees the same
        // toast as for a playback error.
        onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
    }

    override fun onBufferingUpdate(mp: MediaPlayer?, percent: Int) {
    }

    override fun onCompletion(mp: MediaPlayer?) {
        // Only switches the controller to the paused look; the position is not rewound here.
        setPlayerControllerState(true)
    }

    override fun onPrepared(mp: MediaPlayer?) {
        if (mp != null) {
            // Reports position 0 together with the duration, so a listener can set its seek range
            // once the player is prepared.
            onAlbumVideoViewListener?.onProgressChanged(0, mp.duration)
        }
    }

    override fun onVideoSizeChanged(mp: MediaPlayer?, width: Int, height: Int) {
        // Posted so that this view's measured width and height are available when the ratios are
        // computed.
        mgVideoView?.post {
            if (mMediaBean == null) {
                return@post
            }

            // get width height
            val lp = mgVideoView?.layoutParams as FrameLayout.LayoutParams
            val widthPxRatio: Float
            val heightPxRatio: Float
            // Fits the video inside the view. For example, a 1080x2400 video in a 1080x1920 view
            // has 2.22 > 1.78, so the height fills 1920 and the width becomes 864. A 480x800 video
            // there has 1.67 < 1.78, so the width fills 1080 and the height becomes 1800.
            if (height.toFloat() / width > this.height.toFloat() / this.width) {
                // video = 480/800, screen = 1080/1920 => video as standard height
                heightPxRatio = this.height.toFloat()
                widthPxRatio = width.toFloat() / height * heightPxRatio
            } else {
                widthPxRatio = this.width.toFloat()
                heightPxRatio = height.toFloat() / width * widthPxRatio
            }
            lp.width = widthPxRatio.toInt()
            lp.height = heightPxRatio.toInt()

            // set textureLayout params
            mgVideoView?.setLayoutParams(lp)
            // set thumbnailvideo layout params
            val clp = mgVideoCover?.layoutParams
            clp?.width = widthPxRatio.toInt()
            clp?.height = heightPxRatio.toInt()
            // The cover gets the same size, so the thumbnail lies exactly over the video frame.
            mgVideoCover?.setLayoutParams(clp)
        }
    }

    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        L.e(TAG, "Error ($what,$extra)")
        val messageFormat = resources.getString(R.string.ipc_errmsg_play_error)
        val error = String.format(messageFormat, what.toString())
        ToastUtil.showToast(context, error)
        return true
    }

    /**
     * Callbacks arrive on the UI thread: play state after a controller tap, position and duration
     * in ms, and a notice when a drag end resumes playback.
     */
    interface OnAlbumVideoViewListener {
        fun onPlayStateChanged(isPlaying: Boolean)
        fun onProgressChanged(progress: Int, max: Int)
        fun onStartVideoWhenStopTrackingTouch()
    }

    companion object {
        private const val TAG = "AlbumVideoView"


        /**
         * play errorCode for video size out of limit
         */
        const val PLAY_ERROR_CODE_OUT_OFF_SIZE = "100"
    }
}
