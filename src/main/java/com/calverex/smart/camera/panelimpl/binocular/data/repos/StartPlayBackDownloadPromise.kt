/*
 * Builds a promise that keeps the recorded segments touching a selected window and trims the
 * window to their span. It then asks the repository's camera to download that range into a file
 * under the device record path, named with the current time. The one resolve is handed to the
 * start callback, the progress lambda and the finish callback, so a single call can report START,
 * then PROGRESS values, then FINISH.
 */
package com.calverex.smart.camera.panelimpl.binocular.data.repos

import com.calverex.smart.asynclib.rx.Attaches.Promise
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean
import com.calverex.smart.camera.utils.IPCCameraUtils
import com.calverex.smart.camera.utils.L
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackDownLoadStatus

internal class StartPlayBackDownloadPromise(
    private val timePieceBeans: List<TimePieceBean>?,
    private val selectStartTime: Long,
    private val selectStopTime: Long,
    private val repository: CamPlaybackDownloadRepository,
) : Promise<PlayBackDownLoadStatus> {
    override fun call(resolve: Promise.Resolve<PlayBackDownLoadStatus>) {
        // A null segment list fails at once with code -1 without contacting the camera; an empty
        // list instead leaves the window untouched.
        if (timePieceBeans == null) {
            resolve.resolve(PlayBackDownLoadStatus(false, PlayBackDownLoadStatus.DownLoadStatus.START, -1))
            return
        }
        val selectTimePieceBeans: MutableList<TimePieceBean> = ArrayList<TimePieceBean>()
        for (timePieceBean in timePieceBeans) {
            // A segment is kept if its start or its end lies inside the window; the third clause
            // is already covered by the first. With a window of 100..200, the segment 50..120 is
            // kept, but 50..250, which spans the whole window, matches no clause.
            if (selectStartTime <= timePieceBean.startTime && timePieceBean.startTime <= selectStopTime
                || selectStartTime <= timePieceBean.endTime && timePieceBean.endTime <= selectStopTime
                || selectStartTime <= timePieceBean.startTime && timePieceBean.endTime <= selectStopTime
            ) {
                selectTimePieceBeans.add(timePieceBean)
            }
        }

        // Narrowed to Int because the segment times assigned below are Int.
        var downloadStartTime = selectStartTime.toInt()
        var downloadEndTime = selectStopTime.toInt()

        if (selectTimePieceBeans.isNotEmpty()) {
            // Trimming uses the first and last kept segments in list order. With a window of
            // 100..200 and segments 120..150 and 160..180, the range becomes 120..180. With a last
            // segment of 170..260, the end stays 200.
            if (downloadStartTime < selectTimePieceBeans[0].startTime) {
                downloadStartTime = selectTimePieceBeans[0].startTime
            }
            if (downloadEndTime > selectTimePieceBeans[selectTimePieceBeans.size - 1].endTime) {
                downloadEndTime = selectTimePieceBeans[selectTimePieceBeans.size - 1].endTime
            }
        }
        // 开始下载
        repository.mThingSmartCamera?.startPlayBackDownload(
            downloadStartTime,
            downloadEndTime,
            IPCCameraUtils.recordPathSupportQ(repository.devId),
            "download_" + System.currentTimeMillis() + ".mp4",
            StartDownloadCallBack(repository, resolve),
            { sessionId, requestId, pos, camera ->
                L.i("CamPlaybackDownloadRepo", " startCloudDataDownload onProgress= $pos")
                // Each progress callback resolves again, with pos placed in the status's numeric
                // field.
                resolve.resolve(
                    PlayBackDownLoadStatus(
                        true,
                        PlayBackDownLoadStatus.DownLoadStatus.PROGRESS,
                        pos
                    )
                )
            },
            FinishDownloadCallBack(repository, resolve)
        )
    }
}
