/*
 * Declares what a message video page's model can be asked to do, on top of the page life cycle of
 * IMediaPlayerModel: encrypted playback with its sound, download, share, message delete and the
 * cloud storage queries.
 */
package com.calverex.smart.ipc.messagecenter.model

import com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener

/**
 * The message video player (CameraVideoPlayModel); results reach the presenter as handler messages.
 */
interface ICameraVideoPlayModel : IMediaPlayerModel {
    fun generateMonitor(monitor: IRegistorIOTCListener)

    fun playVideo(videoUrl: String, startTime: Int, encryptKey: String)

    fun pauseVideo()

    fun resumeVideo()

    fun stopVideo()

    fun isPlaying(): Boolean

    fun isVoicePlaying(): Boolean

    fun getPlayState(): CameraVideoPlayModel.CloudPlayState

    fun playVideoVoice()

    fun stopVideoVoice()

    fun shareVideo(playUrl: String, encryptKey: String?)

    fun cancelShareVideo()

    fun cancelDownload()

    fun isDownloading(): Boolean

    /**
     * Unlike playVideo, share and download accept a null encryptKey.
     */
    fun downloadVideo(playUrl: String, encryptKey: String?)

    fun deleteMessage(ids: List<String>)

    fun getCloudBannerInfo(deviceId: String?)

    fun queryCloudServiceStatus(devId: String?)
}
