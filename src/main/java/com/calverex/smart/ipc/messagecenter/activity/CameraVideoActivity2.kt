/*
 * Plays a message's cloud video in an activity. It wires the video panel binding to a
 * CameraVideoPlayerPresenter, which does the playback, voice, download and share work and reports
 * back through the ICameraVideoPlayView callbacks. onCreate binds the panel, reads the play
 * duration, builds the presenter from the device id in the intent, and only then attaches
 * listeners and creates the video view, so initPresenter must run before initListener. Taps go
 * through onPlay and onProgress into the presenter, and presenter callbacks such as
 * updatePlayStateView, updatePlayProgress, finishPlay and playError update the buttons, progress
 * bar and loading view. Lifecycle methods pause and resume playback through the playContinue flag,
 * and toolbar animations share the isAnimation guard.
 */
package com.calverex.smart.ipc.messagecenter.activity

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.calverex.smart.android.camera.sdk.bean.CloudStatusBean
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener
import com.calverex.smart.camera.devicecontrol.mode.CameraFlipMode
import com.calverex.smart.camera.middleware.widget.AbsVideoViewCallback
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil
import com.calverex.smart.camera.utils.L
import com.calverex.smart.camera.utils.RXClickUtils
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.camera.ui.databinding.CameraIncludeVideoPanelNewBinding
import com.calverex.smart.ipc.messagecenter.FlipUtils
import com.calverex.smart.ipc.messagecenter.helper.ScreenChangeHelper
import com.calverex.smart.ipc.messagecenter.presenter.CameraVideoPlayerPresenter
import com.calverex.smart.ipc.messagecenter.utils.ThingConfigUtils
import com.calverex.smart.ipc.messagecenter.videoplayer.VideoPlayerController.MediaPlayerControlImpl
import com.calverex.smart.ipc.messagecenter.videoplayer.VideoPlayerController.VideoPlayState
import com.calverex.smart.ipc.messagecenter.videoplayer.VideoPlayerController.VideoProgressState
import com.calverex.smart.ipc.messagecenter.view.ICameraVideoPlayView
import com.calverex.smart.ipc.panel.api.AbsCameraFloatWindowService
import com.calverex.smart.ipc.panel.api.dialog.DialogBuilder
import com.calverex.smart.ipc.panel.api.dialog.IProgressDialog

/**
 * Camera video play page for messages
 */
class CameraVideoActivity2 : BaseCameraMediaActivity2(), View.OnClickListener,
    MediaPlayerControlImpl, ICameraVideoPlayView {

    /**
     * Length used for the progress text. It starts from the "playDuration" intent extra and is
     * overwritten by each "duration" value passed to updatePlayProgress.
     */
    private var playDuration = 0
    private var playerPresenter: CameraVideoPlayerPresenter? = null
    /**
     * The user's audio choice. It is passed to every videoPlay and videoResume call, so seeking,
     * retrying or resuming keeps the same mute state.
     */
    private var playVoice = false
    /**
     * Set in onPause only when the video was playing, and consumed once by onResume. A video the
     * user paused therefore stays paused after returning.
     */
    private var playContinue = false
    /**
     * Once showUploadingImg sets this, nothing here clears it, so every later startPlay returns
     * early for the rest of the activity's life.
     */
    private var waitVideoToPlay = false

    private var screenChangeHelper: ScreenChangeHelper? = null
    /**
     * True while a playAni animation runs. A playAni call made during that time starts nothing and
     * so never applies its visibility.
     */
    private var isAnimation = false
    private var mProgress: IProgressDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // videoBinding is lateinit and must be assigned here, before initVideoData and
        // initListener read it.
        videoBinding = binding.layoutVideoPanel
        videoBinding.root.visibility = View.VISIBLE
        screenChangeHelper = ScreenChangeHelper(this)
        initVideoData()
        initPresenter()
        initListener()
        // If no float window service is registered, the lookup gives null and this step is
        // skipped.
        getCameraFloatWindowService()?.closeFloatWindow()
    }

    private fun initPresenter() {
        // "extra_camera_uuid" wins; "devId" is the fallback when it is null or empty. If both are
        // missing, the presenter receives an empty id.
        mDevId = intent.getStringExtra("extra_camera_uuid")
        if (TextUtils.isEmpty(mDevId)) {
            mDevId = intent.getStringExtra("devId")
        }
        playerPresenter = CameraVideoPlayerPresenter(this, mDevId ?: "", this)
        // Both requests start right away. The cloud status comes back later through
        // cloudServiceStatus.
        playerPresenter?.getCloudBannerInfo(mDevId)
        playerPresenter?.queryCloudServiceStatus(mDevId)
    }

    private lateinit var videoBinding: CameraIncludeVideoPanelNewBinding

    private fun initListener() {
        videoBinding.videoPlayerController.setMediaControl(this)
        videoBinding.cameraVideoView.setViewCallback(viewCallback)
        // resize reads mDevId, so it relies on initPresenter having run first.
        resize(videoBinding.cameraVideoRl)
        if (playerPresenter != null) {
            // The view's onCreated callback (see viewCallback) hands the created object back to
            // the presenter as its monitor.
            videoBinding.cameraVideoView.createVideoView(playerPresenter!!.sdkProvider)
        }
        val isShare = intent.getBooleanExtra("showShare", true)
        // The share button shows unless the caller passes "showShare" as false.
        binding.albumShare.visibility = if (isShare) View.VISIBLE else View.GONE
        binding.albumShare.setOnClickListener { view ->
            playerPresenter?.shareVideo(
                playUrl, encryptKey
            )
        }
        binding.albumDownload.visibility = View.VISIBLE
        binding.albumDownload.setOnClickListener { view ->
            playerPresenter?.downloadVideo(
                playUrl, encryptKey
            )
        }
        screenChange()
        videoBinding.ivVideoFullScreen.setOnClickListener { view ->
            if (screenChangeHelper?.isPortrait == true) {
                switchToLandscape()
            } else {
                switchToPortrait()
            }
        }
        // isVoicePlaying may be null at this point. updateVideoAudioMuteStateView treats null as
        // muted.
        updateVideoAudioMuteStateView(playerPresenter?.isVoicePlaying)
        videoBinding.ivVideoAudioMute.setOnClickListener { view ->
            if (playerPresenter?.isVoicePlaying == true) {
                playerPresenter?.voiceStop()
                // This only records the choice for later play and resume calls. The icon changes
                // when the presenter reports back through playVoice(playState).
                this@CameraVideoActivity2.playVoice = false
            } else {
                playerPresenter?.voicePlay()
                this@CameraVideoActivity2.playVoice = true
            }
        }
        // Shown only in portrait for non-NVR devices, and setIvVideoToCloudVisiable further
        // requires the feature config.
        setIvVideoToCloudVisiable(
            if (screenChangeHelper?.isPortrait == true && !isNVRDevice(mDevId)) View.VISIBLE else View.GONE
        )
        videoBinding.ivVideoToCloud.setOnClickListener { view ->
            if (cloudStatusBean == null) {
                showToast(R.string.thing_smart_scene_device_null)
                return@setOnClickListener
            }
            // This is the same seconds timestamp that showUploadingImg reads, narrowed to Int for
            // the cloud router.
            val startTime: Long = this.intent.getLongExtra("message_media_date", 0)
            cloudHelper?.gotoCloudRouter(
                this@CameraVideoActivity2,
                mDevId,
                cloudStatusBean,
                startTime.toInt()
            )
        }
        // The empty listener makes the error overlay clickable, so taps on it stop there instead
        // of reaching the views beneath.
        videoBinding.clVideoPullError.setOnClickListener { }
        videoBinding.tvDownloadCancel.setOnClickListener { view ->
            playerPresenter?.cancelDownload()
            // The panel closes at once, without waiting for a presenter callback.
            hideDownloadDialog()
        }
    }

    private fun setIvVideoToCloudVisiable(visibility: Int) {
        // The feature flag overrides the visibility the caller asked for: when the feature is
        // unsupported, the button is always GONE.
        if (!isSupportVideoMessageMediaPlayerCloudByNG()) {
            videoBinding.ivVideoToCloud.visibility = View.GONE
            return
        }
        videoBinding.ivVideoToCloud.visibility = visibility
    }

    private fun isSupportVideoMessageMediaPlayerCloudByNG(): Boolean {
        return ThingConfigUtils.isSupportVideoMessageMediaPlayerCloudByNG()
    }

    override fun onResume() {
        super.onResume()
        playerPresenter?.onResume()
        if (playContinue) {
            playerPresenter?.videoResume(playVoice)
            playContinue = false
        }
        screenChangeHelper?.onResume()
    }

    override fun onPause() {
        super.onPause()
        playerPresenter?.onPause()
        // Playback state is recorded before pausing so that onResume can restart exactly this
        // playback.
        if (playerPresenter!!.isPlaying!!) {
            playContinue = true
            playerPresenter?.videoPause()
        }
        screenChangeHelper?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        playerPresenter?.videoStop()
        playerPresenter?.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The helper updates its orientation first, so screenChange reads the new isPortrait
        // value.
        screenChangeHelper?.onConfigurationChanged(newConfig)
        screenChange()
    }

    private fun screenChange() {
        if (screenChangeHelper?.isPortrait == true) {
            videoBinding.ivVideoFullScreen.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.camera_message_fullscreen
                )
            )

            // In portrait, the cloud button comes back only if the play bar is showing, so a
            // toolbar the user hid stays hidden after rotation.
            if (videoBinding.clPlayBar.visibility == View.VISIBLE) {
                if (!isNVRDevice(mDevId)) {
                    setIvVideoToCloudVisiable(View.VISIBLE)
                } else {
                    setIvVideoToCloudVisiable(View.GONE)
                }
            }
            binding.albumTitle.visibility = View.VISIBLE
            binding.albumSubtitle.visibility = View.VISIBLE
        } else {
            videoBinding.ivVideoFullScreen.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.camera_message_exit_fullscreen
                )
            )
            // Full-screen landscape hides the cloud button and both titles.
            setIvVideoToCloudVisiable(View.GONE)
            binding.albumTitle.visibility = View.GONE
            binding.albumSubtitle.visibility = View.GONE
        }
    }

    private fun initVideoData() {
        videoBinding.ivMediaController.setOnClickListener(this)
        videoBinding.cameraStopImg.setOnClickListener(this)
        playDuration = intent.getIntExtra("playDuration", 0)
    }

    override fun onPageChange() {
        // Toggles between landscape and portrait. Any other requested orientation, such as
        // unspecified, becomes landscape.
        requestedOrientation =
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    override fun onProgress(state: VideoProgressState, progress: Int) {
        // START means the user began dragging: pause and show loading. END means the user let go:
        // restart the stream at the chosen position.
        if (state == VideoProgressState.START) {
            if (playerPresenter!!.isPlaying!!) {
                playerPresenter?.videoPause()
            }
            videoBinding.cameraLoadingImg.setState(
                1,
                getString(
                    R.string.ipc_status_stream
                )
            )
        } else if (state == VideoProgressState.END) {
            // The play button stays disabled until updatePlayStateView receives PLAY.
            enableView(videoBinding.ivMediaController, false)
            // Seeking is done by calling videoPlay again with progress as the start offset.
            playerPresenter?.videoPlay(playUrl, progress, encryptKey, playVoice)
            videoBinding.videoPlayerController.setPlayProgressTxt(progress, playDuration)
        }
    }

    override fun onPlay() {
        // There are three cases. Playing → pause. Ended → startPlay from 0. Otherwise (paused) →
        // resume with the current audio choice.
        if (playerPresenter!!.isPlaying!!) {
            playerPresenter?.videoPause()
        } else if (playerPresenter?.isPlayEnd!!) {
            startPlay()
        } else {
            playerPresenter?.videoResume(playVoice)
        }
    }

    override fun onClick(view: View) {
        // Both ivMediaController and cameraStopImg use this listener, so either one toggles
        // playback.
        onPlay()
    }

    override fun updatePlayProgress(data: Map<String, Long>?) {
        // Expects "duration" and "progress" keys. For example, {duration=30, progress=12} sets the
        // bar's max to 30 and its position to 12. A missing key throws at !! and is caught below,
        // though playDuration may already have been updated.
        if (data == null) return
        try {
            playDuration = data["duration"]!!.toInt()
            val progress: Int = data["progress"]!!.toInt()
            videoBinding.videoPlayerController.setProgressMax(playDuration)
            videoBinding.videoPlayerController.setProgressBar(progress, 0)
            videoBinding.videoPlayerController.setPlayProgressTxt(progress, playDuration)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun updatePlayStateView(playState: VideoPlayState) {
        // Only PLAY re-enables the button that startPlay or onProgress END disabled.
        if (playState == VideoPlayState.PLAY) {
            enableView(videoBinding.ivMediaController, true)
        }
        if (playState == VideoPlayState.PLAY || playState == VideoPlayState.RESUME) {
            videoBinding.ivMediaController.setImageDrawable(
                ContextCompat.getDrawable(
                    this, R.drawable.camera_media_pause
                )
            )
            // Moves the loading view out of the streaming state set by startPlay or onProgress.
            videoBinding.cameraLoadingImg.setState(2, null)
            enableView(videoBinding.ivVideoAudioMute, true)
        } else {
            videoBinding.ivMediaController.setImageDrawable(
                ContextCompat.getDrawable(
                    this, R.drawable.camera_media_play
                )
            )
            enableView(videoBinding.ivVideoAudioMute, false)
        }
        // The large stop image appears only for PAUSE; every other state hides it.
        videoBinding.cameraStopImg.visibility =
            if (playState == VideoPlayState.PAUSE) View.VISIBLE else View.GONE
        // Every state callback re-enables share and download, undoing what playError or
        // showUploadingImg disabled.
        enableDownloadView(true)
    }

    override fun finishPlay() {
        videoBinding.videoPlayerController.playFinish()
        videoBinding.ivMediaController.setImageDrawable(
            ContextCompat.getDrawable(
                this, R.drawable.camera_media_play
            )
        )
        videoBinding.cameraStopImg.visibility = View.VISIBLE
        enableView(videoBinding.ivVideoAudioMute, false)
        // Resets the bar and text to 0 of playDuration. The next onPlay sees isPlayEnd and starts
        // from the beginning.
        videoBinding.videoPlayerController.setProgressBar(0, playDuration)
        videoBinding.videoPlayerController.setPlayProgressTxt(0, playDuration)
    }

    override fun playError() {
        // For a recent message, showUploadingImg shows the waiting overlay instead of this retry
        // error.
        if (!showUploadingImg()) {
            videoBinding.cameraLoadingImg.setErrorState(
                getString(R.string.ipc_status_stream_failed),
                getString(R.string.ipc_panel_monitor_retry)
            )
            // A retry tap calls startPlay, which does nothing once waitVideoToPlay is set.
            RXClickUtils.clickView(
                videoBinding.cameraLoadingImg.getChildView(R.id.tv_error), {
                    startPlay()
                })
            enableDownloadView(false)
        }
    }

    private fun showUploadingImg(): Boolean {
        // The extra is in seconds, as the multiply by 1000 below shows.
        val startTime: Long = intent.getLongExtra("message_media_date", 0)

        // Example: a message 100 s old gives 100000 ms ≤ 120000, so this waits for the video. A
        // zero timestamp or one older than two minutes returns false, and the normal error is
        // shown.
        if (startTime.toInt() == 0
            || System.currentTimeMillis() - startTime * 1000 > 1000 * 60 * 2
        ) {
            return false
        }

        // recent message: the cloud video may still be generating, so wait instead of showing an error
        waitVideoToPlay = true
        enableDownloadView(false)
        videoBinding.clVideoPullError.visibility = View.VISIBLE
        // Hides the play bar. If another animation is running, playAni leaves it as it is.
        playAni(videoBinding.clPlayBar, View.INVISIBLE, R.anim.camera_push_down_out)
        return true
    }

    override fun playVoice(playState: Boolean) {
        updateVideoAudioMuteStateView(playState)
    }

    override fun startPlay() {
        // When the url and key are both present, streaming starts from 0. The buttons below are
        // disabled either way, until the presenter reports PLAY.
        if (waitVideoToPlay) {
            L.e("CameraPhotoActivity", "wait to cloud generate video")
            return
        }
        if (!TextUtils.isEmpty(playUrl) && !TextUtils.isEmpty(encryptKey)) {
            videoBinding.cameraLoadingImg.setState(
                1,
                getString(
                    R.string.ipc_status_stream
                )
            )
            playerPresenter?.videoPlay(playUrl, 0, encryptKey, playVoice)
        }
        videoBinding.cameraStopImg.visibility = View.GONE
        enableView(videoBinding.ivMediaController, false)
        enableView(videoBinding.ivVideoAudioMute, false)
    }

    override fun deleteMessage(msgId: String) {
        playerPresenter?.deleteMessage(msgId)
    }

    override fun showDownloadDialog() {
        // This guard keeps an open panel from resetting its shown progress to 0.
        if (videoBinding.llDownloadStatus.visibility == View.VISIBLE) return
        showDownloadProgress(0)
        videoBinding.llDownloadStatus.visibility = View.VISIBLE
    }

    override fun showDownloadProgress(pos: Int) {
        // Example: pos 45 → "<loading text>: 45%".
        val progress = this@CameraVideoActivity2.getString(
            R.string.ipc_cloud_download_loading
        ) + ": " + pos + "%"
        videoBinding.tvDownloadProgress.text = progress
    }

    override fun hideDownloadDialog() {
        videoBinding.llDownloadStatus.visibility = View.GONE
    }

    override fun showShareDialog() {
        // Prevents creating a second dialog while one is already showing.
        if (mProgress?.isShowing == true) return
        // The listener returns true for every click, and only a cancel click stops the share.
        mProgress =
            CameraDialogUtil.getInstance().getProgressDialog(
                this,
                getString(R.string.action_cancel),
                false,
                false,
                false
            ) { builder, clckType ->
                if (clckType == DialogBuilder.CLICK.TYPE_CANCEL) {
                    playerPresenter?.cancelShareVideo()
                }
                true
            }
        mProgress?.show()
    }

    override fun showShareProgress(pos: Int) {
        mProgress?.setProgress(pos, "")
    }

    override fun hideShareDialog() {
        // Clearing the field lets the next showShareDialog build a fresh dialog.
        mProgress?.let {
            it.dismiss()
            mProgress = null
        }
    }

    override fun cloudServiceStatus(cloudStatusBean: CloudStatusBean?) {
        updateCloudServiceStatus(videoBinding.ivVideoToCloud, cloudStatusBean)
    }

    /**
     * support landscape messge video
     */
    private fun resize(view: View) {
        // The flip type comes from the intent, and the device's flip setting overrides it when
        // isMessage is true.
        var ipcFlipType = intent.getStringExtra("ipc_player_flip")
        if (isMessage) {
            val flipMode: CameraFlipMode = FlipUtils.getDeviceFlipType(mDevId)
            ipcFlipType = flipMode.getDpValue()
        }
        // For 90 or 270 degree rotation, the container height becomes MATCH_PARENT. Other flip
        // types keep the layout's height.
        if (CameraFlipMode.ROTATE90.getDpValue()
                .equals(ipcFlipType) || CameraFlipMode.ROTATE270.getDpValue().equals(ipcFlipType)
        ) {
            val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT
            view.layoutParams = layoutParams
        }
    }


    private fun showOrHideToolbar() {
        // The play bar's visibility is the only state read here. If it is visible, the top bar,
        // cloud button and play bar are hidden; otherwise they are shown.
        val isPortrait = screenChangeHelper?.isPortrait == true
        val isShowToolbar = videoBinding.clPlayBar.visibility == View.VISIBLE

        if (isShowToolbar) {
            playAni(binding.clTopBar, View.GONE, R.anim.camera_push_up_out)
            // Same portrait and feature conditions as setIvVideoToCloudVisiable, so the cloud
            // button never appears where that method would hide it.
            if (isPortrait && this.isSupportVideoMessageMediaPlayerCloudByNG()) {
                playAni(
                    videoBinding.ivVideoToCloud,
                    View.GONE,
                    R.anim.camera_push_down_out
                )
            }
            playAni(videoBinding.clPlayBar, View.INVISIBLE, R.anim.camera_push_down_out)
        } else {
            playAni(binding.clTopBar, View.VISIBLE, R.anim.camera_push_down_in)
            if (isPortrait && this.isSupportVideoMessageMediaPlayerCloudByNG()) {
                playAni(
                    videoBinding.ivVideoToCloud,
                    View.VISIBLE,
                    R.anim.camera_c_push_up_in
                )
            }
            playAni(videoBinding.clPlayBar, View.VISIBLE, R.anim.camera_c_push_up_in)
        }
    }

    private fun enableView(view: View?, enable: Boolean?) {
        // A null enable counts as disabled. Disabled views are dimmed to half alpha.
        if (enable == true) {
            view?.isEnabled = true
            view?.alpha = 1f
        } else {
            view?.isEnabled = false
            view?.alpha = 0.5f
        }
    }

    private fun updateVideoAudioMuteStateView(playState: Boolean?) {
        if (playState == true) {
            videoBinding.ivVideoAudioMute.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.camera_message_unmute
                )
            )
        } else {
            videoBinding.ivVideoAudioMute.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.camera_message_mute
                )
            )
        }
    }

    // the device id is read from the intent in initPresenter instead
    override fun checkDevId() {
    }

    private fun playAni(view: View?, visibility: Int, anim: Int) {
        // The target visibility is applied only in onAnimationEnd. If isAnimation is already true
        // or view is null, nothing starts and the visibility stays unchanged.
        val showDownAni: Animation = AnimationUtils.loadAnimation(this, anim)
        val listener: Animation.AnimationListener = object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                isAnimation = true
            }

            override fun onAnimationEnd(animation: Animation) {
                view?.visibility = visibility
                isAnimation = false
                showDownAni.cancel()
                // Detaches the finished animation so the view isn't left holding it.
                view?.clearAnimation()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        }
        showDownAni.setAnimationListener(listener)
        if (!isAnimation && view != null) view.startAnimation(showDownAni)
    }

    private var mCameraFloatWindowService: AbsCameraFloatWindowService? = null

    private fun getCameraFloatWindowService(): AbsCameraFloatWindowService? {
        // Looks the service up lazily. A null result is not cached, so the next call tries again.
        if (mCameraFloatWindowService == null) {
            mCameraFloatWindowService =
                MicroServiceManager.getInstance().findServiceByInterface<AbsCameraFloatWindowService>(
                    AbsCameraFloatWindowService::class.java.name
                )
        }
        return mCameraFloatWindowService
    }

    private fun enableDownloadView(enable: Boolean?) {
        enableView(binding.albumShare, enable)
        enableView(binding.albumDownload, enable)
    }


    companion object {
        const val TAG = "CameraVideoActivity2"
    }

    /**
     * onCreated casts its object to IRegistorIOTCListener for generateMonitor. A tap on the video
     * toggles the toolbars.
     */
    private val viewCallback = object : AbsVideoViewCallback() {
        override fun onCreated(o: Any) {
            playerPresenter?.generateMonitor(o as IRegistorIOTCListener?)
        }

        override fun videoViewClick() {
            super.videoViewClick()
            showOrHideToolbar()
        }
    }
}
