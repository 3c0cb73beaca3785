/*
 * Hosts playback of a recorded camera video, with share and download of the same file. onCreate
 * wires the views, then builds a CameraVideoPlayerPresenter from the intent's device id. The
 * presenter drives playback and reports back through the ICameraVideoPlayView callbacks (progress,
 * play state, finish, download dialog). User input reaches the presenter two ways: taps go through
 * onPlay, and seek-bar drags go through onProgress. The lifecycle methods pause a running video in
 * onPause and resume it in onResume. mProgress is shared by the show, update and hide
 * download-dialog methods.
 */
package com.calverex.smart.ipc.messagecenter.activity

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.calverex.smart.android.camera.sdk.bean.CloudStatusBean
import com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener
import com.calverex.smart.camera.devicecontrol.mode.CameraFlipMode
import com.calverex.smart.camera.middleware.widget.AbsVideoViewCallback
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.camera.ui.databinding.CameraIncludeVideoPanelBinding
import com.calverex.smart.ipc.messagecenter.FlipUtils
import com.calverex.smart.ipc.messagecenter.presenter.CameraVideoPlayerPresenter
import com.calverex.smart.ipc.messagecenter.videoplayer.VideoPlayerController
import com.calverex.smart.ipc.messagecenter.view.ICameraVideoPlayView
import com.calverex.smart.ipc.panel.api.dialog.DialogBuilder
import com.calverex.smart.ipc.panel.api.dialog.IProgressDialog
import com.calverex.smart.ipc.panel.api.playback.banner.CameraCloudBannerBean

class CameraVideoActivity: BaseCameraMediaActivity(), View.OnClickListener, VideoPlayerController.MediaPlayerControlImpl, ICameraVideoPlayView {
    companion object {
        const val TAG = "CameraVideoActivity"
    }
    /**
     * Assigned in initPresenter during onCreate; onPause, onPlay and onProgress dereference it
     * with !!, so they assume onCreate has already run.
     */
    private var playerPresenter: CameraVideoPlayerPresenter? = null
    private lateinit var videoBinding: CameraIncludeVideoPanelBinding
    /**
     * Starts from the "playDuration" intent extra (0 when absent) and is replaced by the
     * "duration" value of each progress update.
     */
    private var playDuration = 0
    /**
     * Set only when onPause interrupts a playing video, so a video the user paused stays paused
     * after returning; onResume clears it after resuming.
     */
    private var playContinue = false

    private var mProgress: IProgressDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        videoBinding = binding.messageVideoPanel
        videoBinding.root.visibility = View.VISIBLE
        // Order matters: initPresenter sets mDevId and the presenter, and initListener needs both
        // for resize and for presenter.sdkProvider.
        initVideoData()
        initPresenter()
        initListener()
    }

    private fun initPresenter() {
        // Reads "extra_camera_uuid" first and falls back to "devId" when that is null or empty; if
        // both are missing the presenter receives "".
        mDevId = intent.getStringExtra("extra_camera_uuid")
        if(TextUtils.isEmpty(mDevId)){
            mDevId = intent.getStringExtra("devId")
        }
        playerPresenter = CameraVideoPlayerPresenter(this, mDevId?: "", this)
    }

    private fun initListener() {
        videoBinding.videoPlayerController.visibility = View.GONE
        videoBinding.videoPlayerController.setMediaControl(this)
        videoBinding.cameraVideoView.setViewCallback(viewCallback);
        resize(videoBinding.cameraVideoRl)
        // The video view is created only when the presenter exposes an SDK provider; otherwise
        // viewCallback never fires and generateMonitor is not called.
        playerPresenter?.sdkProvider?.let {
            videoBinding.cameraVideoView.createVideoView(it)
        }

        binding.albumShare.setOnClickListener {
            playerPresenter?.shareVideo(playUrl, encryptKey)
        }

        binding.albumDownload.setOnClickListener {
            playerPresenter?.downloadVideo(playUrl, encryptKey)
        }
    }

    /**
     * Passes the listener to the presenter once the video view reports it is created; a null
     * object stays null through the nullable cast.
     */
    private val viewCallback = object : AbsVideoViewCallback() {
        override fun onCreated(ob: Any?) {
            playerPresenter?.generateMonitor(ob as IRegistorIOTCListener?)
        }
    }

    override fun onResume() {
        super.onResume()
        playerPresenter?.onResume()
        if (playContinue) {
            playerPresenter?.videoResume()
            playContinue = false
        }
    }

    override fun onPause() {
        super.onPause()
        playerPresenter?.onPause()
        // Example: the video is playing when the app is backgrounded, so playContinue becomes true
        // and playback pauses; onResume then calls videoResume.
        val isPlaying = playerPresenter!!.isPlaying
        if (isPlaying) {
            playContinue = true
            playerPresenter?.videoPause()
        }
    }

    override fun onDestroy() {
        hideDownloadDialog()
        super.onDestroy()
        playerPresenter?.videoStop()
        playerPresenter?.onDestroy()
    }

    private fun initVideoData() {
        binding.ivMediaController.visibility = View.GONE
        binding.ivMediaController.setOnClickListener(this)
        videoBinding.videoStatus.setOnClickListener(this)

        playDuration = intent.getIntExtra("playDuration", 0)
    }

    override fun onPageChange() {
        // Only an explicit landscape request flips to portrait; portrait or any other value,
        // including unspecified, goes to landscape.
        requestedOrientation = if (requestedOrientation
            == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    /**
     * START is the drag beginning: playback pauses and the loading state is shown. END restarts
     * playback at the dropped position. Example: releasing at 45 calls videoPlay(playUrl, 45,
     * encryptKey) and sets the text to 45 of playDuration.
     */
    override fun onProgress(state: VideoPlayerController.VideoProgressState?, progress: Int) {
        if (state == VideoPlayerController.VideoProgressState.START) {
            if (playerPresenter!!.isPlaying) {
                playerPresenter!!.videoPause()
            }
            // 1: loading state
            videoBinding.cameraLoadingImg.setState(
                1,
                getString(R.string.ipc_status_stream)
            )

        } else if (state == VideoPlayerController.VideoProgressState.END) {
            playerPresenter?.videoPlay(playUrl, progress, encryptKey)
            videoBinding.videoPlayerController.setPlayProgressTxt(progress, playDuration)
        }
    }

    /**
     * Pauses if playing, restarts from 0 after the end, and otherwise resumes from the paused
     * position.
     */
    override fun onPlay() {
        if (playerPresenter!!.isPlaying) {
            playerPresenter?.videoPause()
        } else if (playerPresenter!!.isPlayEnd) {
            startPlay()
        } else {
            playerPresenter?.videoResume()
        }
    }

    override fun onClick(v: View?) {
        onPlay()
    }

    /**
     * Both map keys must be present; a missing one throws inside the try, is printed, and leaves
     * the controller unchanged. The Long values are narrowed with toInt. The maximum is set before
     * the bar so the position fits the new range.
     */
    override fun updatePlayProgress(videoFrameInfo: MutableMap<String, Long>?) {
        if (videoFrameInfo == null) return
        try {
            playDuration = videoFrameInfo["duration"]!!.toInt()
            val nProgress = videoFrameInfo["progress"]!!.toInt()
            videoBinding.videoPlayerController.setProgressMax(playDuration)
            videoBinding.videoPlayerController.setProgressBar(nProgress, 0)
            videoBinding.videoPlayerController.setPlayProgressTxt(nProgress, playDuration)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun updatePlayStateView(playState: VideoPlayerController.VideoPlayState?) {
        // PLAY and RESUME show the pause icon and clear the loading indicator; every other state
        // shows the play icon.
        if (playState == VideoPlayerController.VideoPlayState.PLAY || playState == VideoPlayerController.VideoPlayState.RESUME) {
            binding.ivMediaController.setImageDrawable(
                ContextCompat.getDrawable(
                    this@CameraVideoActivity,
                    R.drawable.camera_media_pause
                )
            )
            // 2: finished state
            videoBinding.cameraLoadingImg.setState(2, null)
        } else {
            binding.ivMediaController.setImageDrawable(
                ContextCompat.getDrawable(
                    this@CameraVideoActivity,
                    R.drawable.camera_media_play
                )
            )
        }
        // The centre overlay shows only for PAUSE, so the user can tap it to resume.
        videoBinding.videoStatus.visibility =
            if (playState == VideoPlayerController.VideoPlayState.PAUSE) View.VISIBLE else View.GONE
    }

    override fun playError() {
    }

    /**
     * Shows the play icon and overlay; the next tap reaches onPlay, where isPlayEnd routes it to
     * startPlay.
     */
    override fun finishPlay() {
        videoBinding.videoPlayerController.playFinish()
        binding.ivMediaController.setImageDrawable(
            ContextCompat.getDrawable(
                this@CameraVideoActivity,
                R.drawable.camera_media_play
            )
        )
        videoBinding.videoStatus.visibility = View.VISIBLE
    }

    override fun playVoice(playState: Boolean) {
    }

    override fun startPlay() {
        // Playback starts from position 0 only when both the URL and the key are non-empty; the
        // overlay is hidden either way.
        if (!TextUtils.isEmpty(playUrl) && !TextUtils.isEmpty(encryptKey)) {
            videoBinding.cameraLoadingImg.setState(
                1,
                getString(R.string.ipc_status_stream)
            )
            playerPresenter?.videoPlay(playUrl, 0, encryptKey)
        }
        videoBinding.videoStatus.visibility = View.GONE
    }

    override fun deleteMessage(messageId: String?) {
        showDownloadDialog()
        videoBinding.videoStatus.postDelayed({
            showDownloadProgress(30)
        },2000L)
    }

    override fun showDownloadDialog() {
        // The cancel button forwards to presenter.cancelDownload; the listener returns true on
        // every click.
        mProgress = CameraDialogUtil.getInstance()
            .getProgressDialog(
                this,
                getString(R.string.action_cancel),
                false,
                false,
                false
            ) { builder: DialogBuilder<*>?, clickType: DialogBuilder.CLICK? ->
                if (clickType == DialogBuilder.CLICK.TYPE_CANCEL) {
                    playerPresenter?.cancelDownload()
                }
                true
            }
        mProgress?.show()
    }

    override fun showDownloadProgress(pos: Int) {
        // Updates are dropped when no dialog is showing, for example after hideDownloadDialog.
        if (mProgress != null) {
            mProgress!!.setProgress(pos, "")
        }
    }

    override fun hideDownloadDialog() {
        // Clearing the reference makes later showDownloadProgress calls no-ops; onDestroy calls
        // this before super.onDestroy.
        mProgress?.let {
            it.dismiss()
            mProgress = null
        }
    }

    override fun showShareDialog() {
        TODO("Not yet implemented")
    }

    override fun showShareProgress(pos: Int) {
        TODO("Not yet implemented")
    }

    override fun hideShareDialog() {
        TODO("Not yet implemented")
    }

    override fun cloudBanner(bean: CameraCloudBannerBean) {
    }

    override fun cloudServiceStatus(bean: CloudStatusBean?) {
    }

    override fun checkDevId() {
    }

    private fun resize(view: View) {
        // The flip value comes from the "ipc_player_flip" extra, or from FlipUtils for mDevId when
        // isMessage is set. Only ROTATE90 and ROTATE270 change the layout, stretching the
        // container to full height; any other value, including null, leaves it unchanged.
        var dpValue = intent.getStringExtra("ipc_player_flip")
        if (isMessage){
            dpValue = FlipUtils.getDeviceFlipType(mDevId).dpValue
        }
        if (CameraFlipMode.ROTATE90.dpValue == dpValue
            || CameraFlipMode.ROTATE270.dpValue == dpValue) {
                val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT
                view.layoutParams = layoutParams
        }
    }
}
