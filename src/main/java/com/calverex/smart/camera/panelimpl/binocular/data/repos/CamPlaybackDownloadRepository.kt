package com.calverex.smart.camera.panelimpl.binocular.data.repos

import com.calverex.smart.asynclib.Async
import com.calverex.smart.asynclib.rx.Attaches.Promise
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P
import com.calverex.smart.camera.panelimpl.mvvm.BaseRepository
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackDownLoadStatus

/**
 * Downloads a stretch of the camera's SD card recordings to the phone's album, and stops it.
 */
class CamPlaybackDownloadRepository(
    val devId: String?,
    val mThingSmartCamera: IThingSmartCameraP2P<Any>?
) : BaseRepository() {

    private var downloading = false

    /** Whether a download runs (set by the camera's answers). */
    val isDownloading: Boolean
        get() = downloading

    fun setDownloading(downloading: Boolean) {
        this.downloading = downloading
    }

    /** START, then PROGRESS steps, then FINISH of the pieces between the two times (seconds). */
    fun startPlayBackDownload(
        selectStartTime: Long,
        selectStopTime: Long,
        timePieceBeans: List<TimePieceBean>?
    ): Async<PlayBackDownLoadStatus> =
        Async.action(StartPlayBackDownloadPromise(timePieceBeans, selectStartTime, selectStopTime, this))
            .actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui())

    /** STOP; with no camera the download counts as stopped. */
    fun stopPlayBackDownload(): Async<PlayBackDownLoadStatus> = Async.action(object : Promise<PlayBackDownLoadStatus> {
        override fun call(resolve: Promise.Resolve<PlayBackDownLoadStatus>) {
            val camera = mThingSmartCamera
            if (camera == null) {
                setDownloading(false)
                resolve.resolve(PlayBackDownLoadStatus(true, PlayBackDownLoadStatus.DownLoadStatus.STOP, 0))
                return
            }
            camera.stopPlayBackDownload(StopDownloadCallBack(this@CamPlaybackDownloadRepository, resolve))
        }
    }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui())
}
