/*
 * Runs one device search-and-pairing screen: it starts a device scan, filters what the scanner
 * finds, and publishes found devices, updates, scan state and pairing results to the UI through
 * SharedFlows and LiveData. A pairing started from a builder is routed by its mode to one of
 * several active managers, and one listener turns their callbacks into state posts and success or
 * failure events. Devices that pair, whether reported by a manager or by MQTT device-add pushes
 * during an EZ scan, are recorded in successDeviceBeanMap by devId. That map is what stops a
 * device from being shown or reported twice. cancelAllActive stops and releases every manager and
 * the MQTT listener.
 */
package com.calverex.smart.activator.search.result.viewmodel

import android.app.Application
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.core.kit.active.inter.IThingActiveManager
import com.calverex.smart.activator.core.kit.active.resumeactive.ThingResumeActiveBuilder
import com.calverex.smart.activator.core.kit.bean.SuccessDeviceMoreInfoBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorPauseStateBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanFailureBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanKey
import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.bean.WifiInfoRequestBean
import com.calverex.smart.activator.core.kit.builder.ThingActivatorScanBuilder
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.callback.IbtConnectListener
import com.calverex.smart.activator.core.kit.callback.ThingActivatorScanCallback
import com.calverex.smart.activator.core.kit.constant.ActiveStateEnum
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.listener.IResultResponse
import com.calverex.smart.activator.core.kit.listener.IThingDeviceActiveListener
import com.calverex.smart.activator.core.kit.listener.IThingDeviceStatePauseActiveListener
import com.calverex.smart.activator.core.kit.listener.IThingMatterThirdPartDeviceActiveExt
import com.calverex.smart.activator.core.kit.listener.IThingMeshDeviceActiveListener
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.core.kit.utils.logw
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.enums.ThingDeviceActiveState
import com.calverex.smart.activator.search.result.ui.control.ProductMoreInfoGetter
import com.calverex.smart.activator.search.result.util.MqttProvider
import com.calverex.smart.activator.search.result.util.ScanState
import com.calverex.smart.activator.search.result.util.d
import com.calverex.smart.activator.search.result.util.e
import com.calverex.smart.activator.search.result.util.i
import com.calverex.smart.activator.search.result.util.w
import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit
import com.calverex.smart.sdk.bean.DeviceBean
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * Also acts as the MQTT device-add listener that registerMqtt registers. Through onDeviceAdd, it
 * feeds devices paired outside the active managers into the same success flow.
 */
class SearchActiveViewModel(application: Application) : AndroidViewModel(application),
    MqttProvider.MqttDeviceAddListener {

    companion object {
        /**
         * 扫描超时
         */
        const val TIMEOUT = 120L
    }

    /**
     * The constructor argument is the replay count, so a collector that subscribes late still
     * receives up to the last 300 found devices.
     */
    private val _mScanDevice = MutableSharedFlow<ThingDisplayActiveBean>(300)

    /**
     * 扫描到设备
     */
    val scanDevice: SharedFlow<ThingDisplayActiveBean> = _mScanDevice

    /**
     * 发现设备更新
     */
    private val _mUpdateDevice = MutableLiveData<ThingDisplayActiveBean>()
    val updateDevice: MutableLiveData<ThingDisplayActiveBean> get() = _mUpdateDevice

    /**
     * Has no replay and no buffer, so emit suspends until current collectors take the value. A
     * value emitted while nobody collects is dropped.
     */
    private val _mActiveSucceedDevice = MutableSharedFlow<Triple<ThingDeviceActiveModeEnum?, DeviceBean, SuccessDeviceMoreInfoBean?>>(0)

    /**
     * 配网成功
     */
    val activeSucceedDevice: SharedFlow<Triple<ThingDeviceActiveModeEnum?, DeviceBean, SuccessDeviceMoreInfoBean?>> = _mActiveSucceedDevice

    /**
     * 扫描状态
     */
    private val _mScanState = MutableLiveData<ScanState>()
    val scanState: MutableLiveData<ScanState> get() = _mScanState

    /**
     * 超过限制
     */
    private val _mScanOverLimitError = MutableLiveData<Boolean>()
    val scanOverLimitError: MutableLiveData<Boolean> get() = _mScanOverLimitError

    /**
     * 配网状态
     */
    private val _mActiveState =
        MutableLiveData<Pair<ThingDeviceActiveState, ThingDeviceActiveErrorBean?>>()
    val activeState: MutableLiveData<Pair<ThingDeviceActiveState, ThingDeviceActiveErrorBean?>> get() = _mActiveState

    /**
     * Holds the controller pointer, device pointer and error code that onDeviceAttestationFailed
     * receives, posted unchanged.
     */
    private val _mActiveMatterAttenstationFailed = MutableLiveData<Triple<Long,Long,Int>>()
    val activeMatterAttenstationFailed: MutableLiveData<Triple<Long,Long,Int>> get() = _mActiveMatterAttenstationFailed

    /**
     * 配网失败
     */
    private val _mActiveFailureDevice = MutableSharedFlow<ThingDeviceActiveErrorBean>(0)
    val activeFailureDevice = _mActiveFailureDevice

    /**
     * 超过限制
     */
    private val _mActiveLimitedDevice = MutableSharedFlow<Pair<ThingDeviceActiveModeEnum, ThingDeviceActiveLimitBean>>(0)
    val activeLimitedDevice = _mActiveLimitedDevice

    /**
     * 配网结束
     */
    val closePageLiveData = MutableLiveData<Boolean>()

    /**
     * 配网暂停态
     */
    private val _mActivePauseState =
        MutableLiveData<ThingActivatorPauseStateBean>()
    val mActivePauseState: MutableLiveData<ThingActivatorPauseStateBean> get() = _mActivePauseState

    /**
     * Also has no replay, so an activity result emitted before the UI collects is lost.
     */
    private val _mActivityResult = MutableSharedFlow<Triple<Int, Int, Intent?>>()
    val activityResult = _mActivityResult

    private var mMqttProvider: MqttProvider? = null

    //绑定成功的设备
    var successDeviceBeanMap: MutableMap<String, DeviceBean> = mutableMapOf()
    var gwId: String? = null

    var scanFrom: String? = null
    var matterDeviceType: String? = null

    //当前的蓝牙配网模式
    private var currentBlueToothActiveMode: ThingDeviceActiveModeEnum? = null

    //其他蓝牙模式
    private var mBlueDeviceActiveManager: IThingActiveManager? = null
    //多模蓝牙配网
    private var mMultBleDeviceActiveManager: IThingActiveManager? = null
    //非蓝牙模式
    private val mIThingActiveMap: MutableMap<ThingDeviceActiveModeEnum, IThingActiveManager> =
        mutableMapOf()
    //SigMesh子设备配网
    private var mSigMeshSubDeviceActiveManager: IThingActiveManager? = null

    /**
     * 配网模式都有哪些是蓝牙
     */
    private val mBlueToothActiveModeList = arrayListOf(
        ThingDeviceActiveModeEnum.BLE_CAT1,

        ThingDeviceActiveModeEnum.BLE_WIFI,
        ThingDeviceActiveModeEnum.BLE_WIFI_BLE_FIRST,

        ThingDeviceActiveModeEnum.MULT_MODE,

        ThingDeviceActiveModeEnum.MULT_BLE,

        ThingDeviceActiveModeEnum.MESH_SUB,
        ThingDeviceActiveModeEnum.MESH_GW,

        ThingDeviceActiveModeEnum.SIGMESH_SUB,

        ThingDeviceActiveModeEnum.SINGLE_BLE,
        ThingDeviceActiveModeEnum.ZIGBEE_SUB,
        ThingDeviceActiveModeEnum.BEACON
    )

    /**
     * Key returned by startScan and passed to stopScan. It is cleared when the scan finishes, so a
     * later stopScan passes null.
     */
    private var mScanKey: ThingActivatorScanKey? = null
    /**
     * When non-empty, deviceFound keeps only devices that support at least one of these modes.
     * When empty, no filtering by mode is done.
     */
    private var mSearchSupportTypeList:List<ThingDeviceActiveModeEnum> = emptyList()

    //是否配网成功一个子设备
    private var isSubActiveSuccess = false

    /**
     * Stays at -1 until the caller sets it. It is compared with the EZ config type, written into
     * the pairing log extensions and passed to the product info lookup.
     */
    var linkmode = -1
    var sourceFrom: String = ""

    /**
     * Shared by every success path, so each success report carries the extra info fetched through
     * it.
     */
    val productMoreInfoGetter = ProductMoreInfoGetter()

    /**
     * Set only by an EZ scan and never cleared. After the first EZ scan, isNeedStartEzScan
     * therefore returns false for the life of this ViewModel.
     */
    private var isStartEZScan = false

    /**
     * 启动扫描
     * @param scanBuilder ThingActivatorScanBuilder
     */
    fun startScan(
        scanBuilder: ThingActivatorScanBuilder,
        searchSupportTypeList: List<ThingDeviceActiveModeEnum> = emptyList()
    ) {
        d("startScan::scanBuilder=$scanBuilder,searchSupportTypeList=$searchSupportTypeList")
        // The filter is stored before the scan starts, so the first deviceFound callback already
        // sees it.
        mSearchSupportTypeList = searchSupportTypeList
        mScanKey = ThingActivatorCoreKit.getScanDeviceManager()
            .startScan(scanBuilder, mScanDeviceCallback)
        // An EZ scan also listens for MQTT device-add pushes, which become success events through
        // onDeviceAdd.
        if(scanBuilder.scanTypeList.contains(ThingActivatorScanType.EZ)) {
            isStartEZScan = true
            registerMqtt()
        }
        // Posted after the scan call, so the UI gets START_SCAN even if the core kit reports
        // failure first. postValue delivers only the latest value, so a quick later state can
        // replace this one.
        _mScanState.postValue(ScanState.START_SCAN)
    }

    /**
     * Creates and registers the provider only when none is held, so repeated calls keep a single
     * listener until cancelAllActive releases it.
     */
    fun registerMqtt() {
        logi("register mqtt")
        if (mMqttProvider == null) {
            mMqttProvider = MqttProvider()
            mMqttProvider?.registerGlobalDeviceAddListener(this)
        }
    }


    override fun onDeviceAdd(deviceBean: DeviceBean) {

        // Only Wi-Fi capable products count as paired through MQTT. Any other product is logged
        // and ignored.
        if (!deviceBean.getProductBean().hasWifi()) {
            logi("deviceBean is not wifi device ," + deviceBean.getName() + "," + deviceBean.devId)
            return
        }

        // A wifiEnableState of 1 is the case the log marks as not enabled, and such devices are
        // skipped.
        if (deviceBean.getWifiEnableState() == 1) {
            logi("deviceBean wifiEnableState is NOT_ENABLE ," + deviceBean.getName() + "," + deviceBean.devId)
            return
        }

        // The map check makes this a once-only report per devId. It also covers devices already
        // reported by an active manager's onActiveSuccess, which writes the same map. The device
        // goes in before the success call, so a duplicate push finds it there.
        if (!deviceBean.isInfraredSubDev && successDeviceBeanMap[deviceBean.devId] == null) {
            successDeviceBeanMap[deviceBean.getDevId()] = deviceBean
            logi("mqttDeviceAdd :  " + deviceBean.name + ",nodeId = " + deviceBean.nodeId + ",devId = " + deviceBean.devId + ",mac = " + deviceBean.mac)
            // A null mode marks this success as coming from MQTT rather than from an active
            // manager.
            onDeviceActiveSuccess(null, deviceBean)
        } else {
            logw("mqttDeviceAdd : onDeviceAdd " + deviceBean.getName() + " ,devId = " + deviceBean.devId + " isInfraredSubDev ,or in successDeviceBeanMap !!")
        }

    }

    /**
     * True only when the link mode is EZ and this ViewModel has not already started an EZ scan.
     * For example, linkmode equal to the EZ type before any EZ startScan gives true.
     */
    fun isNeedStartEzScan(): Boolean {
        logi("isNeedStartEzScan :" + linkmode)
        return linkmode == ConfigModeEnum.EZ.type&&!isStartEZScan
    }

    /**
     * 停止扫描
     */
    fun stopScan() {
        // Uses the key saved by startScan.
        ThingActivatorCoreKit.getScanDeviceManager().stopScan(mScanKey)
    }
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Sent from a coroutine because the flow has no buffer and emit may suspend until a
        // collector takes it.
        viewModelScope.launch {
            _mActivityResult.emit(Triple(requestCode, resultCode, data))
        }
    }

    /**
     * 设备扫描回调
     */
    private val mScanDeviceCallback = object : ThingActivatorScanCallback {
        // Filters are applied in order: mode support, the IPC entrance, Zigbee sub-devices, then
        // already-paired devices. Only a device passing all of them is emitted to scanDevice.
        override fun deviceFound(deviceBean: ThingActivatorScanDeviceBean) {
            i("deviceFound -------:  $deviceBean")
            // Example: a filter of [BLE_WIFI] and a device supporting [SINGLE_BLE, MESH_GW] have
            // an empty intersection, so the device is dropped.
            if(mSearchSupportTypeList.isNotEmpty()&&deviceBean.supprotActivatorTypeList.intersect(mSearchSupportTypeList).isEmpty()) {
                return
            }
            // From the ipc_entrance source, only devices reporting themselves as IPC are listed.
            if(TextUtils.equals(sourceFrom,"ipc_entrance")&&!deviceBean.isIpcDevice()) {
                logi("sourceFrom is ipc entrance, but device is not ipc device,skip")
                return
            }

            // Any device that lists ZIGBEE_SUB among its modes is never emitted, even if it
            // supports other modes too.
            if (deviceBean.supprotActivatorTypeList.contains(ThingDeviceActiveModeEnum.ZIGBEE_SUB)) {
                //扫描到的zigbee子设备不展示
            } else {
                // The lookup uses the scan bean's uniqueId against a map keyed by devId. A found
                // device is hidden only when those two values match.
                if(successDeviceBeanMap[deviceBean.uniqueId]!=null) {
                    //如果已经绑定了，就不要再发现了
                    logi(deviceBean.uniqueId + "," + deviceBean.name + " is already success !!")
                    return
                }
                val thingDisplayActiveBean = ThingDisplayActiveBean(deviceBean)
                // The emit runs in viewModelScope because the callback is not a coroutine. With a
                // replay buffer of 300, it does not wait for collectors.
                viewModelScope.launch {
                    _mScanDevice.emit(thingDisplayActiveBean)
                }
            }
        }

        // A failure may post the over-limit flag and then either a limit event or FAILURE_SCAN.
        // Both apply to one failure when its code is SUB_DEV_OVER_LIMIT.
        override fun scanFailure(failureBean: ThingActivatorScanFailureBean) {
            d("scanFailure -------:  $failureBean")
            if (ThingDeviceActiveErrorCode.SUB_DEV_OVER_LIMIT.errorCode == failureBean.errorCode) {
                _mScanOverLimitError.postValue(true)
            }

            // A non-empty errorMsg is read as JSON for a ThingDeviceActiveLimitBean. Its mode is
            // sent with it as a limit event, and FAILURE_SCAN is not posted.
            if (!TextUtils.isEmpty(failureBean.errorMsg)) {
                val json = JSONObject.parseObject(
                    failureBean.errorMsg,
                    ThingDeviceActiveLimitBean::class.java
                )

                viewModelScope.launch {
                    _mActiveLimitedDevice.emit(Pair(json.mode, json))
                }
            } else {
                // Only a failure without an error message ends in FAILURE_SCAN.
                _mScanState.postValue(ScanState.FAILURE_SCAN)
            }
        }

        // Updates go through LiveData, so only the latest update is kept when several arrive
        // before the main thread handles them.
        override fun deviceUpdate(deviceBean: ThingActivatorScanDeviceBean) {
            d("deviceUpdate -------:  $deviceBean")
            _mUpdateDevice.postValue(ThingDisplayActiveBean(deviceBean))
        }

        override fun deviceRepeat(deviceBean: ThingActivatorScanDeviceBean) {

        }

        // Clearing the key here means a later stopScan no longer refers to this finished scan.
        override fun scanFinish() {
            _mScanState.postValue(ScanState.FINISH_SCAN)
            mScanKey = null
        }
    }

    /**
     * Mode membership in the fixed Bluetooth list decides which manager field startActive,
     * resumeActive and cancelActive use.
     */
    private fun isBlueToothActive(activeMode: ThingDeviceActiveModeEnum?): Boolean {
        return mBlueToothActiveModeList.contains(activeMode)
    }

    private fun isCurrentActiveMode(
        currentMode: ThingDeviceActiveModeEnum?,
        activeMode: ThingDeviceActiveModeEnum
    ): Boolean {
        return currentMode == activeMode
    }

    /**
     * Returns the last mode that startActive routed as Bluetooth, or BLE_WIFI_BATCH. Modes in the
     * other branch do not overwrite it.
     */
    fun getCurrentBlueActiveMode(): ThingDeviceActiveModeEnum? {
        return currentBlueToothActiveMode
    }

    /**
     * 开始配网
     */
    fun startActive(builder: ThingDeviceActiveBuilder) {
        i("startActive ---- ,builder = $builder")
        // With no mode, none of the routing below could match, so the call returns before any
        // listener or extension is set.
        if (builder.activeModel == null) {
            e("startActive, the ThingDeviceActiveBuilder#activeModel get null, skip.")
            return
        }

        if (builder.activeModel == ThingDeviceActiveModeEnum.SUB) {
            ThingActivatorEventPointsUploadKit.getInstance().manualSubActiveEntrance()
        }

        // A pause state left from an earlier pairing is cleared before a new one starts. postValue
        // applies this later on the main thread.
        if (_mActivePauseState.value != null) {
            _mActivePauseState.postValue(null)
        }

        // Any extensions already on the builder are kept, and the log parameters are added under
        // their own key.
        val extendMap = builder.extensions ?: mutableMapOf()

        // Adds the event tracker's current rtid and entrance type plus linkmode, so pairing logs
        // can be linked to this entry.
        extendMap["CFG_EXTENDS_LOG_PARAMS"] = mutableMapOf<String, Any?>().apply {
            put("utm_rtid", ThingActivatorEventPointsUploadKit.getInstance().currentRtId)
            put("activatorEntryType", ThingActivatorEventPointsUploadKit.getInstance().currentEntranceType)
            put("link_mode", linkmode)
        }

        builder.setExtensions(extendMap)
        // The listener extends InnerActiveCallback for empty defaults and overrides only the
        // callbacks it forwards. It captures this builder, so builder.activeModel inside it is the
        // mode this call started with.
        builder.setListener(object : InnerActiveCallback(),
            IThingDeviceActiveListener {
            override fun onFind(devId: String) {
                _mActiveState.postValue(Pair(ThingDeviceActiveState.DEVICE_FIND, null))
            }

            override fun onBind(devId: String) {
                _mActiveState.postValue(Pair(ThingDeviceActiveState.DEVICE_BIND, null))
            }

            override fun onDeviceAttestationFailed(
                deviceControllerPtr: Long,
                devicePtr: Long,
                errorCode: Int
            ) {
                logw("onDeviceAttestationFailed : deviceControllerPtr = $deviceControllerPtr,devicePtr = $devicePtr,errorCode = $errorCode")
                _mActiveMatterAttenstationFailed.postValue(Triple(deviceControllerPtr,devicePtr,errorCode))
            }

            // Only the three commission states are forwarded as Matter pairing states. Other
            // states are logged and dropped.
            override fun onDeviceStateUpdate(
                stateEnum: ActiveStateEnum
            ) {
                super.onDeviceStateUpdate(stateEnum)
                logi("onDeviceStateUpdate : stateEnum = $stateEnum")
                when (stateEnum) {
                    ActiveStateEnum.COMMISSION_STATE_NOCSIGNING -> {
                        _mActiveState.postValue(Pair(ThingDeviceActiveState.MATTER_NOCSIGNING, null))
                    }
                    ActiveStateEnum.COMMISSION_STATE_COMMISSION -> {
                        _mActiveState.postValue(Pair(ThingDeviceActiveState.MATTER_COMMISSION, null))
                    }
                    ActiveStateEnum.COMMISSION_STATE_ACTIVATING -> {
                        _mActiveState.postValue(Pair(ThingDeviceActiveState.MATTER_ACTIVATING, null))
                    }
                    else -> {}
                }
            }
            // A Matter failure is tracked first, so both early-return codes below are still
            // counted for Matter.
            override fun onActiveError(errorBean: ThingDeviceActiveErrorBean) {
                e("error ---- $errorBean")

                if (builder.activeModel == ThingDeviceActiveModeEnum.MATTER) {
                    ThingActivatorEventPointsUploadKit.getInstance().matterActiveStepTrack(0, "active",
                        -1, -1, -1, errorBean.errCode)
                }
                // Codes "114" and "207006" return before anything is emitted. Observers see no
                // failure, no error state and no pause reset for them, as the two log lines
                // describe.
                if ("114" == errorBean.errCode) {
                    e("is manual cancel,dont auto goNextDeviceActivate : id = " + errorBean.id + ", activeModel = " + builder.activeModel)
                    return
                }
                if("207006" ==  errorBean.errCode) {
                    e("is multmode double start error")
                    return
                }

                // The failure is emitted from a coroutine that waits for collectors. The error
                // state and pause reset are posted right away and may reach the UI first.
                viewModelScope.launch {
                    _mActiveFailureDevice.emit(errorBean)
                }
                _mActiveState.postValue(Pair(ThingDeviceActiveState.DEVICE_ACTIVE_ERROR, errorBean))
                _mActivePauseState.postValue(null)
            }

            // The limit event is paired with the builder's mode. The null check at the top of
            // startActive makes the non-null assertion hold.
            override fun onActiveLimited(limitBean: ThingDeviceActiveLimitBean) {
                w("limit ---- $limitBean")
                viewModelScope.launch {
                    _mActiveLimitedDevice.emit(Pair(builder.activeModel!! , limitBean))
                }
                _mActiveState.postValue(Pair(ThingDeviceActiveState.DEVICE_ACTIVE_LIMIT, null))
            }

            // Handles a reported pairing in a fixed order: one-time SUB tracking, Matter tracking,
            // duplicate check, recording, then Bluetooth connect and success report.
            override fun onActiveSuccess(deviceBean: DeviceBean) {
                i("success ---- " + deviceBean.name + ",nodeId = " + deviceBean.nodeId + ",devId = " + deviceBean.devId + ",mac = " + deviceBean.mac)

                // 是否配网成功一个子设备
                if (builder.activeModel == ThingDeviceActiveModeEnum.SUB && !isSubActiveSuccess) {

                    // Set once and never reset, so the SUB success event fires only for the first
                    // SUB device this ViewModel pairs.
                    isSubActiveSuccess = true

                    ThingActivatorEventPointsUploadKit.getInstance().manualSubActiveSuccess()
                }

                //Matter配网成功埋点
                if (builder.activeModel == ThingDeviceActiveModeEnum.MATTER) {
                    ThingActivatorEventPointsUploadKit.getInstance().matterActiveStepTrack(1, "active",
                        -1, -1, -1, null)
                }

                // A devId already recorded, by MQTT or an earlier callback, returns before
                // anything is posted or emitted.
                if (successDeviceBeanMap[deviceBean.devId] != null) {
                    //如果已经绑定了，就不要再发现了
                    logi(deviceBean.devId + "," + deviceBean.name + " is already success !!")
                    return
                }

                // Recorded before the Bluetooth connect, so a second report or an MQTT push for
                // the same devId arriving meanwhile is treated as a duplicate.
                successDeviceBeanMap[deviceBean.devId] = deviceBean
                // The success event is emitted whether the connect succeeds or fails. Both
                // callbacks make the same call, so the connect result only delays the event.
                ThingActivatorCoreKit.getBtConfig().doBTConnect(deviceBean, object : IbtConnectListener{
                    override fun success() {
                        this@SearchActiveViewModel.onDeviceActiveSuccess(builder.activeModel, deviceBean)
                    }

                    override fun error(code: String, msg: String) {
                        this@SearchActiveViewModel.onDeviceActiveSuccess(builder.activeModel, deviceBean)
                    }
                })
                // Posted without waiting for the connect, so DEVICE_ACTIVE_SUCCESS can reach the
                // UI before the success event carrying the device.
                _mActiveState.postValue(Pair(ThingDeviceActiveState.DEVICE_ACTIVE_SUCCESS, null))
                _mActivePauseState.postValue(null)
            }

            override fun onFinish() {
                _mActiveState.postValue(Pair(ThingDeviceActiveState.DEVICE_ACTIVE_FINISH, null))
            }

            /**
             * 回调配网过程中的暂停状态
             */
            override fun onActivatorStatePauseCallback(pauseStateBean: ThingActivatorPauseStateBean?) {
                logd("onActivatorStatePauseCallback:$pauseStateBean")
                // A null pause state is ignored here. Clearing the pause state is left to
                // startActive, success, error and cancel.
                pauseStateBean?.let {
                    _mActivePauseState.postValue(it)
                }
            }
        })

        //根据配网方式
        when {
            // SIGMESH_SUB and MULT_BLE are in the Bluetooth list, so they must be checked before
            // the general Bluetooth branch. Only their first start creates a manager. Later starts
            // resume it with the builder's mesh search beans, and the new listener and extensions
            // are not passed on.
            isCurrentActiveMode(builder.activeModel,ThingDeviceActiveModeEnum.SIGMESH_SUB,) -> {
                currentBlueToothActiveMode = builder.activeModel
                i("sigmesh sub active")
                if (mSigMeshSubDeviceActiveManager == null) {
                    mSigMeshSubDeviceActiveManager =
                        ThingActivatorCoreKit.getActiveManager().newThingActiveManager()
                    mSigMeshSubDeviceActiveManager?.startActive(builder)
                } else {
                    resumeActive(
                        ThingDeviceActiveModeEnum.SIGMESH_SUB, ThingResumeActiveBuilder(builder.meshSearchBeans)
                    )
                }
            }
            // Same reuse rule as SIGMESH_SUB. The manager stays until cancelAllActive, so every
            // later MULT_BLE start resumes it.
            isCurrentActiveMode(builder.activeModel,ThingDeviceActiveModeEnum.MULT_BLE,) -> {
                currentBlueToothActiveMode = builder.activeModel
                if (mMultBleDeviceActiveManager == null) {
                    mMultBleDeviceActiveManager =
                        ThingActivatorCoreKit.getActiveManager().newThingActiveManager()
                    mMultBleDeviceActiveManager?.startActive(builder)
                } else {
                    resumeActive(
                        ThingDeviceActiveModeEnum.MULT_BLE, ThingResumeActiveBuilder(builder.meshSearchBeans)
                    )
                }
            }
            // Every other Bluetooth start creates a new manager and overwrites the field. Calls
            // made later through that field reach only the newest manager.
            isBlueToothActive(builder.activeModel) -> {
                currentBlueToothActiveMode = builder.activeModel
                i("BlueToothActive: " + builder.uuid)
                mBlueDeviceActiveManager =
                    ThingActivatorCoreKit.getActiveManager().newThingActiveManager()
                mBlueDeviceActiveManager?.startActive(builder)
            }
            else -> {
                // BLE_WIFI_BATCH is not in the Bluetooth list and goes through this branch, but it
                // still sets the current Bluetooth mode.
                if (builder.activeModel == ThingDeviceActiveModeEnum.BLE_WIFI_BATCH) {
                    currentBlueToothActiveMode = ThingDeviceActiveModeEnum.BLE_WIFI_BATCH
                }

                i("NOT BlueToothActive: " + builder.uuid)

                val manager = ThingActivatorCoreKit.getActiveManager().newThingActiveManager()
                manager.startActive(builder)

                // Keyed by mode, so a second start in the same mode replaces the entry.
                // resumeActive, cancelActive and the batch check then reach only the newest
                // manager.
                builder.activeModel?.let { mIThingActiveMap[it] = manager }
            }
        }
    }

    /**
     * Common end of both success paths. The product info is fetched inside the coroutine, and the
     * event carries the mode (null for MQTT), the device and that info.
     */
    internal fun onDeviceActiveSuccess(activeMode: ThingDeviceActiveModeEnum?, deviceBean: DeviceBean) {
        viewModelScope.launch {
            val successDeviceMoreInfoBean = productMoreInfoGetter.getProductMoreInfo(deviceBean,linkmode)
            logd("onDeviceActiveSuccess ----- ")
            _mActiveSucceedDevice.emit(Triple(activeMode, deviceBean,successDeviceMoreInfoBean))
        }
    }

    /**
     * Routes in the same order as startActive. A mode whose manager has not been created is
     * ignored by the safe calls.
     */
    fun resumeActive(activeMode: ThingDeviceActiveModeEnum, builder: ThingResumeActiveBuilder) {
        i("resumeActive --- activeMode:$activeMode")
        when {
            isCurrentActiveMode(activeMode,ThingDeviceActiveModeEnum.SIGMESH_SUB,) -> {
                mSigMeshSubDeviceActiveManager?.resumeActive(builder)
            }
            isCurrentActiveMode(activeMode, ThingDeviceActiveModeEnum.MULT_BLE) -> {
                mMultBleDeviceActiveManager?.resumeActive(builder)
            }
            isBlueToothActive(activeMode) -> {
                mBlueDeviceActiveManager?.resumeActive(builder)
            }
            else -> {
                mIThingActiveMap[activeMode]?.resumeActive(builder)
            }
        }
    }

    /**
     * True from a BLE_WIFI_BATCH startActive until cancelActive for that mode or cancelAllActive
     * removes the entry.
     */
    fun isMutilModeBatchActiving():Boolean {
        return mIThingActiveMap[ThingDeviceActiveModeEnum.BLE_WIFI_BATCH] != null
    }

    /**
     * Tracks whether the MULT_BLE manager field is set, not whether pairing is running.
     * cancelActive(MULT_BLE) stops it but keeps the field, so this stays true until
     * cancelAllActive.
     */
    fun isMutilBleBatchActiving():Boolean {
        return mMultBleDeviceActiveManager != null
    }

    /**
     * 取消配网
     */
    fun cancelActive(activeMode: ThingDeviceActiveModeEnum) {
        d("cancelActive ----- , activeMode = $activeMode," + mIThingActiveMap.size)
        // Assigned with value rather than postValue, so the pause state is cleared at once. This
        // requires a call on the main thread.
        _mActivePauseState.value = null
        when {
            isCurrentActiveMode(activeMode,ThingDeviceActiveModeEnum.SIGMESH_SUB,) -> {
                mSigMeshSubDeviceActiveManager?.stopActive()
            }
            isCurrentActiveMode(activeMode,ThingDeviceActiveModeEnum.MULT_BLE,) -> {
                mMultBleDeviceActiveManager?.stopActive()
            }
            isBlueToothActive(activeMode) -> {
                mBlueDeviceActiveManager?.stopActive()
            }
            else -> {
                // Only the map branch drops its manager. The Bluetooth fields are stopped but
                // kept, which is why a later SIGMESH_SUB or MULT_BLE start resumes rather than
                // creating a new manager.
                mIThingActiveMap.remove(activeMode)?.stopActive()
            }
        }
    }

    /**
     * Stops one device by uid inside a running pairing. SIGMESH_SUB only logs an error, so its
     * pairing keeps running.
     */
    fun cancelActive(activeMode: ThingDeviceActiveModeEnum,uid: String) {
        d("cancelActive ----- , activeMode = $activeMode,uid:$uid")
        _mActivePauseState.value = null
        when {
            isCurrentActiveMode(activeMode,ThingDeviceActiveModeEnum.SIGMESH_SUB,) -> {
                    e("sigmesh cannot canel single device !!")
            }
            isCurrentActiveMode(activeMode,ThingDeviceActiveModeEnum.MULT_BLE,) -> {
                mMultBleDeviceActiveManager?.stop(uid)
            }
            isBlueToothActive(activeMode) -> {
                mBlueDeviceActiveManager?.stop(uid)
            }
            else -> {
                mIThingActiveMap[activeMode]?.stop(uid)
            }
        }
    }

    /**
     * 关闭所有配网
     */
    fun cancelAllActive() {
        i("cancelAllActive---- $mIThingActiveMap")
        // The provider instance is released, so a later registerMqtt call creates and registers
        // a new one.
        mMqttProvider?.unregisterGlobalDeviceAddListener()
        mMqttProvider = null
        // Each Bluetooth manager is stopped, then its field is cleared, so the next startActive
        // for these modes creates a new manager instead of resuming.
        mBlueDeviceActiveManager?.stopActive()
        mBlueDeviceActiveManager = null

        mMultBleDeviceActiveManager?.stopActive()
        mMultBleDeviceActiveManager = null

        mSigMeshSubDeviceActiveManager?.stopActive()
        mSigMeshSubDeviceActiveManager = null

        // The early return only skips the empty loop. The Bluetooth managers above are already
        // released.
        if (mIThingActiveMap.isEmpty()) return
        mIThingActiveMap.values.forEach {
            it.stopActive()
        }
        this.mIThingActiveMap.clear()
    }


    /**
     * 获取wifi热点列表
     * @param activeMode ThingDeviceActiveModeEnum
     * @param block Function1<List<ThingActiveWifiInfoBean>, Unit>
     */
    fun fetchDeviceWifiListByActiveMode(
        activeMode: ThingDeviceActiveModeEnum,
        uuid: String ="",
        wifiReqBean: WifiInfoRequestBean=WifiInfoRequestBean(),
        block: (List<ThingActiveWifiInfoBean>) -> Unit
    ) {
        // The mode is set on the request bean before the manager is chosen. A caller-supplied bean
        // is changed in place.
        wifiReqBean.setModeEnum(activeMode)

        logd("start fetch wifi list for $activeMode")

        var mDeviceActiveManager: IThingActiveManager? = null

        // A Bluetooth mode gets a new manager, which is kept in mBlueDeviceActiveManager only when
        // no Bluetooth manager is held. Any other mode needs a manager already created by startActive.
        if (isBlueToothActive(activeMode)) {
            mDeviceActiveManager = ThingActivatorCoreKit.getActiveManager().newThingActiveManager()
            if (mBlueDeviceActiveManager == null) {
                mBlueDeviceActiveManager = mDeviceActiveManager
            }
        } else mDeviceActiveManager = mIThingActiveMap[activeMode]

        if (mDeviceActiveManager == null) {
            loge("cannot find activator for: $activeMode")
            return
        }

        // An empty uuid leaves whatever uuid the request bean already holds.
        if (!TextUtils.isEmpty(uuid)) {
            wifiReqBean.setUuid(uuid)
        }

        // Without a manager the earlier return means block is never called. Otherwise block gets
        // the list on success, or an empty list on error, on whatever thread the manager calls
        // back.
        mDeviceActiveManager.requestWifiList(
            wifiReqBean,
            object : IResultResponse<List<ThingActiveWifiInfoBean>> {
                override fun onSuccess(result: List<ThingActiveWifiInfoBean>) {
                    block.invoke(result)
                }


                override fun onError(errorCode: String?, errorMessage: String?) {
                    loge("requestWifiList onError : $errorCode,$errorMessage")
                    block.invoke(arrayListOf())
                }
            }
        )

    }

    /**
     * Only calls super. Scans, managers and the MQTT listener are released by stopScan and
     * cancelAllActive, not here.
     */
    override fun onCleared() {
        super.onCleared()
    }

    /**
     *  InnerActiveCallback
     */
    open class InnerActiveCallback :
        IThingMeshDeviceActiveListener, IThingDeviceStatePauseActiveListener,IThingMatterThirdPartDeviceActiveExt {
        /**
         * Every callback in InnerActiveCallback has an empty body, so the listener in startActive
         * overrides only the events it forwards and ignores the others.
         */
        override fun onActivatorStatePauseCallback(stateData: ThingActivatorPauseStateBean?) {

        }

        override fun onFind(devId: String) {

        }

        override fun onBind(devId: String) {

        }

        override fun onActiveSuccess(deviceBean: DeviceBean) {

        }

        override fun onActiveError(errorBean: ThingDeviceActiveErrorBean) {

        }

        override fun onActiveLimited(limitBean: ThingDeviceActiveLimitBean) {

        }

        override fun onFinish() {

        }

        override fun onDeviceStateUpdate(
            stateEnum: ActiveStateEnum
        ) {

        }

        override fun onDeviceAttestationFailed(deviceControllerPtr:Long,devicePtr:Long,errorCode:Int) {

        }
    }

}
