/*
 * Handles the result of stopping a playback download. Success and failure both clear the
 * repository's downloading flag. It then resolves the promise with a STOP status, which carries
 * code 0 on success or the SDK error code on failure.
 */
package com.calverex.smart.camera.panelimpl.binocular.data.repos

import com.calverex.smart.asynclib.rx.Attaches.Promise
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack
import com.calverex.smart.camera.utils.L
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackDownLoadStatus

internal class StopDownloadCallBack (
    private val repository: CamPlaybackDownloadRepository,
    private val resolve: Promise.Resolve<PlayBackDownLoadStatus>
):OperationDelegateCallBack {
    override fun onSuccess(
        sessionId: Int,
        requestId: Int,
        data: String
    ) {
        L.i(
            "CamPlaybackDownloadRepo",
            " stopCloudDataDownload Finished onSuccess" )
        // Cleared before resolving, so code reacting to STOP sees no active download.
        repository.setDownloading(false)
        resolve.resolve(
            PlayBackDownLoadStatus(
                true, PlayBackDownLoadStatus.DownLoadStatus.STOP, 0))
    }

    override fun onFailure(
        sessionId: Int,
        requestId: Int,
        errCode: Int
    ) {
        L.e(
            "CamPlaybackDownloadRepo",
            " stopCloudDataDownload Finished onFailure= $errCode" )
        // A failed stop also clears the flag, so the repository is treated as idle whatever the
        // device reported.
        repository.setDownloading(false)
        resolve.resolve(
            PlayBackDownLoadStatus(
                false, PlayBackDownLoadStatus.DownLoadStatus.STOP, errCode))
    }
}
