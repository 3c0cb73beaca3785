/*
 * Coordinates playback for a device whose two sub-devices each get their own
 * BinocularSubCamPlaybackModel, and exposes their combined state to the UI as LiveData. The MQTT
 * repository supplies one shared DeviceBean, which decides the online, sleep and SD-card handling.
 * The first sub-model also supplies the playback config, quick-play config, month calendar and the
 * P2P handle for audio. Commands reach either every sub-model (play, seek, pause) or only the
 * selected ones (snapshot, record, download). Until the sub-device callback has built the models,
 * those commands find an empty list and do nothing.
 */
package com.calverex.smart.camera.panelimpl.binocular.presentation

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.android.base.event.NetWorkStatusEvent
import com.calverex.smart.android.base.event.NetWorkStatusEventModel
import com.calverex.smart.camera.base.utils.BinocularUtils
import com.calverex.smart.camera.base.utils.isOnlineOrParentOnline
import com.calverex.smart.camera.base.utils.isSleeping
import com.calverex.smart.camera.base.utils.sdCardState
import com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean
import com.calverex.smart.camera.panelimpl.binocular.data.model.BinocularSubCamPlaybackModel
import com.calverex.smart.camera.panelimpl.binocular.data.repos.CamAudioRepository
import com.calverex.smart.camera.panelimpl.binocular.data.repos.CamPlaybackMQTTRepository
import com.calverex.smart.camera.panelimpl.binocular.data.repos.OnDevSleepListener
import com.calverex.smart.camera.panelimpl.binocular.data.repos.OnSDCardListener
import com.calverex.smart.camera.panelimpl.mvvm.BaseViewModel
import com.calverex.smart.camera.utils.L
import com.calverex.smart.ipc.panel.api.playback.bean.CameraDevOnlineStatus
import com.calverex.smart.ipc.panel.api.playback.bean.MuteState
import com.calverex.smart.ipc.panel.api.playback.bean.OsdInfo
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackConfigBean
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackDateBean
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackDownLoadStatus
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackRecordStatus
import com.calverex.smart.ipc.panel.api.playback.bean.QuickPlayBackConfigBean
import com.calverex.smart.ipc.panel.api.playback.bean.SdcardFormatPercentResult
import com.calverex.smart.ipc.panel.api.playback.bean.SdcardFormatResult
import com.calverex.smart.ipc.panel.api.playback.bean.SnapshotState
import com.calverex.smart.ipc.panel.api.playback.contract.IBinocularPlayBackVM
import com.calverex.smart.sdk.bean.DeviceBean

/**
 * Registers itself with the SDK event bus and as an observer of the given lifecycle at
 * construction; onDestroy undoes only the event-bus registration.
 */
class BinocularCameraViewModel(
    val devId: String?,
    val startTime: Int,
    val lifecycle: Lifecycle
) : BaseViewModel(), DefaultLifecycleObserver, IBinocularPlayBackVM, OnSDCardListener,
    OnDevSleepListener, NetWorkStatusEvent {
    companion object {
        private const val TAG = "BinocularCameraViewMode"
    }

    /**
     * The first sub-camera model, set inside the sub-device callback; while null, config,
     * quick-play and calendar requests yield null or do nothing.
     */
    private var subModel1: BinocularSubCamPlaybackModel? = null
    /**
     * Captured in onResume(owner) and read only by isFront.
     */
    private var mLifecycleOwner: LifecycleOwner? = null
    private val _monthInfo = MutableLiveData<Map<String, List<String>>>()
    val monthInfo: LiveData<Map<String, List<String>>> = _monthInfo

    private val _playBackConfigBean = MutableLiveData<PlayBackConfigBean>()
    val playBackConfigBean: LiveData<PlayBackConfigBean> = _playBackConfigBean

    private val _monthPlayBackData = MutableLiveData<List<PlayBackDateBean>>()
    val monthPlayBackData: LiveData<List<PlayBackDateBean>> = _monthPlayBackData

    private val _cameraDevOnlineStatus = MutableLiveData<CameraDevOnlineStatus>()
    val cameraDevOnlineStatus: LiveData<CameraDevOnlineStatus> = _cameraDevOnlineStatus

    private val _playBackDownLoadStatus = MutableLiveData<PlayBackDownLoadStatus>()
    val playBackDownLoadStatus: LiveData<PlayBackDownLoadStatus> =
        _playBackDownLoadStatus

    private val _playBackRecordStatus = MutableLiveData<PlayBackRecordStatus>()
    val playBackRecordStatus: LiveData<PlayBackRecordStatus> = _playBackRecordStatus
    private val _snapshotState = MutableLiveData<SnapshotState>()
    val snapshotState: LiveData<SnapshotState> = _snapshotState
    private val _osdInfo = MutableLiveData<OsdInfo>()
    val osdInfo: LiveData<OsdInfo> = _osdInfo
    private val _muteState = MutableLiveData<MuteState>()
    val muteState: LiveData<MuteState> = _muteState

    private val _isWakingUp = MutableLiveData<Boolean>()
    val isWakingUp: LiveData<Boolean> = _isWakingUp

    private val _isSleepOpen = MutableLiveData<Boolean>()
    val isSleepOpen: LiveData<Boolean> = _isSleepOpen

    /**
     * Holds exactly two models once the sub-device callback has run, and stays empty before that.
     */
    val subCamModelList = ArrayList<BinocularSubCamPlaybackModel>()

    val isRecording: Boolean
        get() = subCamModelList.any { it.isRecording }

    private val _deleteDataResult = MutableLiveData<Boolean>()
    val deleteDataResult: LiveData<Boolean> = _deleteDataResult
    private val _sdcardFormatResult = MutableLiveData<SdcardFormatResult>()
    val sdcardFormatResult: LiveData<SdcardFormatResult> = _sdcardFormatResult

    private val _sdcardFormatPercentResult = MutableLiveData<SdcardFormatPercentResult>()
    val sdcardFormatPercentResult: LiveData<SdcardFormatPercentResult> =
        _sdcardFormatPercentResult

    /**
     * Built on first access (setMute or switchMute), so the P2P handle is read from subModel1
     * once, at that moment, and later changes to subModel1 do not reach it.
     */
    private val mAudioRepository: CamAudioRepository by lazy {
        CamAudioRepository(
            subModel1?.mCameraRepos?.obtainCameraP2P(),
            ICameraP2P.PLAYMODE.PLAYBACK
        )
    }

    /**
     * A null devId becomes an empty string here.
     */
    private val mPlaybackMQTTRepos: CamPlaybackMQTTRepository by lazy {
        CamPlaybackMQTTRepository(devId.orEmpty())
    }

    private var mDeviceBean: DeviceBean? = null

    /**
     * False until onResume(owner) has stored an owner, so mute results and network retries are
     * ignored before then.
     */
    private val isFront: Boolean
        get() = mLifecycleOwner?.lifecycle?.currentState == Lifecycle.State.RESUMED

    /**
     * The device bean is read before the sub-device list is requested, because the callback copies
     * it into each sub-model.
     */
    init {
        ThingSmartSdk.getEventBus().register(this)

        lifecycle.addObserver(this)
        mPlaybackMQTTRepos.apply {
            onDevSleepListener = this@BinocularCameraViewModel
            onSdcardListener = this@BinocularCameraViewModel
            lifecycle.addObserver(this)
        }
        mDeviceBean = mPlaybackMQTTRepos.obtainDeviceBean()
        // The callback reads entries 0 and 1 unconditionally, so the sub-device list must hold at
        // least two entries.
        BinocularUtils.getSubDevList(devId, {
            val camPlaybackModel1 = BinocularSubCamPlaybackModel(
                it[0].devId, startTime, lifecycle
            )
            val camPlaybackModel2 = BinocularSubCamPlaybackModel(
                it[1].devId, startTime, lifecycle
            )
            subCamModelList.add(camPlaybackModel1)
            subCamModelList.add(camPlaybackModel2)
            // subModel1 must be assigned here, before the loop below, because obtainPlayBackConfig
            // reads it to give both models the first model's config; only this model feeds
            // _osdInfo.
            camPlaybackModel1.apply {
                subModel1 = this
                onOsdInfoChanged = { _osdInfo.value = it }
            }
            subCamModelList.forEach {
                it.apply {
                    mDeviceBean = this@BinocularCameraViewModel.mDeviceBean
                    config = obtainPlayBackConfig()
                    onRecordStateChanged = { _playBackRecordStatus.value = it }
                    onDevOnlineStateChanged = { onDevOnlineStatusChanged(it) }
                    onDevWakingUp = { _isWakingUp.value = it }
                    onDevSleepOpen = { _isSleepOpen.value = it }
                    onSdcardFormatResultChanged = {
                        _sdcardFormatResult.value = it
                    }
                    onSdcardFormatPercentResultChanged = {
                        _sdcardFormatPercentResult.value = it
                    }
                }
            }

        })
    }

    /**
     * Returns null until the sub-device callback has created subModel1.
     */
    private fun obtainPlayBackConfig(): PlayBackConfigBean? {
        return subModel1?.obtainPlayBackConfig()
    }

    override fun onLoadData() {
        _playBackConfigBean.value = obtainPlayBackConfig()
    }

    override fun deleteCurrentDayData() {

    }

    /**
     * Only selected models download, and the first selected one in list order reports status. With
     * only the second camera selected, it becomes index 0 and reports; with both selected, only
     * the first reports and the second's listener is cleared.
     */
    override fun startDownload(startTime: Long, stopTime: Long) {
        subCamModelList.filter { it.isSelected }.let {
            it.forEachIndexed { index, model ->
                // only the first selected camera reports the download status
                if (index == 0) {
                    model.startDownload(startTime, stopTime) {
                        _playBackDownLoadStatus.value = it
                    }
                    model.onDownloadStateChanged = {
                        _playBackDownLoadStatus.value = it
                    }
                } else {
                    model.startDownload(startTime, stopTime, null)
                    model.onDownloadStateChanged = null
                }
            }
        }
    }

    override fun stopDownLoad() {
        eachSelectedCamera {
            it.stopDownLoad()
        }
    }

    override fun requestSDFormatPercent() {
        mPlaybackMQTTRepos.requestSDFormatPercent()
    }

    /**
     * Applied to every sub-model, not just selected ones, so both streams stay at the same point.
     */
    override fun playBackPauseOrResume(isPause: Boolean) {
        eachSubCamera {
            it.playBackPauseOrResume(isPause)
        }
    }

    override fun getQuickPlayConfig(): QuickPlayBackConfigBean? {
        return subModel1?.getQuickPlayConfig()
    }

    /**
     * When the device and its parent are offline, it publishes OFFLINE and skips the query.
     * Otherwise only the first sub-model is queried, and the result reaches monthInfo only when
     * showCalendar is true.
     */
    override fun getPlayBackCalendarDataFromMonth(
        showCalendar: Boolean,
        curYear: Int,
        curMonth: Int
    ) {
        if (!mDeviceBean.isOnlineOrParentOnline()) {
            onDevOnlineStatusChanged(CameraDevOnlineStatus.OFFLINE)
            return
        }
        L.i(
            TAG,
            "getPlayBackCalendarDataFromMonth: $curYear $curMonth showCalendar=$showCalendar"
        )

        subModel1?.getPlayBackCalendarDataFromMonth(
            curYear,
            curMonth
        ) { monthDays ->
            if (showCalendar) {
                _monthInfo.value = monthDays.monthDayMap
            }
        }

    }


    /**
     * A sleeping device gets an MQTT wake-up unless it is shared (isShare true), in which case
     * isWakingUp is set false. An awake device simply reruns the resume logic.
     */
    override fun retryPlay() {
        if (mDeviceBean.isSleeping()) {
            if (mDeviceBean?.isShare != true) {
                _isWakingUp.value = true
                mPlaybackMQTTRepos.wakeUpDevice(false)
            } else {
                _isWakingUp.value = false
            }
        } else {
            L.i(TAG, "retryPlay")
            onResume()
        }
    }

    override fun formatSdCard() {
        mPlaybackMQTTRepos.formatSDCard()
    }

    /**
     * Stores the owner first so isFront is correct for the mute result that the private onResume
     * triggers.
     */
    override fun onResume(owner: LifecycleOwner) {
        mLifecycleOwner = owner
        onResume()
    }

    /**
     * SD-card state is pushed to the sub-models only when the device is online and awake. Mute is
     * forced on at every resume and also by retryPlay.
     */
    private fun onResume() {
        processDevOnlineStatus()
        if (mDeviceBean.isOnlineOrParentOnline() && !mDeviceBean.isSleeping()) {
            mDeviceBean.sdCardState().let { sdcardState ->
                eachSubCamera {
                    it.handSdCardState(sdcardState)
                }
            }
        }
        setMute(true)
    }


    /**
     * Mutes on pause so audio does not continue in the background.
     */
    override fun onPause(owner: LifecycleOwner) {
        setMute(true)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        ThingSmartSdk.getEventBus().unregister(this)
    }

    /**
     * Toggles from the repository's current mute state, not from the last MuteState posted.
     */
    override fun switchMute() {
        setMute(!mAudioRepository.isMuted())
    }

    /**
     * The result is dropped when the screen is not resumed; its success and failure values are
     * cast to Boolean for MuteState.
     */
    private fun setMute(isMute: Boolean) {
        mAudioRepository.setMute(isMute).finish {
            if (!isFront) return@finish
            _muteState.value = MuteState(
                it.success as Boolean,
                it.failure as Boolean
            )
        }
    }

    /**
     * Stop, start and seek go to every sub-model regardless of selection.
     */
    override fun stopPlayBack() {
        subCamModelList.forEach {
            it.stopPlayBack()
        }
    }

    override fun startPlayBack(currentStartPlayDay: String, byChoose: Boolean) {
        subCamModelList.forEach {
            it.startPlayBack(currentStartPlayDay, byChoose)
        }
    }

    override fun seekPlayVideo(timePieceBean: TimePieceBean) {
        subCamModelList.forEach { it.seekPlayVideo(timePieceBean) }
    }

    /**
     * Each selected camera posts its own SnapshotState, so with two selected the LiveData ends on
     * whichever finishes last.
     */
    override fun snapshot(context: Context, rotateInt: Int) {
        eachSelectedCamera {
            it.snapshot(rotateInt) {
                _snapshotState.value = it
            }
        }
    }

    /**
     * As with snapshots, every selected camera writes to the same record-status LiveData.
     */
    override fun startVideoRecord(context: Context, rotateInt: Int, path: String, fileName: String) {
        eachSelectedCamera {
            it.startVideoRecord(
                context,
                rotateInt,
                path,
                fileName
            ) {
                _playBackRecordStatus.value = it
            }
        }
    }

    override fun stopRecordVideo() {
        eachSelectedCamera {
            it.stopRecordVideo()
        }
    }

    override fun onSDCardStateChanged(state: Int) {
        eachSubCamera {
            it.onSDCardStateChanged(state)
        }
    }

    /**
     * Receives the format outcome through the MQTT repository's SD-card listener and publishes it
     * unchanged.
     */
    override fun onSDCardFormat(success: Boolean, error: String?) {
        L.e(TAG, "onSdcardFormat: $success $error")
        _sdcardFormatResult.value = SdcardFormatResult(
            success, error
        )
    }

    /**
     * The payload is converted through its string form; for example, 45 becomes "45" and then the
     * Int 45. A failure is published as 0 percent.
     */
    override fun onSDCardFormatPercent(success: Boolean, o: Any?) {
        L.e(TAG, "onSdcardFormatPercent: $success $o")
        if (success) {
            val percent = "$o".toInt()
            _sdcardFormatPercentResult.value = SdcardFormatPercentResult(true, percent)
        } else {
            _sdcardFormatPercentResult.value = SdcardFormatPercentResult(false, 0)
        }
    }

    /**
     * Acts only when the device bean's SD-card state equals 1 and the sleep call succeeded. The
     * new sleep flag is then read back from the device bean and forwarded to each sub-model.
     */
    override fun onDevSleep(success: Boolean, errCode: String?, errMsg: String?) {
        L.e(TAG, "onDevSleep: $success")
        if (1 == mDeviceBean.sdCardState()) {
            if (success) {
                val isOpen = mDeviceBean.isSleeping()
                _isSleepOpen.value = isOpen
                eachSubCamera {
                    it.onSleepOpen(isOpen)
                }
            }

        }
    }

    /**
     * Retries playback when the network becomes available, but only while the screen is resumed.
     */
    override fun onEvent(eventModel: NetWorkStatusEventModel?) {
        if (null != eventModel && eventModel.isAvailable) {
            if (isFront) {
                retryPlay()
            }
        }
    }


    /**
     * Online or parent-online and sleeping gives SLEEP, online and awake gives ONLINE, and
     * anything else gives OFFLINE.
     */
    private fun processDevOnlineStatus() {
        if (mDeviceBean.isOnlineOrParentOnline()) {
            if (mDeviceBean.isSleeping()) {
                onDevOnlineStatusChanged(CameraDevOnlineStatus.SLEEP)
            } else {
                onDevOnlineStatusChanged(CameraDevOnlineStatus.ONLINE)
            }
        } else {
            onDevOnlineStatusChanged(CameraDevOnlineStatus.OFFLINE)
        }
    }

    /**
     * The sub-models' onDevOnlineStateChanged callbacks also end here, and each model's
     * onDevOnlineStateCallback is invoked only if it is set.
     */
    internal fun onDevOnlineStatusChanged(state: CameraDevOnlineStatus) {
        _cameraDevOnlineStatus.value = state
        eachSubCamera {
            it.onDevOnlineStateCallback?.invoke(state)
        }
    }

    private fun eachSubCamera(model: (BinocularSubCamPlaybackModel) -> Unit) {
        subCamModelList.forEach {
            model.invoke(it)
        }
    }

    /**
     * filter builds a new list first, so the selected set is fixed for the whole pass.
     */
    private fun eachSelectedCamera(model: (BinocularSubCamPlaybackModel) -> Unit) {
        subCamModelList.filter { it.isSelected }.forEach {
            model.invoke(it)
        }
    }

}
