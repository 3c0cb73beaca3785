/*
 * The player contract of the clip page, shown through an ExoPlayer PlayerView. Positions and
 * durations are read back as Int milliseconds, but seekToPosition takes a Long.
 */
package com.calverex.smart.thingsmart_videocutter.player

import com.google.android.exoplayer2.ui.PlayerView

/**
 * The clip page's player: positions and durations in milliseconds.
 */
interface VideoPlayer {
    fun initPlayer()
    fun setupPlayer()
    fun setPlayerView(playerView: PlayerView)
    fun setMediaSource(mediaPath: String)
    fun pausePlayer()
    fun startPlayer()
    fun seekToPosition(position: Long)
    fun getPlayerCurrentPosition(): Int
    fun getDuration(): Int
    fun setPlaySpeed(speed: Float)
    fun enableFramePreviewMode()
    fun releasePlayer()
    fun isPlaying(): Boolean
}
