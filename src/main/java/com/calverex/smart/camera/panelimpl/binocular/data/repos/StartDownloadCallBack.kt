/*
 * Handles the start stage of a playback download. On success it marks the repository as
 * downloading and resolves START with code 0. On failure it clears the flag and resolves START
 * with the SDK error code.
 */
package com.calverex.smart.camera.panelimpl.binocular.data.repos

import com.calverex.smart.asynclib.rx.Attaches.Promise
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack
import com.calverex.smart.camera.utils.L
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackDownLoadStatus

class StartDownloadCallBack(
    private val repository: CamPlaybackDownloadRepository,
    private val resolve: Promise.Resolve<PlayBackDownLoadStatus>
) : OperationDelegateCallBack {
    override fun onSuccess(
        sessionId: Int,
        requestId: Int,
        data: String
    ) {
        L.i(
            "CamPlaybackDownloadRepo", " startCloudDataDownload onSuccess" )
        // Set before resolving, so code reacting to START sees the download as active.
        repository.setDownloading(true)
        resolve.resolve(
            PlayBackDownLoadStatus(
                true, PlayBackDownLoadStatus.DownLoadStatus.START, 0))
    }

    override fun onFailure(
        sessionId: Int,
        requestId: Int,
        errCode: Int
    ) {
        L.e(
            "CamPlaybackDownloadRepo", " startCloudDataDownload onFailure= $errCode" )
        // A failed start leaves the flag false, so the repository does not stay marked as busy.
        repository.setDownloading(false)
        resolve.resolve(
            PlayBackDownLoadStatus(
                false, PlayBackDownLoadStatus.DownLoadStatus.START, errCode))
    }

}
