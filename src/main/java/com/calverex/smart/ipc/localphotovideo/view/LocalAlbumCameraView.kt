/*
 * Plays one album file from a camera device inside a ConstraintLayout, with a play button, a seek
 * bar, current and total time labels and a loading or error overlay. The host calls setPresenter
 * so the video surface can be created, setData to pick the file, and registerP2pCameraListener so
 * decoded frames can drive the UI. Taps and seek drags go through startPlay, pausePlay and
 * resumePlay, which ask the presenter to act and set a pending REQUEST_PLAY state. Only the frame
 * listener moves the view to PLAYING, when a frame reports isFirstFrame. The shared playStatus
 * field decides what a tap does and is reported to the listener, and the hosting activity's
 * lifecycle stops, restarts and unregisters playback.
 */
package com.calverex.smart.ipc.localphotovideo.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewPropertyAnimator
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.calverex.smart.camera.camerasdk.bean.ThingVideoFrameInfo
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack
import com.calverex.smart.camera.middleware.widget.AbsVideoViewCallback
import com.calverex.smart.camera.utils.L
import com.calverex.smart.homepage.getAppString
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.camera.ui.databinding.LocalAlbumContentItemCameraviewBinding
import com.calverex.smart.ipc.localphotovideo.bean.MediaContentBean
import com.calverex.smart.ipc.localphotovideo.presenter.IAlbumContentPresenter
import com.calverex.smart.ipc.localphotovideo.utils.DeviceLocalAlbumTools
import com.calverex.smart.uispecs.component.SeekBar
import java.nio.ByteBuffer
import java.util.Timer

/**
 * Each of the three constructors repeats the same setup: inflate the layout into this view, wire
 * the play button and seek bar, and observe the activity lifecycle.
 */
class LocalAlbumCameraView : ConstraintLayout {

    companion object {
        private const val TAG = "LocalAlbumCameraView"
        /**
         * The four status values are distinct: PLAYING is 1, PAUSE is 1 shl 1 = 2, STOP is 3 and
         * REQUEST_PLAY is 4, so equality checks on playStatus never confuse two states.
         */
        const val PLAY_STATUS_PLAYING = 1
        const val PLAY_STATUS_PAUSE = 1 shl 1
        const val PLAY_STATUS_STOP = 3
        const val PLAY_STATUS_REQUEST_PLAY = 4
    }
    private var isVideoCoverVisible = true
    private var onAlbumVideoViewListener: OnLocalAlbumVideoViewListener? = null
    private var mPresenter: IAlbumContentPresenter? = null
    private val binding: LocalAlbumContentItemCameraviewBinding
    private var mControllerViewAnimator: ViewPropertyAnimator? = null
    private var mPlayIconAnimator: ViewPropertyAnimator? = null

    /**
     * The view starts in STOP, so the first tap on the play button goes to startPlay.
     */
    private var playStatus = PLAY_STATUS_STOP
    private var mMediaBean: MediaContentBean? = null
    private var mUpdateTimer: Timer? = null
    /**
     * This is the backing value for currentProgressSecond, the last frame second shown on the seek
     * bar. It is used to skip repeated UI updates for frames within the same second.
     */
    private var currentProgressSecondValue: Long = 0
    private var hasUri = false

    /**
     * The listener is lazy and held by the view, so the instance registered in
     * registerP2pCameraListener is the one removed in onActivityDestroy.
     */
    val p2pCameraListener: AbsP2pCameraListener by lazy {
        object : AbsP2pCameraListener() {
            override fun onReceiveFrameYUVData(
                sessionId: Int,
                y: ByteBuffer?,
                u: ByteBuffer?,
                v: ByteBuffer?,
                videoFrameInfo: ThingVideoFrameInfo?,
                camera: Any?,
            ) {
                // Frames that arrive before setData has supplied a media bean are dropped.
                val mediaBean = this@LocalAlbumCameraView.mMediaBean ?: return
                if (videoFrameInfo == null) {
                    log("onReceiveFrameYUVData: videoFrameInfo is null")
                    return
                }
                // durationLong is divided by 1000 to compare with timeStamp, and timeStamp is
                // multiplied by 1000 for parseDuration, so the duration is in milliseconds and the
                // timestamp in seconds.
                val duration = mediaBean.durationLong
                // The UI changes are posted to the view's message queue. The first frame ends the
                // pending request: status becomes PLAYING, the controls are re-enabled and the
                // loading overlay and play button are hidden.
                if (videoFrameInfo.isFirstFrame()) {
                    this@LocalAlbumCameraView.post {
                        setPlayStatus(PLAY_STATUS_PLAYING)
                        enablePlayOpertaion(true)
                        hideCameraLoading()
                        binding.ivLocalCameraPlay.visibility = View.GONE
                        setPlayIcon(R.drawable.local_album_start)
                    }
                }
                // Frames past the end are ignored. For example, with a 65000 ms duration the limit
                // is 65, so a timestamp of 66 leaves the seek bar alone.
                if (videoFrameInfo.timeStamp <= duration / 1000) {
                    // The UI updates only when the second changes, or on every frame while the
                    // stored second is 0. For example, timestamps 5, 5, 5, 6 post two updates, at
                    // 5 and at 6.
                    if (currentProgressSecond == 0L || currentProgressSecond != (videoFrameInfo.timeStamp)) {
                        currentProgressSecond = videoFrameInfo.timeStamp.toLong()
                        this@LocalAlbumCameraView.post {
                            // The seek bar max is set again on each update, so it always matches
                            // the current bean's duration in whole seconds.
                            binding.localCameraSeekBar.max = (duration / 1000).toInt()
                            binding.localCameraSeekBar.progress = videoFrameInfo.timeStamp.toInt()
                            if (videoFrameInfo.isFirstFrame()) {
                                log("position: $videoFrameInfo duration: $duration")
                            }
                            binding.localCameraCurrentTime.text =
                                DeviceLocalAlbumTools.parseDuration((videoFrameInfo.timeStamp * 1000))
                        }
                    }
                }
            }
        }
    }

    /**
     * The observer routes the hosting activity's resume, pause and destroy events to playback
     * control and ignores all other events.
     */
    private val lifecycleObserver: LifecycleEventObserver = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> onActivityResume()
            Lifecycle.Event.ON_PAUSE -> onActivityPause()
            Lifecycle.Event.ON_DESTROY -> onActivityDestroy()
            else -> Unit
        }
    }

    var currentProgressSecond: Long
        get() = currentProgressSecondValue
        set(value) {
            this.currentProgressSecondValue = value
        }

    constructor(context: Context) : super(context) {
        binding = LocalAlbumContentItemCameraviewBinding.inflate(LayoutInflater.from(context), this)

        // A tap is handled by the current status. PLAYING pauses, PAUSE resumes and STOP starts
        // from 0. REQUEST_PLAY has no branch, so taps while a request is pending do nothing.
        binding.ivLocalCameraPlay.setOnClickListener {
            if (isPlaying()) {
                pausePlay()
            } else if (playStatus == PLAY_STATUS_PAUSE) {
                resumePlay()
            } else if (playStatus == PLAY_STATUS_STOP) {
                log("ivLocalCameraPlay click")
                startPlay()
            }
        }
        binding.localCameraSeekBar.apply {
            setScrubberColor(Color.WHITE)
            setTrackColor(Color.WHITE)
            setRippleColor(Color.WHITE)
            setThumbColor(Color.WHITE, Color.WHITE)
            setIndicatorPopupEnabled(false)
            setOnProgressChangeListener(object : SeekBar.OnProgressChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, value: Int, fromUser: Boolean) {
                    // Only user drags store the new start second, but the time label follows every
                    // change, including progress set from frames.
                    if (fromUser) {
                        this@LocalAlbumCameraView.onProgressChanged(value)
                    }
                    binding.localCameraCurrentTime.text = DeviceLocalAlbumTools.parseDuration(value * 1000L)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    this@LocalAlbumCameraView.onStartTrackingTouch()
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    this@LocalAlbumCameraView.onStopTrackingTouch()
                }
            })
        }
        (context as? AppCompatActivity)?.lifecycle?.addObserver(lifecycleObserver)
    }

    /**
     * Same setup as the single-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = LocalAlbumContentItemCameraviewBinding.inflate(LayoutInflater.from(context), this)

        binding.ivLocalCameraPlay.setOnClickListener {
            if (isPlaying()) {
                pausePlay()
            } else if (playStatus == PLAY_STATUS_PAUSE) {
                resumePlay()
            } else if (playStatus == PLAY_STATUS_STOP) {
                log("ivLocalCameraPlay click")
                startPlay()
            }
        }
        binding.localCameraSeekBar.apply {
            setScrubberColor(Color.WHITE)
            setTrackColor(Color.WHITE)
            setRippleColor(Color.WHITE)
            setThumbColor(Color.WHITE, Color.WHITE)
            setIndicatorPopupEnabled(false)
            setOnProgressChangeListener(object : SeekBar.OnProgressChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, value: Int, fromUser: Boolean) {
                    if (fromUser) {
                        this@LocalAlbumCameraView.onProgressChanged(value)
                    }
                    binding.localCameraCurrentTime.text = DeviceLocalAlbumTools.parseDuration(value * 1000L)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    this@LocalAlbumCameraView.onStartTrackingTouch()
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    this@LocalAlbumCameraView.onStopTrackingTouch()
                }
            })
        }
        (context as? AppCompatActivity)?.lifecycle?.addObserver(lifecycleObserver)
    }

    /**
     * Same setup as the single-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        binding = LocalAlbumContentItemCameraviewBinding.inflate(LayoutInflater.from(context), this)

        binding.ivLocalCameraPlay.setOnClickListener {
            if (isPlaying()) {
                pausePlay()
            } else if (playStatus == PLAY_STATUS_PAUSE) {
                resumePlay()
            } else if (playStatus == PLAY_STATUS_STOP) {
                log("ivLocalCameraPlay click")
                startPlay()
            }
        }
        binding.localCameraSeekBar.apply {
            setScrubberColor(Color.WHITE)
            setTrackColor(Color.WHITE)
            setRippleColor(Color.WHITE)
            setThumbColor(Color.WHITE, Color.WHITE)
            setIndicatorPopupEnabled(false)
            setOnProgressChangeListener(object : SeekBar.OnProgressChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, value: Int, fromUser: Boolean) {
                    if (fromUser) {
                        this@LocalAlbumCameraView.onProgressChanged(value)
                    }
                    binding.localCameraCurrentTime.text = DeviceLocalAlbumTools.parseDuration(value * 1000L)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    this@LocalAlbumCameraView.onStartTrackingTouch()
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    this@LocalAlbumCameraView.onStopTrackingTouch()
                }
            })
        }
        (context as? AppCompatActivity)?.lifecycle?.addObserver(lifecycleObserver)
    }

    fun setOnAlbumVideoViewListener(listener: OnLocalAlbumVideoViewListener) {
        this.onAlbumVideoViewListener = listener
    }

    /**
     * Setting the presenter also creates the video surface, which needs the presenter's devid. A
     * null presenter or empty devid leaves no surface.
     */
    fun setPresenter(presenter: IAlbumContentPresenter?) {
        mPresenter = presenter
        initCameraView()
    }

    /**
     * This must run after setPresenter. With no presenter or no camera, nothing is registered and
     * frames never reach this view.
     */
    fun registerP2pCameraListener() {
        mPresenter?.p2PCamera?.registerP2PCameraListener(p2pCameraListener)
    }

    /**
     * Immersed mode fades the controls to alpha 0, and leaving it fades them back to 1. A GONE
     * play button is made visible first so it can take part in the fade.
     */
    fun onImmersionModeChanged(isImmersed: Boolean, isAnimate: Boolean) {
        val alpha = if (isImmersed) 0f else 1f
        if (binding.ivLocalCameraPlay.visibility == View.GONE) {
            binding.ivLocalCameraPlay.visibility = View.VISIBLE
        }
        if (isAnimate) {
            // The fade runs only while playing. Any running animator is cancelled first, so a new
            // fade replaces one that is still in flight rather than competing with it.
            if (isPlaying()) {
                mControllerViewAnimator?.cancel()
                mControllerViewAnimator = binding.localCameraControlLayout
                    .animate()
                    .alpha(alpha)
                    .setDuration(300)
                mControllerViewAnimator?.start()

                mPlayIconAnimator?.cancel()
                mPlayIconAnimator = binding.ivLocalCameraPlay
                    .animate()
                    .alpha(alpha)
                    .setDuration(300)
                mPlayIconAnimator?.start()
            }
        }

    }

    private fun setPlayIcon(resId: Int) {
        binding.ivLocalCameraPlay.setBackgroundResource(resId)
    }

    /**
     * 播放相册文件
     */
    fun startPlay(startTime: Int = 0) {
        // Starting does nothing without a media bean. Otherwise the view enters REQUEST_PLAY,
        // locks the controls and shows the loading overlay before any device call.
        if (mMediaBean != null) {
            log("startPlay")
            setPlayStatus(PLAY_STATUS_REQUEST_PLAY)
            enablePlayOpertaion(false)
            showCameraLoading()
            // Current playback is stopped, then the preview, and then the real start runs. It runs
            // whichever way each stop ends, so all four callback paths lead to doRealStartPlay
            // with the same startTime.
            stopPlay(object : OperationDelegateCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                    stopPreview(object : OperationDelegateCallBack {
                        override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                            doRealStartPlay(startTime)
                        }

                        override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                            doRealStartPlay(startTime)
                        }
                    })
                }


                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                    stopPreview(object : OperationDelegateCallBack {
                        override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                            doRealStartPlay(startTime)
                        }

                        override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                            doRealStartPlay(startTime)
                        }
                    })
                }
            })
        }
    }

    private fun stopPreview(callBack: OperationDelegateCallBack) {
        log("stopPreview enter");
        // When the activity is finishing, the callback is never invoked, so the chain in startPlay
        // ends here and doRealStartPlay is not called.
        if ((context as? AppCompatActivity)?.isFinishing == true) {
            log("stopPreview: activity is finishing");
            return;
        }
        mPresenter?.stopPreview(callBack);
    }
    /**
     * 是否允许操作进度条、播放按钮
     */
    private fun enablePlayOpertaion(enable: Boolean) {
        log("enablePlayOpertaion $enable")
        // While disabled, the play button does not deliver clicks, so a second tap cannot start
        // another request while one is pending.
        binding.ivLocalCameraPlay.isEnabled = enable
        binding.localCameraSeekBar.isEnabled = enable
    }

    /**
     * 播放文件
     */
    internal fun doRealStartPlay(startTime: Int = 0) {
        log("doRealStartPlay enter");
        // When the activity is finishing, no play request is sent.
        if ((context as? AppCompatActivity)?.isFinishing == true) {
            log("doRealStartPlay: activity is finishing");
            return;
        }
        mMediaBean?.let { bean ->
            log("doRealStartPlay $startTime");
            // The seek position is written into the bean, and the bean is handed to the presenter,
            // so the requested start second travels inside the bean.
            bean.startTime = startTime
            mPresenter?.startPlayAlbumFile(
                bean,
                callBack = object : OperationDelegateCallBack {
                    // Success does not change status here. The view stays in REQUEST_PLAY until
                    // the frame listener sees the first frame.
                    override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                    }

                    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                        // On failure the view returns to STOP, shows the error with its code and
                        // re-enables the controls so the user can retry.
                        setPlayStatus(PLAY_STATUS_STOP)
                        errorCameraUI(
                            R.string.ipc_status_stream_failed,
                            R.string.ipc_panel_monitor_retry, errCode
                        )
                        enablePlayOpertaion(true)
                    }
                }, suspendCallBack = object : OperationDelegateCallBack {
                    // Both outcomes of suspendCallBack reset the view to STOP, with the play
                    // button visible and showing the stopped icon.
                    override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                        setPlayStatus(PLAY_STATUS_STOP)
                        binding.ivLocalCameraPlay.visibility = View.VISIBLE
                        setPlayIcon(R.drawable.local_album_stop)
                    }


                    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                        setPlayStatus(PLAY_STATUS_STOP)
                        binding.ivLocalCameraPlay.visibility = View.VISIBLE
                        setPlayIcon(R.drawable.local_album_stop)
                    }
                })
        }
    }

    private fun errorCameraUI(errorResId: Int, retryResId: Int, errorCode: Int) {
        // The error text is the message followed by the code in parentheses. For example, errCode
        // 5 gives "<message>(5)".
        binding.localCameraLoadingImg.setErrorState(
            "${getAppString(errorResId)}(${errorCode})",
            getAppString(retryResId),
        )
    }

    private fun showCameraLoading() {
        // The play button is hidden while loading, so it cannot be tapped until a first frame, a
        // failure or a stop brings it back.
        binding.ivLocalCameraPlay.visibility = View.GONE
        binding.localCameraLoadingImg.visibility = View.VISIBLE
        binding.localCameraLoadingImg.setState(1, context.getString(R.string.ipc_status_stream))
    }

    private fun hideCameraLoading() {
        binding.localCameraLoadingImg.visibility = View.GONE
    }

    /**
     * All status changes go through this method, so the listener is told about each one, including
     * repeats of the same value.
     */
    private fun setPlayStatus(status: Int) {
        log("setPlayStatus $status")
        playStatus = status
        onAlbumVideoViewListener?.onPlayStateChanged(playStatus)
    }

    /**
     * 恢复播放
     */
    private fun resumePlay() {
        // Resume follows the same pending pattern as startPlay, but it skips the stop steps and
        // sends resumePlayAlbumFile directly.
        if (mMediaBean != null) {
            log("resumePlay")
            setPlayStatus(PLAY_STATUS_REQUEST_PLAY)
            enablePlayOpertaion(false)
            showCameraLoading()
            mPresenter?.resumePlayAlbumFile(object : OperationDelegateCallBack {
                // Success is empty. The status stays REQUEST_PLAY until the frame listener sets
                // PLAYING.
                override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                    setPlayStatus(PLAY_STATUS_STOP)
                    setPlayIcon(R.drawable.local_album_stop)
                    errorCameraUI(
                        R.string.ipc_errmsg_stream_connectfail,
                        R.string.ipc_panel_monitor_retry, errCode
                    )
                    enablePlayOpertaion(true)
                }
            })
        }
    }

    /**
     * 暂停播放
     */
    private fun pausePlay() {
        // PAUSE is set and the play icon shown before the presenter is asked. Both callbacks are
        // empty, so a failed pause still leaves the view in PAUSE.
        if (mMediaBean != null) {
            log("pausePlay")
            setPlayStatus(PLAY_STATUS_PAUSE)
            binding.ivLocalCameraPlay.visibility = View.VISIBLE
            setPlayIcon(R.drawable.local_album_stop)
            mPresenter?.pausePlayAlbumFile(object : OperationDelegateCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                }
            })
        }
    }

    fun stopPlay(callBack: OperationDelegateCallBack) {
        // Without a media bean the presenter is not called and the callback never runs.
        if (mMediaBean != null) {
            log("stopPlay with callBack")
            mPresenter?.stopPlayAlbumFile(callBack)
        }
    }

    /**
     * 停止播放
     */
    fun stopPlay() {
        // The UI is reset to STOP at second 0 right away, whatever the outcome of the device stop,
        // since both callbacks are empty.
        log("stopPlay")
        setPlayStatus(PLAY_STATUS_STOP)
        binding.localCameraSeekBar.progress = 0
        binding.localCameraCurrentTime.text = DeviceLocalAlbumTools.parseDuration(0L)
        binding.ivLocalCameraPlay.visibility = View.VISIBLE
        setPlayIcon(R.drawable.local_album_stop)
        stopPlay(object : OperationDelegateCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
            }
        })
    }

    private fun initCameraView() {
        // With a null presenter or a null or empty devid, no video view is created and no click
        // forwarding is set up.
        if (TextUtils.isEmpty(mPresenter?.devid)) {
            log("initCameraView: devid is empty")
            return
        }
        binding.localCameraView.setViewCallback(object : AbsVideoViewCallback() {
            // Once the surface exists, it is handed to the camera so frames can be drawn into it.
            override fun onCreated(view: Any) {
                super.onCreated(view)
                mPresenter?.p2PCamera?.generateCameraView(view)
            }

            override fun videoViewClick() {
                super.videoViewClick()
                // Taps on the video surface are passed on as a click on this whole view, so click
                // listeners set on it still fire.
                this@LocalAlbumCameraView.performClick()
            }
        })
        binding.localCameraView.createVideoView(mPresenter?.devid)
    }

    /**
     * setData does not start playback. It resets progress to 0 and shows the loading overlay until
     * a start request produces a first frame.
     */
    fun setData(mediaBean: MediaContentBean?, videoLoadListener: VideoLoadListener?) {
        mMediaBean = mediaBean
        log("setData")
        binding.localCameraSeekBar.progress = 0
        binding.localCameraCurrentTime.text = DeviceLocalAlbumTools.parseDuration(0L)
        showCameraLoading()
        binding.localCameraTotalTime.text = mMediaBean?.duration
        // loadSuccess is null when there is no presenter, because the safe call gives null instead
        // of a Boolean.
        videoLoadListener?.onVideoLoaded(mPresenter?.checkVideoAvailable(mMediaBean), mMediaBean)
    }

    fun isPlaying(): Boolean {
        return playStatus == PLAY_STATUS_PLAYING
    }

    fun onActivityRestart() {

    }

    /**
     * Leaving the activity stops playback and resets progress to 0.
     */
    private fun onActivityPause() {
        log("onActivityPause")
        stopPlay()
    }

    /**
     * Returning starts again from second 0, because startPlay is called with its default. Without
     * a bean it does nothing.
     */
    private fun onActivityResume() {
        log("onActivityResume")
        startPlay()
    }

    private fun onActivityDestroy() {
        log("onActivityDestroy")
        // The frame listener and the lifecycle observer are both removed, so no further frames or
        // events reach this view.
        mPresenter?.p2PCamera?.removeOnP2PCameraListener(p2pCameraListener)
        (context as? AppCompatActivity)?.lifecycle?.removeObserver(lifecycleObserver)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        log("onAttachedToWindow")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        log("onDetachedFromWindow")
    }

    private fun log(log: String) {
        // Each log line ends with the current file name, or the text null when no bean is set.
        L.i(TAG, "$log ${mMediaBean?.filename}")
    }

    private fun onProgressChanged(value: Int) {
        // The dragged value, in seconds, becomes the bean's start time and is read when the drag
        // ends.
        mMediaBean?.startTime = value
    }

    private fun onStartTrackingTouch() {
        log("onStartTrackingTouch")
        // Touching the seek bar pauses playback, so incoming frames stop moving the bar during the
        // drag.
        pausePlay()
    }

    private fun onStopTrackingTouch() {
        // The restart is posted, so it runs after the current touch event has been handled. For
        // example, a drag released at 42 stores startTime 42, then startPlay(42) stops, restarts
        // and requests playback from second 42.
        this@LocalAlbumCameraView.post {
            log("onStopTrackingTouch")
            startPlay(mMediaBean?.startTime ?: 0)
        }
    }

    fun onStartDownload() {
        // A download pauses playback through the same path as the play button, leaving the view in
        // PAUSE.
        pausePlay();
    }

    /**
     * Reports whether the presenter judged the bean playable. A null result means no presenter was
     * set.
     */
    interface VideoLoadListener {
        fun onVideoLoaded(loadSuccess: Boolean?, mediaBean: MediaContentBean?)
    }

    /**
     * Receives each status value set by setPlayStatus: 1, 2, 3 or 4 as defined in the companion
     * object.
     */
    interface OnLocalAlbumVideoViewListener {
        fun onPlayStateChanged(playStatus: Int)
    }
}
