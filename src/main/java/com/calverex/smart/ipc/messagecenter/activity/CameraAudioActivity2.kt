/*
 * Plays an audio message on the newer panel, built on BaseCameraMediaActivity2. It shows the
 * ivMediaPlay button and the audio panel, registers itself for clicks and seeks, and passes
 * playUrl and encryptKey to a CameraAudioPresenter. The presenter sets the button icon and the
 * progress through the view callbacks. Once the presenter exists, it is also asked for cloud
 * banner information for mDevId. Lifecycle events are passed on to the presenter.
 */
package com.calverex.smart.ipc.messagecenter.activity

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.calverex.smart.android.camera.sdk.bean.CloudStatusBean
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.camera.ui.databinding.CameraActivityAudioPanelNewBinding
import com.calverex.smart.ipc.messagecenter.presenter.CameraAudioPresenter
import com.calverex.smart.ipc.messagecenter.videoplayer.VideoPlayerController
import com.calverex.smart.ipc.messagecenter.view.ICameraAudioView

/**
 * Camera Audio screen, plays an audio type message with the new media panel.
 */
class CameraAudioActivity2 : BaseCameraMediaActivity2(), ICameraAudioView,
    VideoPlayerController.MediaPlayerControlImpl, View.OnClickListener {

    /**
     * Stays null until initPresenter runs, so calls made earlier through the safe calls do
     * nothing.
     */
    private var mPresenter: CameraAudioPresenter? = null

    private lateinit var audioBinding: CameraActivityAudioPanelNewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        audioBinding = binding.messageAudioPanel

        initAudioData()

        initPresenter()
    }

    override fun updatePlayProgress(videoFrameInfo: MutableMap<String, Long>) {
        try {
            // If either key is absent, error throws and the catch only logs it, so no control is
            // updated. With duration 30000 and progress 10000, the bar maximum becomes 30000 and
            // its position 10000, and the text is built from both values.
            val playDuration: Int = videoFrameInfo["duration"]?.toInt() ?: error("")
            val progress: Int = videoFrameInfo["progress"]?.toInt() ?: error("")

            audioBinding.audioPlayerController.setProgressMax(playDuration)
            audioBinding.audioPlayerController.setProgressBar(progress, 0)
            audioBinding.audioPlayerController.setPlayProgressTxt(progress, playDuration)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onResume() {
        super.onResume()

        mPresenter?.onResume()
    }

    override fun onPause() {
        // The presenter is paused here, and destroyed below, before the matching super call.
        mPresenter?.onPause()

        super.onPause()
    }

    override fun onDestroy() {
        mPresenter?.onDestroy()

        super.onDestroy()
    }

    private fun initPresenter() {
        mPresenter = CameraAudioPresenter(this, "", this, playUrl, encryptKey)
        // This runs right after construction, so the request never meets a null presenter.
        // cloudServiceStatus below has an empty body, so nothing is shown for that status here.
        mPresenter?.getCloudBannerInfo(mDevId)
    }

    private fun initAudioData() {
        binding.ivMediaPlay.visibility = View.VISIBLE
        binding.ivMediaPlay.setOnClickListener(this)

        audioBinding.root.visibility = View.VISIBLE
        audioBinding.audioPlayerController.setMediaControl(this)
    }

    override fun onPlay() {

    }

    override fun onPageChange() {

    }

    override fun deleteMessage(id: String) {
        mPresenter?.deleteMessage(listOf(id))
    }

    override fun cloudServiceStatus(bean: CloudStatusBean?) {

    }

    override fun onProgress(state: VideoPlayerController.VideoProgressState?, progress: Int) {
        // Seeks for every state except START, including a null state.
        if (state != VideoPlayerController.VideoProgressState.START) {
            mPresenter?.seekTo(progress)
        }
    }

    override fun onClick(v: View?) {
        // v is not checked, so any click toggles play or pause with the stored URL and key.
        mPresenter?.playPauseAudio(playUrl, encryptKey)
    }

    override fun showAudioPlaying() {
        binding.ivMediaPlay.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.camera_media_pause))
    }

    override fun showAudioPause() {
        binding.ivMediaPlay.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.camera_media_play))
    }
}
