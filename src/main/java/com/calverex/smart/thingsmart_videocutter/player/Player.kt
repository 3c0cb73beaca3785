/*
 * Two helpers build a SimpleExoPlayer that loops one progressive media source from a URI string
 * and attaches the given listener. The first helper attaches the player to a PlayerView and only
 * sets the source, so the caller still has to prepare and play it. The second has no view, builds
 * with a DefaultTrackSelector, prepares at once and sets playWhenReady so playback begins when the
 * player is ready.
 */
package com.calverex.smart.thingsmart_videocutter.player

import android.content.Context
import android.net.Uri
import android.view.View
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory

/**
 * The view is made visible and bound before any media is set, so it shows this player as soon as
 * playback starts.
 */
fun initPlayer(context: Context, videoUrl: String, playerView: PlayerView, listener: Player.Listener) : SimpleExoPlayer {
    // The second argument is the user-agent string sent for network requests; file and content
    // URIs are served by the same factory.
    val dataSourceFactory = DefaultDataSourceFactory(context, "sampleapp");
    val player = SimpleExoPlayer.Builder(context).build()
    playerView.visibility = View.VISIBLE;
    playerView.player = player;
    player.addListener(listener)
    // REPEAT_MODE_ALL restarts the single item at its end, so the listener never sees playback end
    // by itself.
    player.repeatMode = Player.REPEAT_MODE_ALL

    val mediaItem = MediaItem.fromUri(Uri.parse(videoUrl))
    val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
        .createMediaSource(mediaItem)
    player.setMediaSource(mediaSource)
    return player
}

/**
 * Same setup without a view. It prepares immediately and starts
 * playing as soon as it is ready, because playWhenReady is true.
 */
fun initPlayer(context: Context, videoUrl: String, listener: Player.Listener) : SimpleExoPlayer {
    val dataSourceFactory = DefaultDataSourceFactory(context, "sampleapp");
    val player = SimpleExoPlayer.Builder(context).setTrackSelector(DefaultTrackSelector(context)).build()
    player.addListener(listener)
    player.repeatMode = Player.REPEAT_MODE_ALL
    player.playWhenReady = true

    val mVideoSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse(videoUrl)!!))
    // prepare(MediaSource) sets the source and starts loading in one call, in place of
    // setMediaSource followed by prepare().
    player.prepare(mVideoSource)
    return player
}
