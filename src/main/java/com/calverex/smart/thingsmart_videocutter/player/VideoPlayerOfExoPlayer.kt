/*
 * Wraps a SimpleExoPlayer behind the VideoPlayer interface with a fixed call order. initPlayer
 * creates the player, setupPlayer adds a logging listener and looping, setPlayerView and
 * setMediaSource attach output and media, and startPlayer prepares and plays. Every method uses
 * safe calls, so before initPlayer they do nothing and the getters return 0 or false. A preview
 * interval field starts at the long value and can only be switched to the short one.
 */
package com.calverex.smart.thingsmart_videocutter.player

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.calverex.smart.android.common.utils.L

/**
 * 功能描述：Exo播放器
 */
class VideoPlayerOfExoPlayer(private val context: Context) : VideoPlayer {
    companion object {

        const val TAG = "VideoPlayerOfExoPlayer"

        const val PREVIEW_MODE_MS_SHORT = 100

        const val PREVIEW_MODE_MS_LONG = 250
    }

    /**
     * The player stays null until initPlayer runs; releasePlayer does not clear it.
     */
    private var mExoPlayer: SimpleExoPlayer? = null

    private var previewModeTimeMs = PREVIEW_MODE_MS_LONG

    /**
     * 初始化
     */
    override fun initPlayer() {
        mExoPlayer = SimpleExoPlayer.Builder(context).build()
    }

    /**
     * The listener only logs each playback state change; it is added to the player in setupPlayer.
     */
    private var listener: Player.Listener = object : Player.Listener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            L.d(TAG, "player state $playbackState")
        }
    }

    override fun setupPlayer() {
        mExoPlayer?.addListener(listener)
        mExoPlayer?.repeatMode = Player.REPEAT_MODE_ALL
    }

    override fun setPlayerView(playerView: PlayerView) {
        // Called before initPlayer, this binds null, so the view shows nothing until it is called
        // again.
        playerView.player = mExoPlayer
    }

    override fun setMediaSource(mediaPath: String) {
        val mediaItem = MediaItem.fromUri(Uri.parse(mediaPath))
        // setMediaItem only queues the item; loading starts when startPlayer calls prepare().
        mExoPlayer?.setMediaItem(mediaItem)
    }

    override fun pausePlayer() {
        mExoPlayer?.pause()
    }

    override fun startPlayer() {
        // prepare() runs on each start, so the item queued by setMediaSource is loaded before
        // play().
        mExoPlayer?.prepare()
        mExoPlayer?.play()
    }

    override fun seekToPosition(position: Long) {
        mExoPlayer?.seekTo(position)
    }

    override fun getPlayerCurrentPosition(): Int {
        // ExoPlayer positions are Long milliseconds; toInt keeps them as Int milliseconds, and a
        // missing player gives 0.
        return mExoPlayer?.currentPosition?.toInt() ?: 0
    }

    override fun getDuration(): Int {
        return mExoPlayer?.duration?.toInt() ?: 0
    }

    override fun setPlaySpeed(speed: Float) {
        // PlaybackParameters(speed) keeps the pitch at 1, so 2.0f doubles the speed without
        // raising the pitch.
        mExoPlayer?.setPlaybackParameters(PlaybackParameters(speed))
    }

    override fun enableFramePreviewMode() {
        // No method sets the interval back to PREVIEW_MODE_MS_LONG.
        previewModeTimeMs = PREVIEW_MODE_MS_SHORT
    }

    override fun releasePlayer() {
        mExoPlayer?.release()
    }

    override fun isPlaying(): Boolean = mExoPlayer?.isPlaying ?: false
}
