/*
 * Handles the final stage of a playback download. On either outcome it first clears the
 * repository's downloading flag, then resolves the promise with a FINISH status. Success carries
 * code 0, and failure carries the SDK error code.
 */
package com.calverex.smart.camera.panelimpl.binocular.data.repos

import com.calverex.smart.asynclib.rx.Attaches.Promise
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack
import com.calverex.smart.camera.utils.L
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackDownLoadStatus

class FinishDownloadCallBack (
    private val repository: CamPlaybackDownloadRepository,
    private val resolve: Promise.Resolve<PlayBackDownLoadStatus>
): OperationDelegateCallBack{
    override fun onSuccess(
        sessionId: Int,
        requestId: Int,
        data: String
    ) {
        L.i(
            "CamPlaybackDownloadRepo",
            " startCloudDataDownload Finished onSuccess" )
        // The flag is cleared before resolving, so anything reacting to the FINISH status already
        // sees downloading as false.
        repository.setDownloading(false)
        resolve.resolve(
            PlayBackDownLoadStatus(
                true, PlayBackDownLoadStatus.DownLoadStatus.FINISH, 0))
    }

    override fun onFailure(
        sessionId: Int,
        requestId: Int,
        errCode: Int
    ) {
        L.e(
            "CamPlaybackDownloadRepo",
            " startCloudDataDownload Finished onFailure= $errCode" )
        repository.setDownloading(false)
        // Failure is still delivered through resolve, not as an error; callers must check the
        // success field and code.
        resolve.resolve(
            PlayBackDownLoadStatus(
                false, PlayBackDownLoadStatus.DownLoadStatus.FINISH, errCode))
    }
}
