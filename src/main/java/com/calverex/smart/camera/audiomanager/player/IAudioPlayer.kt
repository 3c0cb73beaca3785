package com.calverex.smart.camera.audiomanager.player

/**
 * Plays an audio file: start, pause, resume, seek (0..1 of its length), stop.
 */
interface IAudioPlayer {
    fun startPlaying(filePath: String?): Boolean

    fun stopPlaying()

    fun pausePlaying()

    fun resumePlaying()

    fun seekTo(progress: Float)

    fun isPlaying(): Boolean
}
