/*
 * Runs SD-card playback for one sub camera of a binocular device: a camera repository owns the P2P
 * connection, and lazily built repositories for recording, downloading, time pieces, local
 * settings and playback all share its P2P object. Construction registers the model and the camera
 * repository as observers of the given lifecycle and makes the model the camera listener. The
 * usual path is connectDevice, then handleConnect, then handSdCardState, then startPlayBack, which
 * loads the day's time pieces and hands one to startPlayVideo. Frame timestamps and FRAME_OVER
 * results then move playback to the next piece. Results reach the UI only through the nullable
 * lambda fields, and onPause stops recording, playback and downloading.
 */
package com.calverex.smart.camera.panelimpl.binocular.data.model

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.asynclib.rx.Observer
import com.calverex.smart.asynclib.rx.data.Result
import com.calverex.smart.camera.base.utils.cameraConfigInfo
import com.calverex.smart.camera.base.utils.getDPCurrentValue
import com.calverex.smart.camera.base.utils.isDPSupport
import com.calverex.smart.camera.base.utils.isDPsSupport
import com.calverex.smart.camera.base.utils.isOnlineOrParentOnline
import com.calverex.smart.camera.base.utils.isSleeping
import com.calverex.smart.camera.base.utils.sdCardState
import com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener
import com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean
import com.calverex.smart.camera.panelimpl.binocular.data.repos.CamCameraListener
import com.calverex.smart.camera.panelimpl.binocular.data.repos.CamCameraRepository
import com.calverex.smart.camera.panelimpl.binocular.data.repos.CamLocalStorageRepository
import com.calverex.smart.camera.panelimpl.binocular.data.repos.CamPlaybackDownloadRepository
import com.calverex.smart.camera.panelimpl.binocular.data.repos.CamPlaybackPlayRepository
import com.calverex.smart.camera.panelimpl.binocular.data.repos.CamPlaybackTimePieceRepository
import com.calverex.smart.camera.panelimpl.binocular.data.repos.CamRecordRepository
import com.calverex.smart.camera.utils.IPCCameraUtils
import com.calverex.smart.camera.utils.L
import com.calverex.smart.ipc.panel.api.playback.bean.CameraDevOnlineStatus
import com.calverex.smart.ipc.panel.api.playback.bean.OsdInfo
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackBean
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackConfigBean
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackDataQueryResult
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackDownLoadStatus
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackMonthDataBean
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackRecordStatus
import com.calverex.smart.ipc.panel.api.playback.bean.QuickPlayBackConfigBean
import com.calverex.smart.ipc.panel.api.playback.bean.SdcardFormatPercentResult
import com.calverex.smart.ipc.panel.api.playback.bean.SdcardFormatResult
import com.calverex.smart.ipc.panel.api.playback.bean.SnapshotState
import com.calverex.smart.ipc.panel.api.playback.bean.VideoPlayStatus
import com.calverex.smart.sdk.bean.DeviceBean

/**
 * Playback model of a binocular sub camera.
 */
class BinocularSubCamPlaybackModel(
    val devId: String?,
    val startTime: Int, val lifecycle: Lifecycle
) : DefaultLifecycleObserver, CamCameraListener {

    /**
     * Set to true by dealBusy and back to false when a non-intercepted connect starts or a connect
     * result is handled.
     */
    private var isInBusy: Boolean = false
    /**
     * Filled only in onResume, so until the first resume isFront is false.
     */
    private var mLifecycleOwner: LifecycleOwner? = null
    /**
     * Guards interceptReConnect against posting a second reconnect while one is pending. It is
     * cleared when the connect result arrives or a normal connect starts.
     */
    private var isReconnect = false

    /**
     * Built on first use from the camera repository's P2P object in PLAYBACK mode. Reading
     * isRecording is enough to create it.
     */
    private val mRecordRepos: CamRecordRepository by lazy {
        CamRecordRepository(mCameraRepos.obtainCameraP2P(), ICameraP2P.PLAYMODE.PLAYBACK)
    }

    val isRecording get() = mRecordRepos.isRecording

    var config: PlayBackConfigBean? = null


    var onRecordStateChanged: ((PlayBackRecordStatus) -> Unit)? = null

    var onDownloadStateChanged: ((PlayBackDownLoadStatus) -> Unit)? = null

    var onMaxScaleFactorChanged: ((Float) -> Unit)? = null

    var onDevOnlineStateChanged: ((CameraDevOnlineStatus) -> Unit)? = null

    var onOsdInfoChanged: ((OsdInfo) -> Unit)? = null

    var onDevWakingUp: ((Boolean) -> Unit)? = null

    var onDevSleepOpen: ((Boolean) -> Unit)? = null

    var onSdcardFormatResultChanged: ((SdcardFormatResult) -> Unit)? = null

    var onSdcardFormatPercentResultChanged: ((SdcardFormatPercentResult) -> Unit)? = null

    var onVideoPlayStateChanged: ((VideoPlayStatus) -> Unit)? = null


    var onDevOnlineStateCallback: ((CameraDevOnlineStatus) -> Unit)? = null

    /**
     * True only while the last owner passed to onResume is RESUMED. Timestamp-driven piece
     * switching is skipped otherwise.
     */
    private val isFront get() = mLifecycleOwner?.lifecycle?.currentState == Lifecycle.State.RESUMED


    val isSupportScaleButton: Boolean
        get() = mDeviceBean.isDPSupport("ipc_magnification")

    /**
     * Created during init, because the init block sets its listener. That happens before any of
     * the other repositories, which all take its P2P object.
     */
    val mCameraRepos: CamCameraRepository by lazy {
        CamCameraRepository(devId)
    }

    private val mPlaybackDownloadRepos: CamPlaybackDownloadRepository by lazy {
        CamPlaybackDownloadRepository(devId, mCameraRepos.obtainCameraP2P())
    }

    private val mPlaybackTimePieceRepos: CamPlaybackTimePieceRepository by lazy {
        // A null devId becomes an empty string here. startTime is passed through to the time-piece
        // repository.
        CamPlaybackTimePieceRepository(devId.orEmpty(), mCameraRepos.obtainCameraP2P(), startTime)
    }
    private val mPlaybackConfigRepos: CamLocalStorageRepository by lazy {
        CamLocalStorageRepository(devId.orEmpty())
    }
    private val mPlaybackPlayRepos: CamPlaybackPlayRepository by lazy {
        CamPlaybackPlayRepository(mCameraRepos.obtainCameraP2P())
    }

    /**
     * Registering the model before mCameraRepos means this model's lifecycle callbacks are
     * registered ahead of the repository's.
     */
    init {
        lifecycle.addObserver(this)
        mCameraRepos.cameraListener = this
        lifecycle.addObserver(mCameraRepos)
    }

    var isSelected = false
    var mDeviceBean: DeviceBean? = null


    /**
     * The fourth flag is true when the "recoding_event_list" DP has a non-empty string value.
     * Download and delete-by-day support come from local storage settings.
     */
    fun obtainPlayBackConfig(): PlayBackConfigBean {
        return PlayBackConfigBean(
            mPlaybackConfigRepos.isSupportDownload(),
            mPlaybackConfigRepos.isSupportDeleteByDay(),
            isSupportScaleButton,
            !TextUtils.isEmpty(
                mDeviceBean.getDPCurrentValue(
                    "recoding_event_list",
                    String::class.java
                )
            )
        )
    }


    /**
     * Deletes the day that is currently playing. On success, playback is stopped before the
     * callback gets the result. When no current play day is set, nothing is deleted and the
     * callback is not called.
     */
    fun deleteCurrentDayData(callback: ((Boolean) -> Unit)?) {
        if (!TextUtils.isEmpty(mPlaybackTimePieceRepos.getCurrentPlayDay())) {
            mPlaybackTimePieceRepos.deleteByDay(mPlaybackTimePieceRepos.getCurrentPlayDay())
                .finish {
                    if (it) {
                        stopPlayBack()
                    }
                    callback?.invoke(it)
                }
        }
    }

    /**
     * Downloads the range using the time pieces already loaded for the current day, so a day must
     * have been queried first.
     */
    fun startDownload(
        startTime: Long,
        stopTime: Long,
        callback: ((PlayBackDownLoadStatus) -> Unit)?
    ) {
        val timePieceBeans = mPlaybackTimePieceRepos.getCurrentPlaybackData()
        mPlaybackDownloadRepos.startPlayBackDownload(
            startTime,
            stopTime,
            timePieceBeans
        ).finish {
            L.i(TAG, "startDownload: $it")
            callback?.invoke(it)
        }
    }

    /**
     * Does nothing if no download is running. The stop result goes to onDownloadStateChanged
     * rather than to a caller callback.
     */
    fun stopDownLoad() {
        L.i(TAG, "stopDownLoad isDownloading=${mPlaybackDownloadRepos.isDownloading}")
        if (mPlaybackDownloadRepos.isDownloading) {
            mPlaybackDownloadRepos.stopPlayBackDownload().finish {
                L.i(TAG, "stopDownLoad: $it")
                onDownloadStateChanged?.invoke(it)
            }
        }
    }

    /**
     * A PAUSE result is forwarded as is. Any other result goes through handlePlay, which reports
     * only PLAY statuses.
     */
    fun playBackPauseOrResume(isPause: Boolean) {
        L.i(TAG, "playBackPause: $isPause")
        mPlaybackPlayRepos.playBackPauseOrResume(isPause).finish {
            L.i(TAG, "playBackPause: $it")
            if (it.status == VideoPlayStatus.PlayStatus.PAUSE) {
                onVideoPlayStateChanged?.invoke(it)
            } else {
                handlePlay(it)
            }
        }
    }

    /**
     * Support starts as whether "recording_length_set" is supported. If it is supported but has no
     * current value, support is turned off. For example, supported with value null gives (false,
     * 0), and supported with value 60 gives (true, 60).
     */
    fun getQuickPlayConfig(): QuickPlayBackConfigBean {
        var isSupport = mDeviceBean.isDPsSupport("recording_length_set")

        val value = if (isSupport) mDeviceBean.getDPCurrentValue(
            "recording_length_set",
            Int::class.java
        ).also {
            L.i(TAG, "getQuickPlayConfig value=$it")
            if (it == null) isSupport = false
        } else 0
        return QuickPlayBackConfigBean(isSupport, value ?: 0);

    }

    /**
     * If neither the device nor its parent is online, only OFFLINE is reported and the callback is
     * never invoked.
     */
    fun getPlayBackCalendarDataFromMonth(
        curYear: Int,
        curMonth: Int,
        callback: ((PlayBackMonthDataBean) -> Unit)?
    ) {
        if (!mDeviceBean.isOnlineOrParentOnline()) {
            onDevOnlineStateChanged?.invoke(CameraDevOnlineStatus.OFFLINE)
            return
        }
        L.i(TAG, "getPlayBackCalendarDataFromMonth: $curYear $curMonth")
        mPlaybackTimePieceRepos.getPlayBackCalendarDataFromMonth(curYear, curMonth)
            .finish {
                L.i(TAG, "getPlayBackCalendarDataFromMonth: $it")
                callback?.invoke(it)
            }
    }

    /**
     * Copies the repository's success and failure values into a SnapshotState. The rotation is
     * passed straight through.
     */
    fun snapshot(
        rotateInt: Int,
        callback: ((SnapshotState) -> Unit)?
    ) {
        mRecordRepos.snapShot(devId, rotateInt).finish {
            callback?.invoke(SnapshotState(it.success, it.failure))
        }
    }

    /**
     * Example: if the current piece ends at 1000 and a frame at 1000 arrives, the next piece is
     * fetched unless playback is paused or high-speed playback is supported. A frame at 990 only
     * stores 990 as the piece's playTime. The OSD update is sent in every case once the screen is
     * in front.
     */
    override fun onVideoFrameTimestampChanged(timestamp: Long) {
        if (!isFront) {
            return
        }
        val timePieceBean = mPlaybackTimePieceRepos.currentTimePieceBean
        if (timePieceBean != null && timestamp >= timePieceBean.endTime) {
            if (mPlaybackPlayRepos.playStatus != VideoPlayStatus.PlayStatus.PAUSE) {
                if (!mPlaybackConfigRepos.isSupportHighSpeed()) {
                    playNextPiece()
                    L.d(TAG, "playNextPiece call when timestamp changed")
                } else {
                    L.d(TAG, "playNextPiece ignore when timestamp changed")
                }
            } else {
                L.i(TAG, "videoFrameInfo playNextPiece fail ,playback state is pause")
            }
        } else if (timePieceBean != null) {
            timePieceBean.playTime = timestamp.toInt()
        }
        onOsdInfoChanged?.invoke(OsdInfo(mDeviceBean.isDPSupport("ipc_float_osd"), timestamp))
    }

    /**
     * Calls stop only when the play status is neither NONE nor OVER. This lets it be called freely
     * from pause, delete and busy handling.
     */
    fun stopPlayBack() {
        L.i(TAG, "stopPlayBack " + mPlaybackPlayRepos.playStatus.name)
        if (!(mPlaybackPlayRepos.playStatus == VideoPlayStatus.PlayStatus.NONE || mPlaybackPlayRepos.playStatus == VideoPlayStatus.PlayStatus.OVER)) {
            mPlaybackPlayRepos.stopPlayback().finish {
                L.i(TAG, "stopPlayBack: finish${it.success} ${it.failure}")
            }
        }
    }

    /**
     * When byChoose is set, the running stream is stopped first. LOADING_STREAM is reported before
     * the day query, so the UI shows loading while pieces are fetched.
     */
    fun startPlayBack(currentStartPlayDay: String?, byChoose: Boolean) {
        L.i(TAG, "startPlayBack: $currentStartPlayDay byChoose=$byChoose")
        if (byChoose) {
            stopPlayBack()
        }
        onVideoPlayStateChanged?.invoke(
            VideoPlayStatus(
                true,
                VideoPlayStatus.PlayStatus.LOADING_STREAM,
                false
            )
        )
        mPlaybackTimePieceRepos.getPlaybackDataByDay(
            currentStartPlayDay,
            byChoose,
            mPlaybackConfigRepos.isSupportEventTimePiece(),
            null
        ).finish(object : Observer<PlayBackDataQueryResult<TimePieceBean>> {
            // A failed query reports RECORD_LOADING with success false. An empty day reports
            // RECORD_EMPTY. Otherwise the piece chosen by the repository is shown in PREVIEW_PLAY
            // with the whole day's list and then played.
            override fun push(result: PlayBackDataQueryResult<TimePieceBean>) {
                L.i(TAG, "getPlaybackDataByDay : $result")
                if (!result.isSuccess) {
                    onVideoPlayStateChanged?.invoke(VideoPlayStatus(false, VideoPlayStatus.PlayStatus.RECORD_LOADING))
                    return
                }
                if (!result.isEmpty) {
                    val timePieceBean = result.data
                    if (timePieceBean != null) {
                        val timePieceBeans = mPlaybackTimePieceRepos.getCurrentPlaybackData()
                        val status =
                            PlayBackBean(timePieceBeans, timePieceBean)
                        onVideoPlayStateChanged?.invoke(
                            VideoPlayStatus(true, VideoPlayStatus.PlayStatus.PREVIEW_PLAY, status)
                        )
                        startPlayVideo(timePieceBean)
                    } else {
                        L.e(TAG, "startPlayback: not found timePieceBean")
                    }
                } else {
                    L.e(TAG, "getPlaybackDataByDay: result is empty")
                    onVideoPlayStateChanged?.invoke(VideoPlayStatus(true, VideoPlayStatus.PlayStatus.RECORD_EMPTY))
                }
            }
        })
    }

    /**
     * For states 3 and 1 with a live connection, this reports the scale factor and P2P_CONNECTED,
     * then restarts the current day without stopping first. Without a connection it reports
     * CONNECTING and connects. States 4 and 5 drop the current piece. Any other value, including
     * null, is reported as SDCARD_ERROR.
     */
    fun handSdCardState(sdcardStatus: Int?) {
        when (sdcardStatus) {
            3, 1 -> {
                if (mCameraRepos.isConnecting()) {
                    if (isSupportScaleButton) {
                        onMaxScaleFactorChanged?.invoke(
                            mDeviceBean.cameraConfigInfo()?.maxScaleFactor?.toFloat() ?: 0f
                        )
                    }
                    onVideoPlayStateChanged?.invoke(
                        VideoPlayStatus(
                            true,
                            VideoPlayStatus.PlayStatus.P2P_CONNECTED
                        )
                    )
                    startPlayBack(mPlaybackTimePieceRepos.getCurrentPlayDay(), false)
                } else {
                    onVideoPlayStateChanged?.invoke(
                        VideoPlayStatus(
                            false,
                            VideoPlayStatus.PlayStatus.CONNECTING
                        )
                    )
                    connectDevice(false)
                }
            }
            4 -> {
                mPlaybackTimePieceRepos.deleteCurrentTimePieceBean()
                onVideoPlayStateChanged?.invoke(
                    VideoPlayStatus(
                        true,
                        VideoPlayStatus.PlayStatus.SDCARD_FORMAT
                    )
                )
            }
            5 -> {
                mPlaybackTimePieceRepos.deleteCurrentTimePieceBean()
                onVideoPlayStateChanged?.invoke(
                    VideoPlayStatus(
                        true, VideoPlayStatus.PlayStatus.NO_SDCARD
                    )
                )
            }
            else -> {
                onVideoPlayStateChanged?.invoke(
                    VideoPlayStatus(
                        true,
                        VideoPlayStatus.PlayStatus.SDCARD_ERROR
                    )
                )
            }
        }
    }


    /**
     * seek
     */
    fun seekPlayVideo(timePieceBean: TimePieceBean) {
        L.i(
            TAG,
            "seekPlayVideo: timePieceBean=$timePieceBean isConnect=${mCameraRepos.isConnecting()}"
        )
        // With no connection this only reports CONNECTING and does not start a connect. The seek
        // is dropped.
        if (!mCameraRepos.isConnecting()) {
            onVideoPlayStateChanged?.invoke(
                VideoPlayStatus(
                    false,
                    VideoPlayStatus.PlayStatus.CONNECTING
                )
            )
        } else {
            onVideoPlayStateChanged?.invoke(
                VideoPlayStatus(
                    true,
                    VideoPlayStatus.PlayStatus.LOADING_STREAM,
                    true
                )
            )
            startPlayVideo(timePieceBean)
        }
    }

    /**
     * start Play
     */
    fun startPlayVideo(timePieceBean: TimePieceBean?) {
        // A null piece is ignored. The piece becomes the current one when the start result
        // arrives, whatever that result's status is.
        L.i(TAG, "startPlayVideo: timePieceBean=$timePieceBean")
        timePieceBean ?: return
        mPlaybackPlayRepos.startPlayback(timePieceBean).finish {
            mPlaybackTimePieceRepos.currentTimePieceBean = timePieceBean
            when (it.status) {
                VideoPlayStatus.PlayStatus.OVER -> handlePlayOver(timePieceBean, false)
                VideoPlayStatus.PlayStatus.PLAY -> handlePlay(it)
                // The result's object is taken as an end time in the same units as
                // TimePieceBean.endTime. The next piece is fetched only when it equals the current
                // piece's end time, so a stale FRAME_OVER for an earlier piece does not skip
                // ahead.
                VideoPlayStatus.PlayStatus.FRAME_OVER -> {
                    if (it.`object` != null) {
                        val endTime = it.`object` as Int
                        val currentTimePieceBean = mPlaybackTimePieceRepos.currentTimePieceBean
                        if (currentTimePieceBean != null && currentTimePieceBean.endTime == endTime) {
                            playNextPiece()
                        }
                        L.d(TAG, "playNextPiece call when frame over")
                    } else {
                        L.d(TAG, "playNextPiece ignore when frame over")
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * The repository returns the next piece in the result's failure slot. A null there, with
     * success, means the day has no more pieces, and OVER is reported. An unsuccessful result
     * changes nothing.
     */
    private fun playNextPiece() {
        mPlaybackTimePieceRepos.getNextTimePiece().finish {
            if (it.success) {
                L.i(TAG, "getNextTimePrice: ${it.failure}")
                if (it.failure != null) {
                    startPlayVideo(it.failure!!)
                } else {
                    handlePlayOver(mPlaybackTimePieceRepos.currentTimePieceBean, true)
                }
            }
        }
    }

    /**
     * When reached from playNextPiece, it reports OVER without data. When the stream itself ends,
     * it stops any recording and reports OVER with the day's last piece, or with the given piece
     * if the list is empty. It reports nothing if the SD card state is 5.
     */
    private fun handlePlayOver(timePieceBean: TimePieceBean?, isFromNext: Boolean) {
        L.i(TAG, "handlePlayOver: ${timePieceBean} isFromNext=$isFromNext")
        if (isFromNext) {
            onVideoPlayStateChanged?.invoke(
                VideoPlayStatus(
                    true,
                    VideoPlayStatus.PlayStatus.OVER,
                    null
                )
            )
        } else {
            if (mDeviceBean.sdCardState() == 5) {
                L.i(TAG, "handleVideoPlaybackOver fail, no sd card")
                return
            }
            stopRecordVideo()

            val timePieceBeans = mPlaybackTimePieceRepos.getCurrentPlaybackData()
            val timePieceBean2 =
                if (!timePieceBeans.isNullOrEmpty()) timePieceBeans[timePieceBeans.size - 1] else timePieceBean
            val status =
                PlayBackBean(timePieceBeans, timePieceBean2)
            onVideoPlayStateChanged?.invoke(
                VideoPlayStatus(
                    true,
                    VideoPlayStatus.PlayStatus.OVER,
                    status
                )
            )
        }
    }

    /**
     * Ignores every status except PLAY. A failed PLAY stops the stream and reports PLAY with
     * success false.
     */
    private fun handlePlay(it: VideoPlayStatus) {
        L.i(TAG, "handlePlay: $it")
        if (it.status == VideoPlayStatus.PlayStatus.PLAY) {
            if (it.isSuccess) {
                val timePieceBeans = mPlaybackTimePieceRepos.getCurrentPlaybackData()
                val timePieceBean = mPlaybackTimePieceRepos.currentTimePieceBean
                val status =
                    PlayBackBean(timePieceBeans, timePieceBean)
                onVideoPlayStateChanged?.invoke(
                    VideoPlayStatus(
                        true,
                        VideoPlayStatus.PlayStatus.PLAY,
                        status
                    )
                )
            } else {
                stopPlayBack()
                onVideoPlayStateChanged?.invoke(VideoPlayStatus(false, VideoPlayStatus.PlayStatus.PLAY))
            }
        }
    }


    /**
     * stopRecord
     */
    fun stopRecordVideo() {
        // The record status callback fires only when a recording was active and the stop call
        // returned a result.
        if (mRecordRepos.isRecording) {
            mRecordRepos.stopVideoRecord()?.finish { it ->
                L.i(
                    TAG, "stopRecordVideo: ${it.success}"
                )
                onRecordStateChanged?.invoke(
                    PlayBackRecordStatus(
                        false,
                        it.success,
                        mPlaybackPlayRepos.playStatus,
                        it.failure
                    )
                )
            }
        }
    }

    /**
     * The recording is written to IPCCameraUtils.recordPath(devId). The callback gets started=true
     * together with the repository's success value and the current play status.
     */
    fun startVideoRecord(
        context: Context,
        rotateInt: Int,
        path: String,
        fileName: String,
        callback: ((PlayBackRecordStatus) -> Unit)?
    ) {
        mRecordRepos.startVideoRecord(rotateInt, IPCCameraUtils.recordPath(devId))?.finish {
            callback?.invoke(
                PlayBackRecordStatus(
                    true,
                    it.success!!,
                    mPlaybackPlayRepos.playStatus,
                    it.failure
                )
            )

        }
    }


    /**
     * disConn
     */
    fun disConnectDevice() {
        // The day cache is cleared only after disconnect finishes, so the next connection queries
        // days again.
        mCameraRepos.disConnect().finish {
            L.i(TAG, "disConnectDevice: ${it.success}")
            mPlaybackTimePieceRepos.clearBackDataDayCache()
        }
    }

    /**
     * Connect
     */
    private fun connectDevice(byIntercept: Boolean) {
        if (!byIntercept) {
            isInBusy = false
            isReconnect = false
        }
        if (!mCameraRepos.isConnecting()) {
            onVideoPlayStateChanged?.invoke(
                VideoPlayStatus(
                    true,
                    VideoPlayStatus.PlayStatus.CONNECTING
                )
            )
            mCameraRepos.connect().finish(object : Observer<Result<Boolean, Int>> {
                override fun push(result: Result<Boolean, Int>) {
                    isReconnect = false
                    // Failures -23, -104 and -113 are treated as the device being busy. Any other
                    // failure falls through to handleConnect, which then finds no connection.
                    if (!result.success) {//fail
                        when (result.failure) {
                            -23 -> {
                                dealBusy()
                                return
                            }
                            -104 -> {
                                dealBusy()
                                return
                            }
                            -113 -> {
                                dealBusy()
                                return
                            }
                        }
                    }
                    handleConnect()
                }
            })
        }
    }

    /**
     * Reports BUS, disconnects if a connection is still up, and stops playback. No reconnect is
     * scheduled from here.
     */
    private fun dealBusy() {
        isInBusy = true
        onDevOnlineStateChanged?.invoke(CameraDevOnlineStatus.BUS)
        //Device is occupied, do the following
        if (mCameraRepos.isConnecting()) {
            disConnectDevice()
        }
        stopPlayBack()
    }

    /**
     * On success, playback starts through the SD card state check and the scale factor is sent. On
     * failure, CONNECTING with success false is reported only when the device is not sleeping. A
     * sleeping device gets no status.
     */
    private fun handleConnect() {
        isReconnect = false
        isInBusy = false
        if (mCameraRepos.isConnecting()) {//success
            L.d(TAG, "p2p connect success")
            handSdCardState(mDeviceBean.sdCardState())
            if (isSupportScaleButton) {
                onMaxScaleFactorChanged?.invoke(
                    mDeviceBean.cameraConfigInfo()?.maxScaleFactor?.toFloat() ?: 0f
                )
            }
            return
        } else {
            L.d(TAG, "p2p connect failure")
            if (!mDeviceBean.isSleeping()) {
                onVideoPlayStateChanged?.invoke(
                    VideoPlayStatus(
                        false,
                        VideoPlayStatus.PlayStatus.CONNECTING
                    )
                )
                return
            }
        }
    }

    /**
     * A resolution change during recording first reports a failed record status with code -1 and
     * then stops the recording.
     */
    override fun onVideoFrameResolutionChanged(newWidth: Int, newHeight: Int) {
        if (mRecordRepos.isRecording) {
            onRecordStateChanged?.invoke(
                PlayBackRecordStatus(
                    true, false, mPlaybackPlayRepos.playStatus, -1
                )
            )
            //stopRecord
            stopRecordVideo()
        }


    }

    fun generateMonitor(monitor: IRegistorIOTCListener?) {
        mCameraRepos.generateMonitor(monitor)
    }

    /**
     * Every session change clears the cached day data and stops any recording. Only statuses -105
     * and -3 lead to a reconnect, and all others end here.
     */
    override fun onSessionStatusChanged(sessionId: Int, sessionStatus: Int) {
        L.e(TAG, "onSessionChange: devConnect  isFront =${isFront}")
        mPlaybackTimePieceRepos.clearBackDataDayCache()
        if (mRecordRepos.isRecording) {
            stopRecordVideo()
        }

        when (sessionStatus) {
            -105,
            -3 -> {
                interceptReConnect()
                return
            }
            else -> {
                return
            }
        }

    }

    /**
     * The connect is posted to the main looper, so it runs after the current callback returns and
     * on the main thread. The isReconnect flag keeps repeated session errors from queuing more
     * than one connect.
     */
    private fun interceptReConnect() {
        if (isReconnect) {
            L.d(TAG, "no need reconnect")
            return
        }
        L.d(TAG, "start reconnect")
        isReconnect = true
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            connectDevice(true)
        }
    }


    /**
     * Stores the owner so isFront can follow its lifecycle state.
     */
    override fun onResume(owner: LifecycleOwner) {
        mLifecycleOwner = owner

    }

    /**
     * Stops in this order: recording first, then the stream, then any download.
     */
    override fun onPause(owner: LifecycleOwner) {
        stopRecordVideo()
        stopPlayBack()
        stopDownLoad()
    }


    /**
     * Only the time-piece repository is released here. The camera repository gets its own
     * lifecycle callbacks because it was registered as an observer in init.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        mPlaybackTimePieceRepos.onDestroy()
    }

    /**
     * Only states 4 and 5 are forwarded from outside. Other states are handled after a connect
     * through handSdCardState.
     */
    fun onSDCardStateChanged(state: Int) {
        if (state == 4 || 5 == state) {
            handSdCardState(state)
        }
    }

    /**
     * Turning sleep on disconnects. Turning it off reconnects only when no connection is up.
     */
    fun onSleepOpen(isSleepOpen: Boolean) {
        if (isSleepOpen) {
            disConnectDevice()
        } else {
            if (!mCameraRepos.isConnecting()) {
                connectDevice(false)
            }
        }
    }

    companion object {
        private const val TAG = "BinocularSubCamPlayback"
    }
}
