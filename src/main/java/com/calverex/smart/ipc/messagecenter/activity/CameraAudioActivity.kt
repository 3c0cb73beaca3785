/*
 * Plays an audio message. The base activity supplies binding, playUrl and encryptKey, and this
 * activity connects the audio panel and the ivMediaController button to a CameraAudioPresenter.
 * Clicks and seek-bar moves go to the presenter, which updates the screen through
 * updatePlayProgress, showAudioPlaying and showAudioPause. Lifecycle events are passed on to the
 * presenter, and every call reaches it through a null-safe reference.
 */
package com.calverex.smart.ipc.messagecenter.activity

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.camera.ui.databinding.CameraActivityAudioPanelBinding
import com.calverex.smart.ipc.messagecenter.presenter.CameraAudioPresenter
import com.calverex.smart.ipc.messagecenter.videoplayer.VideoPlayerController
import com.calverex.smart.ipc.messagecenter.view.ICameraAudioView

/**
 * Camera Audio screen, plays an audio type message.
 */
class CameraAudioActivity : BaseCameraMediaActivity(), ICameraAudioView, VideoPlayerController.MediaPlayerControlImpl, View.OnClickListener {

    /**
     * Stays null until initPresenter runs at the end of onCreate, and each use is a safe call, so
     * any calls made before that do nothing.
     */
    private var mPresenter: CameraAudioPresenter? = null

    /**
     * This is a lateinit property, so any use before it is assigned in onCreate throws.
     */
    private lateinit var audioBinding: CameraActivityAudioPanelBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        audioBinding = binding.messageAudioPanel

        initAudioData()

        initPresenter()
    }

    override fun updatePlayProgress(videoFrameInfo: MutableMap<String, Long>) {
        try {
            // If either key is missing, error throws an IllegalStateException, the catch only logs
            // it and the panel stays as it was. For example, duration 60000 and progress 15000 set
            // the maximum to 60000, the bar to 15000 and the text from both values.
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
        // The presenter is paused before the activity's own pause, and onDestroy below keeps the
        // same order.
        mPresenter?.onPause()

        super.onPause()
    }

    override fun onDestroy() {
        mPresenter?.onDestroy()

        super.onDestroy()
    }

    private fun initPresenter() {
        mPresenter = CameraAudioPresenter(this, "", this, playUrl, encryptKey)
    }

    private fun initAudioData() {
        binding.ivMediaController.visibility = View.VISIBLE
        binding.ivMediaController.setOnClickListener(this)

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

    override fun onProgress(state: VideoPlayerController.VideoProgressState?, progress: Int) {
        // Only the START state is ignored. Every other state, including null, seeks to progress.
        if (state != VideoPlayerController.VideoProgressState.START) {
            mPresenter?.seekTo(progress)
        }
    }

    override fun onClick(v: View?) {
        // The clicked view is not checked, so each click asks the presenter to toggle playback
        // with the same URL and key.
        mPresenter?.playPauseAudio(playUrl, encryptKey)
    }

    override fun showAudioPlaying() {
        binding.ivMediaController.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.camera_media_pause))
    }

    override fun showAudioPause() {
        binding.ivMediaController.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.camera_media_play))
    }
}
