/*
 * A layout that shows a video fetched through VideoDownLoadManager in a VideoView and keeps its
 * height at three quarters of its width. setSource hands the URL to the manager and loads the
 * returned path or URI on the UI thread. The prepared listener then applies the looping and mute
 * settings, sizes an attached seek bar to the duration and restores any position saved by pause.
 * The first play call schedules a task that copies the playback position into the seek bar, so
 * setUpSeekbar must come before it; onDestroy releases the manager and the executor.
 */
package com.calverex.smart.activator.ui.kit.viewutil

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.activator.ui.kit.utils.VideoDownLoadManager
import com.calverex.smart.activator.ui.kit.utils.runOnUiThread
import com.calverex.smart.api.logger.LogUtil
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class VideoPlayView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), GifOrVideoPlayView.PlayableView {
    private val mExecutor = Executors.newScheduledThreadPool(1)


    /**
     * A value of -1 means no saved position; otherwise the prepared listener seeks both the video
     * and the seek bar to it.
     */
    private var mStopTime: Int = -1


    private val mVideoManager = VideoDownLoadManager(getContext())

    internal lateinit var videoView: VideoView
    private lateinit var pb: ProgressBar
    /**
     * Makes sure play schedules the refresh task at most once, even when no seek bar is attached
     * yet.
     */
    private var mIsInit = false

    internal var mSeekBar: SeekBar? = null
    /**
     * Stays true between finger down and up, so the periodic refresh does not move the thumb while
     * the user drags it.
     */
    internal var mIsUserTouch = false

    init {
        View.inflate(context, R.layout.activator_video_play_view, this)
        var isLooping = true
        var needVolumn = false
        // If the context or an attribute is missing, the defaults are looping on and sound off.
        context?.obtainStyledAttributes(attrs, R.styleable.VideoPlayView)?.apply {
            isLooping = getBoolean(R.styleable.VideoPlayView_isLooping, true)
            needVolumn = getBoolean(R.styleable.VideoPlayView_needVolumn, false)
        }
        videoView = findViewById(R.id.videoView)
        pb = findViewById(R.id.pb)
        videoView.setOnPreparedListener { mp ->
            mp.apply {
                this.isLooping = isLooping
            }
            mSeekBar?.apply {
                // The seek bar counts in milliseconds, the same unit as currentPosition in the
                // refresh task and seekTo in the change listener.
                max = videoView.duration
            }
            if (mStopTime != -1) {
                videoView.seekTo(mStopTime)
                mSeekBar?.apply {
                    progress = mStopTime
                }
            }
            // A volume of zero on both channels mutes playback unless needVolumn is set.
            if (!needVolumn) mp.setVolume(0f, 0f)
            pb.visibility = View.GONE
        }
        videoView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceChanged(
                holder: SurfaceHolder,
                format: Int,
                width: Int,
                height: Int
            ) {

            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                // Shows the spinner again when the surface goes away; the next prepare hides it.
                pb.visibility = View.VISIBLE
            }

            override fun surfaceCreated(holder: SurfaceHolder) {

            }

        })
    }

    override fun setLocalSource(url: String) {
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        // Example: a width of 800 gives a height of 600, which replaces whatever height the parent
        // offered.
        val height = width * 3 / 4
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        setMeasuredDimension(width, height)
    }

    fun setUpSeekbar(seekBar: SeekBar) {
        val videoViewHolder = videoView
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only drags seek, so progress set by the refresh task does not loop back into
                // seekTo; a duration of -1 means the video is not prepared yet.
                if (fromUser && videoViewHolder.duration != -1) {
                    videoViewHolder.seekTo(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })
        mSeekBar = seekBar
        mSeekBar?.apply {
            setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    mIsUserTouch = true
                } else if (event.action == MotionEvent.ACTION_UP) {
                    mIsUserTouch = false
                }
                // Returning false lets the seek bar still handle the touch itself.
                false
            }
        }
    }

    fun setOnCompletionListener(listener: (mediaPlayer: MediaPlayer) -> Unit) {
        videoView.setOnCompletionListener { listener.invoke(it) }
    }

    fun isPlaying(): Boolean {
        return videoView.isPlaying
    }

    override fun pause() {
        videoView.pause()
        // Saved so that the next prepare resumes from this point.
        mStopTime = videoView.currentPosition
    }

    override fun resume() {
        videoView.resume()
    }


    override fun setSource(url: String) {

        // Each call registers the URL under a new random key.
        mVideoManager.addParams(UUID.randomUUID().toString(), url)
        mVideoManager.downloadVideo { path, isUri ->
            runOnUiThread {
                if (isUri) {
                    videoView.setVideoURI(Uri.parse(path))
                } else {
                    videoView.setVideoPath(path)
                }
            }
        }
    }

    override fun play() {
        if (!mIsInit) {
            mSeekBar?.apply {
                // Refresh the seek bar from the playback position every 100 ms
                mExecutor.scheduleAtFixedRate({
                    runOnUiThread {
                        if (!mIsUserTouch) {
                            mSeekBar?.progress = videoView.currentPosition
                        }
                    }
                }, 0, 100, TimeUnit.MILLISECONDS)
            }
            mIsInit = true
        }
        videoView.start()
    }

    override fun onDestroy() {
        LogUtil.d("VideoDownLoadManager.TAG", "onDestroy  $mVideoManager")
        mVideoManager.onDestroy()
        // Shutting down cancels the periodic seek bar refresh.
        mExecutor.shutdown()
    }
}
