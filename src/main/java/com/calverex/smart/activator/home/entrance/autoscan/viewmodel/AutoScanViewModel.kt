package com.calverex.smart.activator.home.entrance.autoscan.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanFailureBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanKey
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.builder.ThingActivatorScanBuilder
import com.calverex.smart.activator.core.kit.callback.ThingActivatorScanCallback
import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.listener.IResultResponse
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.core.kit.utils.logw
import com.calverex.smart.activator.home.entrance.R
import com.calverex.smart.activator.home.entrance.autoscan.action.AutoScanDeviceCountDownKit
import com.calverex.smart.activator.home.entrance.autoscan.bean.AutoScanMenuItemBean
import com.calverex.smart.activator.home.entrance.autoscan.enums.AutoSearchState
import com.calverex.smart.activator.home.entrance.autoscan.items.AutoScanBleFailureUIBean
import com.calverex.smart.activator.home.entrance.autoscan.items.AutoScanErrorItemUIBean
import com.calverex.smart.activator.home.entrance.autoscan.items.AutoScanFooterBean
import com.calverex.smart.activator.home.entrance.autoscan.items.AutoScanTabBean
import com.calverex.smart.activator.home.entrance.autoscan.items.SearchingTitleBean
import com.calverex.smart.activator.home.entrance.livedata.AutoScanLiveData
import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit
import com.calverex.smart.activator.ui.kit.bean.DeviceGatewayBean
import com.calverex.smart.activator.ui.kit.constant.blueScanDefaultTypeList
import com.calverex.smart.activator.ui.kit.data.dataFetch.DataFetchManager
import com.calverex.smart.activator.ui.kit.dialog.BottomChooseGatewayDialog
import com.calverex.smart.activator.ui.kit.enums.HardwareModuleState
import com.calverex.smart.activator.ui.kit.eventbus.model.StopAutoScanEventModel
import com.calverex.smart.activator.ui.kit.inter.StopAutoScanBehaviorEvent
import com.calverex.smart.activator.ui.kit.listener.HardwareModuleStateListener
import com.calverex.smart.activator.ui.kit.monitor.HardwareModuleStateManager
import com.calverex.smart.activator.ui.kit.route.RouterOperator
import com.calverex.smart.activator.ui.kit.utils.ActivatorStateFromConstant
import com.calverex.smart.activator.ui.kit.utils.AutoScanActivatorHelper
import com.calverex.smart.activator.ui.kit.utils.DynmicConfigManager
import com.calverex.smart.activator.ui.kit.utils.wifiutil.Wifi
import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * desc   :自动配网信息处理管理类
 */
class AutoScanViewModel(app: Application) : AndroidViewModel(app), StopAutoScanBehaviorEvent {
    /**
     * Set to the location state at initialize and to Bluetooth (101) changes afterward.
     */
    private val _hardwareModuleState = MutableLiveData<HardwareModuleState>()
    val hardwareModuleState: LiveData<HardwareModuleState> = _hardwareModuleState

    private val mHardwareModuleStateListener = object : HardwareModuleStateListener {
        override fun onHardwareModuleStateChanged(state: HardwareModuleState) {
            logi("dispatchModuleState, module: ${state.moduleType}, state: ${state}", TAG)
            dispatchHardwareModuleUIState(state)
        }
    }

    /**
     * 是否是第一次经过刷新
     */
    private val firstLocationRefresh = AtomicBoolean(true)

    /**
     * Last dispatched state per module type, used to drop repeated callbacks.
     */
    private val mHardwareStates = ConcurrentHashMap<Int, HardwareModuleState>()
    /**
     * Set only by realStartScan when there are scan types, and cleared by stopScan.
     */
    private var isSearching = false
    /**
     * Reset from startScan's argument, and cleared once a second device is accepted.
     */
    private var needAnimationOfDevResult = true
    //search state
    private val _searchingState = MutableLiveData<AutoSearchState>()
    val searchingState: LiveData<AutoSearchState> = _searchingState
    internal val mThingActivatorScanBuilder = ThingActivatorScanBuilder()
    private var mThingActivatorScanKey: ThingActivatorScanKey? = null
    /**
     * Entries are unique by uniqueId. deviceFound and scanFailure only add ids that are not
     * present yet.
     */
    private val mScanDeviceList = mutableListOf<ThingActivatorScanDeviceBean>()
    /**
     * Maps uuid to the limit bean. goActivateDevice forwards the beans of the devices it navigates
     * with.
     */
    private val mScanActiveLimitDeviceList = mutableMapOf<String, ThingDeviceActiveLimitBean>()
    private var mSsid: String = ""
    private var mPwd: String = ""
    /**
     * Cleared on every startScan and stopScan.
     */
    internal var mToken: String = ""
    private var mGwName: String = ""
    private var isFirstDataTrack = true
    /**
     * The previous menu list. Empty means getMenuItemList has not run yet.
     */
    private var cacheAutoScanDisplayList = emptyList<AutoScanMenuItemBean>()
    //是否显示配网提示语
    private var _autoScanTipViewVisibleLiveData = MutableLiveData<Boolean>()
    val autoScanTipViewVisibleLiveData: MutableLiveData<Boolean> = _autoScanTipViewVisibleLiveData

    /**
     * 是否支持ble蓝牙模板
     */
    private val mSupportBleTemplate by lazy { computeSupportBleTemplate() }
    private var scanCountDownKit: AutoScanDeviceCountDownKit? = null
    private val _autoJumpTextInfoLiveData = MutableLiveData<Pair<Int, String>>()
    val autoJumpTextInfoLiveData: MutableLiveData<Pair<Int, String>> = _autoJumpTextInfoLiveData
    private var isAlreadyActivate = false

    /**
     * Nullable so that onCleared can drop it.
     */
    private var mDefaultScanCallback: ThingActivatorScanCallback? =
        object : ThingActivatorScanCallback {

            override fun scanFailure(failureBean: ThingActivatorScanFailureBean) {
                loge("scanFailure, error: $failureBean", TAG)
                // The over-limit error posts Failure but does not return. errorMsg is still parsed
                // below, so one callback can post Failure and then Success or InProgress.
                if (failureBean.errorCode == ThingDeviceActiveErrorCode.SUB_DEV_OVER_LIMIT.errorCode) {
                    notifyAutoScanState(AutoSearchState.Failure(errorCode = 120))
                }
                if (!TextUtils.isEmpty(failureBean.errorMsg)) {
                    // This parse assumes errorMsg is JSON shaped like ThingDeviceActiveLimitBean.
                    // A bean is only recorded when it has a non-empty uuid, which is used as the
                    // map key.
                    val limitBean: ThingDeviceActiveLimitBean? = JSONObject.parseObject(
                        failureBean.errorMsg,
                        ThingDeviceActiveLimitBean::class.java
                    )
                    loge("limitBean: $limitBean", TAG)
                    if (limitBean != null && !TextUtils.isEmpty(limitBean.uuid)) {
                        mScanActiveLimitDeviceList[limitBean.uuid] = limitBean

                        /** 同时插入这个失败的设备到列表中，*/
                        val haslist = mScanDeviceList.find {
                            it.uniqueId == limitBean.uuid
                        }
                        // A failed device that is not listed yet is added from the limit bean's
                        // uuid, name and icon. That way it shows in the list and reaches the
                        // result page with its limit bean. If it is already listed, only
                        // InProgress is posted to refresh the UI.
                        if (haslist == null) {
                            //列表中不存在这个失败的设备，需要刷新
                            val failureDevice = ThingActivatorScanDeviceBean(
                                limitBean.uuid,
                                limitBean.name,
                                limitBean.iconUrl
                            )
                            mScanDeviceList.add(failureDevice)
                            logi("refresh failure device: ${failureDevice.uniqueId}, ${failureDevice.name}")
                            notifyAutoScanState(AutoSearchState.Success(failureDevice))
                        } else {
                            notifyAutoScanState(AutoSearchState.InProgress)
                        }
                    }
                }
            }

            override fun deviceUpdate(deviceBean: ThingActivatorScanDeviceBean) {
                logi("deviceUpdate, update info: $deviceBean", TAG)
                // For EZ devices, the password saved under the autoscan key for the current SSID
                // is copied to the THING_WIFI_PASSWD key. handleWifiStateChanged later falls back
                // to that key. The copy runs before any other check, so it also happens for
                // devices that are then ignored.
                val curSsid = Wifi.getCurrentSsid()
                val password =
                    ThingSecurityPreferenceGlobalUtil.getString(
                        "THING_AUTOSCAN_WIFI_PASSWD" + curSsid
                    )
                if (deviceBean.scanDeviceTypeList.contains(ThingActivatorScanType.EZ)
                    && !TextUtils.isEmpty(curSsid)
                    && !TextUtils.isEmpty(password)
                ) {
                    ThingSecurityPreferenceGlobalUtil.set(
                        "THING_WIFI_PASSWD" + curSsid,
                        password
                    )
                }
                // The loop does not break, so every entry with the same uniqueId is replaced.
                // Updates for ids that are not in the list are dropped, because deviceUpdate never
                // adds entries.
                for (i in 0 until mScanDeviceList.size) {
                    if (mScanDeviceList[i].uniqueId.equals(deviceBean.uniqueId)) {
                        // When BLE_WIRED is present, the incoming bean's activator types are cut
                        // down to BLE_WIRED only. This happens before the bean replaces the stored
                        // entry.
                        if (deviceBean.supprotActivatorTypeList.contains(ThingDeviceActiveModeEnum.BLE_WIRED)) {
                            logi("deviceUpdate,${deviceBean.supprotActivatorTypeList} device contains BLE_WIRED, remove other types", TAG)
                            deviceBean.supprotActivatorTypeList = arrayListOf(ThingDeviceActiveModeEnum.BLE_WIRED)
                        }
                        logi("deviceUpdate, update device info: ${deviceBean.supprotActivatorTypeList}", TAG)
                        mScanDeviceList[i] = deviceBean
                    }
                }
            }

            override fun deviceRepeat(deviceBean: ThingActivatorScanDeviceBean) = Unit

            override fun scanFinish() {
                logd("scanFinish", TAG)
                notifyAutoScanState(AutoSearchState.Finished)
            }

            override fun deviceFound(deviceBean: ThingActivatorScanDeviceBean) {
                var curSsid = Wifi.getCurrentSsid()
                var password = ThingSecurityPreferenceGlobalUtil.getString(
                    "THING_AUTOSCAN_WIFI_PASSWD" + curSsid
                )

                if (deviceBean.scanDeviceTypeList.contains(ThingActivatorScanType.EZ)
                    && !TextUtils.isEmpty(curSsid)
                    && !TextUtils.isEmpty(password)
                ) {
                    ThingSecurityPreferenceGlobalUtil.set(
                        "THING_WIFI_PASSWD" + curSsid,
                        password
                    )
                }
                logi("deviceFound, name: ${deviceBean.name}", TAG)
                //check 是否已存在
                for (scanDeviceBean in mScanDeviceList) {
                    // The duplicate check comes first. After that, results that arrive while not
                    // searching are dropped, and third-party Matter devices are dropped last.
                    if (scanDeviceBean.uniqueId.equals(deviceBean.uniqueId)) return
                }
                if (!isSearching) {
                    logi("isSearching = $isSearching", TAG)
                    return
                }
                // This check comes before the Matter filter. If a third-party Matter device is
                // found while the list is still empty, the countdown and exposure upload still
                // run. The list then stays empty, so the next device runs this branch again.
                if (mScanDeviceList.isNotEmpty()) {
                    needAnimationOfDevResult = false
                } else {
                    logi("isSearching = $isSearching", TAG)
                    scanCountDownKit?.startCountDown()
                    ThingActivatorEventPointsUploadKit.getInstance().exposeAutoScanResult()
                }
                logi("deviceFound, after filter repeat targets, the name is: ${deviceBean.name}", TAG)
                // 过滤chip第三方matter设备
                if (deviceBean.matterInfoExtra != null && !deviceBean.isThingMatter!!) {
                    logw("current device is third matter device !!", TAG)
                    return
                }
                mScanDeviceList.add(deviceBean)
                notifyAutoScanState(AutoSearchState.Success(deviceBean))
            }
        }

    fun stopCountDown() {
        scanCountDownKit?.stopCountDown()
    }

    /**
     * 初始化方法
     */
    fun initialize() {
        // Registers for StopAutoScanEventModel. The matching unregister is in onCleared.
        ThingSmartSdk.getEventBus().register(this)
        if (ActivatorStateFromConstant.isSupportZigbeeScan()) {
            val gatewayList = DataFetchManager.getCurrentGatewayList()
            //只有一个网关时，赋值到cache中
            if (gatewayList.isNotEmpty() && gatewayList.size == 1) {
                val onlyGw = gatewayList.first()
                mGwName = onlyGw.devName
                if (onlyGw.isOnline) {
                    AutoScanLiveData.notifyCurrentGateway(
                        onlyGw.devId,
                        onlyGw.devName
                    )
                }
            }
        }
        //default ssid and pwd
        val wifiState = AutoScanActivatorHelper.obtainWifiState(obtainApplicationContext())
        if (ActivatorStateFromConstant.isSupportEZScan()
            || ActivatorStateFromConstant.isSupportLocalScan()
            || ActivatorStateFromConstant.isSupportAutoScan()
        ) {
            mSsid = Wifi.getCurrentSsid()
            // The password is only read when Wi-Fi is Available. Otherwise mPwd stays empty and EZ
            // is left out of the scan types.
            if (wifiState is HardwareModuleState.Available) {
                mPwd = AutoScanActivatorHelper.obtainWifiPwdFromCache(mSsid)
            }
        }
        val locationState = AutoScanActivatorHelper.obtainLocationState(obtainApplicationContext())
        _hardwareModuleState.postValue(locationState)
        HardwareModuleStateManager.registerModuleStateCallback(mHardwareModuleStateListener)
        // 100: 位置, 101: 蓝牙, 102: wifi
        mHardwareStates[100] = locationState
        mHardwareStates[101] = AutoScanActivatorHelper.obtainBluetoothState(
            obtainApplicationContext()
        )
        mHardwareStates[102] = wifiState
        if (isSupportBleTemplate()) {
            ThingActivatorEventPointsUploadKit.getInstance().bleTemplateStartConfigUpload()
        }
        // The countdown kit only exists when pairAutoStart is on. Every other use of it is
        // null-safe.
        if (DynmicConfigManager.pairAutoStart) {
            scanCountDownKit = AutoScanDeviceCountDownKit {
                _autoJumpTextInfoLiveData.postValue(it)
            }
        }
    }

    /**
     * 根据模块类型分发硬件状态变更
     *
     * @param state 需要更新的moduleState
     */
    @Synchronized
    fun dispatchHardwareModuleUIState(state: HardwareModuleState) {
        if(isModuleStateNotChanged(state)) {
            return
        }
        mHardwareStates[state.moduleType] = state
        when (state.moduleType) {
            100 -> {
                handleLocationStateChanged(state)
            }

            101 -> {
                _hardwareModuleState.value = state
            }

            102 -> {
                handleWifiStateChanged(state)
            }

            else -> {}
        }
    }

    /**
     * 检查本地内存中的moduleState是否被更新，如果更新了，则返回false
     *
     * @param state 要存储的state
     */
    private fun isModuleStateNotChanged(state: HardwareModuleState): Boolean {
        // A state counts as unchanged when it has the same HardwareModuleState subclass as the
        // stored one. The one exception is two Available states with different degrees. For
        // example, Available(degree 2) then Available(degree 3) is a change, but Closed then
        // Closed is not. With no stored state it is always a change. Fields other than degree are
        // never compared.
        val oldState = mHardwareStates[state.moduleType]
        //对于进行了状态变更的，需要刷新：1、可用状态中，WIFI信号强度发生了变化
        val stateChanged = oldState != null
                && TextUtils.equals(oldState::class.java.simpleName, state::class.java.simpleName)
        val isAvailableStateDegreeChanged = state is HardwareModuleState.Available
                && oldState is HardwareModuleState.Available
                && state.degree != oldState.degree
        return stateChanged && !isAvailableStateDegreeChanged
    }

    private fun getHardwareModuleStateFromMemory(moduleType: Int): HardwareModuleState? {
        return mHardwareStates[moduleType]
    }

    private fun notifyAutoScanState(searchingState: AutoSearchState) {
        _searchingState.postValue(searchingState)
    }


    fun handleLocationStateChanged(
        moduleState: HardwareModuleState,
    ) {
        // Only a move to Available has any effect. Start is then posted only if BLE scan is
        // supported and Bluetooth is currently available.
        if (moduleState !is HardwareModuleState.Available) {
            return
        }
        //check 蓝牙状态.
        if (ActivatorStateFromConstant.isSupportBleScan()
            && AutoScanActivatorHelper.obtainBluetoothState(obtainApplicationContext()) is HardwareModuleState.Available
        ) {
            notifyStartScanState()
        }
    }

    private fun handleWifiStateChanged(
        moduleState: HardwareModuleState,
    ) {
        val curSsid = Wifi.getCurrentSsid()
        if (moduleState is HardwareModuleState.Available) {
            // Order matters here. mSsid is only updated below, so the fallback lookup uses the
            // password saved for the previous network. If degree is 0, mPwd keeps its old value,
            // but mSsid still moves to the new SSID.
            if (moduleState.degree > 0) {
                var passNew = ThingSecurityPreferenceGlobalUtil.getString(
                    "THING_AUTOSCAN_WIFI_PASSWD" + curSsid
                )
                if (TextUtils.isEmpty(passNew)) {//切换网络时, 如果之前的网络配置过密码, 会取到之前网络的密码用于配网
                    // This fallback key is filled by deviceFound and deviceUpdate. They copy the
                    // autoscan password to it whenever an EZ device is seen.
                    passNew = ThingSecurityPreferenceGlobalUtil.getString(
                        "THING_WIFI_PASSWD" + mSsid
                    )
                }
                mPwd = passNew
            }
            mSsid = curSsid
        }
        // Start or Finished is posted for every Wi-Fi change that passes the duplicate check,
        // including ones that are not Available.
        notifyStartScanState()
    }

    /**
     * 通知扫描状态变更
     */
    private fun notifyStartScanState() {
        // Once Finished has been posted, it is posted again instead of Start, so a finished scan
        // stays finished on hardware changes.
        if (_searchingState.value !is AutoSearchState.Finished) {
            notifyAutoScanState(AutoSearchState.Start)
        } else {
            notifyAutoScanState(AutoSearchState.Finished)
        }
    }

    /**
     * 开始进行扫描
     *
     */
    fun startScan(context: Context, needAnimOfResult: Boolean = false) {
        // The previous session is stopped first, because its key is overwritten when realStartScan
        // stores the new one.
        mThingActivatorScanKey?.let {
            ThingActivatorCoreKit.getScanDeviceManager().stopScan(it)
        }
        // Clearing the token forces fillingScanTypes to fetch a new token for this scan.
        mToken = ""
        logi("startScan", TAG)
        needAnimationOfDevResult = needAnimOfResult
        mThingActivatorScanBuilder.setContext(context)
        // 120 * 1000 = 120000 ms, which is two minutes per scan.
        val timeoutDuration = DEFAULT_SCAN_TIMEOUT
        mThingActivatorScanBuilder.setMillisTimeOut(timeoutDuration)
        fillingScanTypes(context) { realStartScan(it) }
    }

    fun stopGatewayScan() {
        ThingActivatorCoreKit.getScanDeviceManager()
            .stopPartScan(mThingActivatorScanKey, ThingActivatorScanType.SUB)
    }

    fun stopBleScan() {
        ThingActivatorCoreKit.getScanDeviceManager()
            .stopPartScan(mThingActivatorScanKey, ThingActivatorScanType.BLUETOOTH)
    }

    /**
     * Adds one entry to tokens for every matching device, and each entry is the current mToken.
     * The two lists passed to resetDeviceList always have the same length.
     */
    private fun removeEZDevices() {
        if (mScanDeviceList.isEmpty()) return
        val removeDeviceBeans = mutableListOf<ThingActivatorScanDeviceBean>()
        val tokens = mutableListOf<String>()
        for (scanDevice in mScanDeviceList) {
            if (scanDevice.scanDeviceTypeList.contains(ThingActivatorScanType.EZ)
                || scanDevice.scanDeviceTypeList.contains(ThingActivatorScanType.FREE_PWD)
                || scanDevice.scanDeviceTypeList.contains(ThingActivatorScanType.LOCAL_GATEWAY)
                || scanDevice.supprotActivatorTypeList.contains(ThingDeviceActiveModeEnum.BLE_WIFI)
                || scanDevice.supprotActivatorTypeList.contains(ThingDeviceActiveModeEnum.MULT_MODE)
                || scanDevice.supprotActivatorTypeList.contains(ThingDeviceActiveModeEnum.BLE_WIFI_BLE_FIRST)
            ) {
                removeDeviceBeans.add(scanDevice)
                tokens.add(mToken)
            }
        }
        if (removeDeviceBeans.isNotEmpty() && tokens.isNotEmpty()) {
            logd("reset ez supported devices.", TAG)
            val devceIdList = removeDeviceBeans.map { it.uniqueId }
            ThingActivatorCoreKit.getActiveManager().resetDeviceList(tokens, devceIdList)
        }
    }

    private fun removeSubDevices() {
        if (mScanDeviceList.isEmpty()) return
        for (scanDevice in mScanDeviceList) {
            if (scanDevice.scanDeviceTypeList.contains(ThingActivatorScanType.SUB)) {
                logd("reset sub devices.", TAG)
                ThingActivatorCoreKit.getActiveManager().removeSubDevice(scanDevice)
            }
        }
    }

    /**
     * 填充扫描数据
     *
     * @param context 上下文对象
     * @param action 扫描类型处理
     */
    private fun fillingScanTypes(
        context: Context,
        action: (ArrayList<ThingActivatorScanType>) -> Unit
    ) {
        val curGwId = AutoScanLiveData.value?.gwId
        val scanTypeList = ArrayList<ThingActivatorScanType>()
        // 支持蓝牙扫描且蓝牙可用时添加蓝牙扫描
        if (ActivatorStateFromConstant.isSupportBleScan() &&
            AutoScanActivatorHelper.obtainBluetoothState(context) is HardwareModuleState.Available
        ) {
            mThingActivatorScanBuilder.setBlueScanDeviceTypeList(blueScanDefaultTypeList)
            scanTypeList.add(ThingActivatorScanType.BLUETOOTH)
        }
        if (ActivatorStateFromConstant.isSupportLocalScan()) {
            scanTypeList.add(ThingActivatorScanType.LOCAL_GATEWAY)
        }
        if (ActivatorStateFromConstant.isSupportMatterScan()) {
            scanTypeList.add(ThingActivatorScanType.MATTER)
        }
        //zigBee子设备扫描需要已确定的网关
        if (ActivatorStateFromConstant.isSupportZigbeeScan() && !TextUtils.isEmpty(curGwId)) {
            mThingActivatorScanBuilder.setGwId(curGwId!!)
            mThingActivatorScanBuilder.setExtensions(mutableMapOf<String, Any>("autoSearch" to true))
            scanTypeList.add(ThingActivatorScanType.SUB)
        }
        //当不支持配网时
        if (!ActivatorStateFromConstant.isSupportEZScan()
            || TextUtils.isEmpty(mSsid) // 当前无局域网环境
        ) {
            action(scanTypeList)
            return
        }
        // EZ needs both an SSID and a password. GW_ROUTER and FREE_PWD below are still added when
        // the password is empty.
        if (!TextUtils.isEmpty(mSsid) && !TextUtils.isEmpty(mPwd)) {
            mThingActivatorScanBuilder.setSSid(mSsid)
            mThingActivatorScanBuilder.setPwd(mPwd)
            scanTypeList.add(ThingActivatorScanType.EZ)
        }
        if (DataFetchManager.hasGatewayRouterDevice()) {
            scanTypeList.add(ThingActivatorScanType.GW_ROUTER)
            mThingActivatorScanBuilder.setGwRouterIdList(DataFetchManager.getGatewayRouterDeviceIds())
        }
        if (DataFetchManager.hasFreePsDevice()) {
            scanTypeList.add(ThingActivatorScanType.FREE_PWD)
            mThingActivatorScanBuilder.setFreePwdIdList(DataFetchManager.getFreePsDeviceIds())
        }
        // mToken is cleared on every startScan, so a call coming from startScan always requests a
        // new token. In that case action runs later, from FillingScanTypesResponse.
        if (TextUtils.isEmpty(mToken)) {//已有token时无需再次请求
            DataFetchManager.getToken(FillingScanTypesResponse(action, scanTypeList, this))
        } else {
            mThingActivatorScanBuilder.setToken(mToken)
            action(scanTypeList)
        }
    }

    /**
     * fillingScanTypes方法的响应回调
     *
     * @property action 获取token, 或未获取token前的回调处理
     * @property scanTypeList 之前填充的scanTypeList
     */
    private class FillingScanTypesResponse(
        private val action: (ArrayList<ThingActivatorScanType>) -> Unit,
        private val scanTypeList: ArrayList<ThingActivatorScanType>,
        private val autoScanViewModel: AutoScanViewModel
    ) :
        IResultResponse<String> {
        override fun onSuccess(result: String?) {
            autoScanViewModel.mToken = result ?: ""
            if (TextUtils.isEmpty(autoScanViewModel.mToken)) {
                scanTypeList.remove(ThingActivatorScanType.MATTER)
            } else {
                autoScanViewModel.mThingActivatorScanBuilder.setToken(autoScanViewModel.mToken)
            }
            action(scanTypeList)
        }

        override fun onError(errorCode: String?, errorMessage: String?) {
            autoScanViewModel.mToken = ""
            scanTypeList.remove(ThingActivatorScanType.MATTER)
            action(scanTypeList)
        }
    }

    /**
     * 开始自动扫描
     *
     * @param scanTypeList 扫描场景
     */
    private fun realStartScan(scanTypeList: List<ThingActivatorScanType>) {
        logi("realStartScan, scan type list: $scanTypeList", TAG)
        // When there are no scan types, WaitForStart is posted and isSearching stays unchanged.
        if (scanTypeList.isNotEmpty()) {
            notifyAutoScanState(AutoSearchState.InProgress)
            mThingActivatorScanBuilder.setScanTypeList(scanTypeList)
            // After onCleared, the callback is null. No scan starts then, but isSearching is still
            // set to true.
            mDefaultScanCallback?.let { callback ->
                mThingActivatorScanKey = ThingActivatorCoreKit.getScanDeviceManager()
                    .startScan(mThingActivatorScanBuilder, callback)
            }
            isSearching = true
        } else {
            notifyAutoScanState(AutoSearchState.WaitForStart)
        }
    }

    /**
     * 结束扫描方法
     */
    fun stopScan() {
        logi("stopScan", TAG)
        // isSearching is cleared first, so deviceFound drops late results from this session.
        isSearching = false
        notifyAutoScanState(AutoSearchState.Stop)
        mThingActivatorScanKey?.let {
            ThingActivatorCoreKit.getScanDeviceManager().stopScan(it)
        }
        stopCountDown()
        mToken = ""
    }

    /**
     * isAlreadyActivate stays true until resetActivatorBehaved is called.
     */
    fun stopBeforeGoActivator() {
        mScanDeviceList.clear()
        mScanActiveLimitDeviceList.clear()
        _autoScanTipViewVisibleLiveData.postValue(true)
        stopScan()
        isAlreadyActivate = true
    }

    /**
     * 获取自定义条目的AutoScanMenuItemBean
     *
     * @param context 上下文对象
     * @return 页面列表显示的item集合
     */
    fun getMenuItemList(context: Context): List<AutoScanMenuItemBean> {
        logi("getMenuItemList", TAG)
        val itemList = ArrayList<AutoScanMenuItemBean>()
        var isWifiExpose = false
        var isBleExpose = false
        // No state yet (null) and every state other than WaitForStart and Finished get the
        // searching title. Finished gets no title row. The InProgress test adds nothing beyond the
        // !is Finished test.
        if (_searchingState.value == AutoSearchState.WaitForStart) {
            itemList.add(getWaitForStartTitileMenuItem())
        } else if (_searchingState.value == AutoSearchState.InProgress
            || _searchingState.value !is AutoSearchState.Finished
        ) {
            itemList.add(getTitleMenuItem())
        }
        val gwMenuItemBean = getGwMenuItem(
            gatewayId = AutoScanLiveData.value?.gwId,
            gateWayName = AutoScanLiveData.value?.gwName
        )
        if (ActivatorStateFromConstant.isSupportZigbeeScan() && gwMenuItemBean != null) {
            itemList.add(gwMenuItemBean)
        }
        // wifi 配置行
        val curWifiState = getHardwareModuleStateFromMemory(102)
            ?: AutoScanActivatorHelper.obtainWifiState(context)
        // && binds tighter than ||. The row shows when EZ scan is supported, or when Wi-Fi is
        // disabled and local or Matter scan is supported.
        if (ActivatorStateFromConstant.isSupportEZScan()
            || !AutoScanActivatorHelper.isWifiEnabled()
            && (
                    ActivatorStateFromConstant.isSupportLocalScan()
                            || ActivatorStateFromConstant.isSupportMatterScan()
                    )
        ) {
            itemList.add(getWifiMenuItem(curWifiState))
            // wifi不可用时, 则曝光对应行, 及埋点wifi开关的曝光
            isWifiExpose = curWifiState !is HardwareModuleState.Available || curWifiState.degree == 0
        }
        // UI 上的蓝牙开关状态：目前限制版本不用区分是 Closed 还是 Unavailable 状态
        val curBleState = getHardwareModuleStateFromMemory(101)
            ?: AutoScanActivatorHelper.obtainBluetoothState(context)
        if (curBleState !is HardwareModuleState.Available &&
            (
                    ActivatorStateFromConstant.isSupportBleScan()
                            || ActivatorStateFromConstant.isSupportMatterScan()
                    )
        ) {
            itemList.add(getBluetoothMenuItem())
            isBleExpose = true
        }
        // 逻辑是扫描结束 且 扫描的设备列表为空，则为失败
        if (_searchingState.value is AutoSearchState.Finished && mScanDeviceList.isEmpty()) {
            val scanFailureMenuItem = getScanFailureMenuItem()
            itemList.add(scanFailureMenuItem)
        }
        // The exposure upload happens once per view model.
        if (isFirstDataTrack) {
            ThingActivatorEventPointsUploadKit.getInstance().autoScanExpose(isWifiExpose, isBleExpose)
            isFirstDataTrack = false
        }
        // The previous list is only empty on the first call, so change tracking starts from the
        // second build.
        if (cacheAutoScanDisplayList.isNotEmpty()) {
            stateChangeTrack(itemList)
        }
        cacheAutoScanDisplayList = itemList
        return itemList
    }

    private fun stateChangeTrack(curList: ArrayList<AutoScanMenuItemBean>) {
        // wifi状态变更检查及埋点上报
        val curWifiDisplayState = curList.any { v -> TextUtils.equals(v.tag, "wifi_config") }
        val cacheWifiDisplayState = cacheAutoScanDisplayList.any { v -> TextUtils.equals(v.tag, "wifi_config") }
        if (curWifiDisplayState != cacheWifiDisplayState) {
            ThingActivatorEventPointsUploadKit.getInstance().changeAutoScanWifiState(curWifiDisplayState)
        }
        // ble状态变更检查及埋点上报
        val curBleDisplayState = curList.any { v -> TextUtils.equals(v.tag, "bluetooth_config") }
        val cacheBleDisplayState = cacheAutoScanDisplayList.any { v -> TextUtils.equals(v.tag, "bluetooth_config") }
        if (curBleDisplayState != cacheBleDisplayState) {
            ThingActivatorEventPointsUploadKit.getInstance().changeAutoScanWifiState(curBleDisplayState)
        }
    }

    private fun getTitleMenuItem(): AutoScanMenuItemBean {
        val highLightText =
            application.resources.getString(R.string.thing_activator_auto_search_highlight_text)
        val content =
            application.resources.getString(R.string.activator_auto_search_text_new)
        // content is a format string with one placeholder, which is filled with the highlight
        // text.
        val title = String.format(content, highLightText)
        return AutoScanMenuItemBean(
            title = title,
            subtitle = highLightText,
            tag = "searching_title",
            iconRes = R.drawable.icon_searching,
            content = ""
        )
    }

    /**
     * 获取待开始状态的标题
     */
    private fun getWaitForStartTitileMenuItem(): AutoScanMenuItemBean {
        val authorityGcontent =
            application.resources.getString(R.string.activator_auto_search_authority_tip)
        val highLightText =
            application.resources.getString(R.string.thing_activator_auto_search_highlight_text)
        return AutoScanMenuItemBean(
            title = authorityGcontent,
            subtitle = highLightText,
            tag = "wait_for_start_title",
            iconRes = R.drawable.icon_wait_search,
            content = ""
        )
    }

    private fun getWifiMenuItem(wifiModuleState: HardwareModuleState): AutoScanMenuItemBean {
        return when(wifiModuleState) {
            is HardwareModuleState.Closed ->
                AutoScanMenuItemBean(
                    title = application.resources.getString(R.string.thing_activator_open_wifi_text),
                    content = application.resources.getString(R.string.activator_open_wifi_desc),
                    tag = "wifi_config",
                    iconFont = ICON_FONT,
                    trailingFirstIcon = "\uf352",
                    showWarningIc = true,
                    status = 10
                )
            is HardwareModuleState.Unavailable ->
                AutoScanMenuItemBean(
                    title = application.resources.getString(R.string.thing_activator_config_wifi_text),
                    content = application.resources.getString(R.string.activator_config_wifi_desc),
                    tag = "wifi_config",
                    iconFont = ICON_FONT,
                    trailingFirstIcon = null,
                    trailingSecondIcon = "\uf34f"
                )
            is HardwareModuleState.Available -> {
                // Available with degree 0 shows the same configure prompt as Unavailable.
                // Otherwise the current SSID becomes the title.
                val (title, content, icon) = if (wifiModuleState.degree == 0) {
                    Triple(
                        application.resources.getString(R.string.thing_activator_config_wifi_text),
                        application.resources.getString(R.string.activator_config_wifi_desc),
                        "\uf34f"
                    )
                } else {
                    Triple(Wifi.getCurrentSsid(), "", "\uf350")
                }
                AutoScanMenuItemBean(
                    title = title,
                    content = content,
                    tag = "wifi_config",
                    iconFont = ICON_FONT,
                    trailingSecondIcon = icon
                )
            }
            else ->
                AutoScanMenuItemBean(
                    title = application.resources.getString(R.string.thing_activator_config_wifi_text),
                    content = "",
                    tag = "wifi_config",
                    iconFont = ICON_FONT,
                    trailingSecondIcon = "\uf34f"
                )
        }
    }

    private fun getBluetoothMenuItem(): AutoScanMenuItemBean {
        return AutoScanMenuItemBean(
            title = application.resources.getString(R.string.thing_activator_open_bluetooth_text),
            content = application.resources.getString(R.string.activator_open_bluetooth_desc),
            tag = "bluetooth_config",
            iconFont = ICON_FONT,
            trailingFirstIcon = "\uf351",
            showWarningIc = true
        )
    }

    /**
     *  获取网关item
     *
     *  @param gatewayId 网关id
     */
    private fun getGwMenuItem(
        gatewayId: String?,
        gateWayName: String?
    ): AutoScanMenuItemBean? {
        // Codes 0 and any unlisted value give no gateway row. Code 4 uses mGwName when gateWayName
        // is null.
        return when (AutoScanActivatorHelper.obtainGatewayState(gatewayId)) {
            0 -> {
                null
            }

            1 -> {
                AutoScanMenuItemBean(
                    title = application.resources.getString(R.string.thing_activator_choose_gateway_title),
                    content = "",
                    tag = "gateway_config",
                    iconFont = ICON_FONT,
                    trailingSecondIcon = "\uf34f",
                )
            }

            2 -> {
                AutoScanMenuItemBean(
                    title = application.resources.getString(R.string.thing_gateway) + ":" + gateWayName,
                    content = "",
                    tag = "gateway_config",
                    iconFont = ICON_FONT,
                    trailingSecondIcon = "\uf350"
                )
            }

            3 -> {
                AutoScanMenuItemBean(
                    title = application.resources.getString(R.string.thing_gateway) + ":" + gateWayName,
                    content = "",
                    tag = "gateway_config",
                    iconFont = ICON_FONT,
                    status = 10
                )
            }

            4 -> {
                AutoScanMenuItemBean(
                    title = application.resources.getString(R.string.thing_gateway) + ":" + (if (gateWayName != null) gateWayName else mGwName),
                    content = "",
                    tag = "gateway_config",
                    iconFont = ICON_FONT,
                    titleColor = ThingTheme.B1().n4,
                    status = 10
                )
            }

            else -> {
                loge("getGwMenuItem not supported gw state")
                null
            }
        }
    }


    private fun getScanFailureMenuItem(): AutoScanMenuItemBean {
        return if (isSupportBleTemplate()) {
            getBleScanFailureMenuItem()
        } else {
            AutoScanMenuItemBean(
                title = application.resources.getString(R.string.thing_activator_not_found_device_title),
                content = "",
                helperText = application.resources.getString(R.string.thing_activator_not_found_tip_highlight_text),
                tag = "search_failed",
                iconFont = ICON_FONT,
                leadingIcon = "\uf157",
                trailingText = application.resources.getString(R.string.retry)
            )
        }
    }

    private fun getBleScanFailureMenuItem(): AutoScanMenuItemBean {
        return AutoScanMenuItemBean(
            title = application.resources.getString(R.string.thing_act_ble_t_no_result_title),
            content = "",
            tag = "ble_search_failed",
            iconFont = ICON_FONT,
            leadingIcon = "\uf157",
            subtitle = application.resources.getString(R.string.act_ble_t_no_result_content_new),
            helperText = application.resources.getString(R.string.thing_act_ble_t_no_result_content_help),
            trailingText = application.resources.getString(R.string.thing_act_ble_t_no_result_try_again)
        )
    }

    /**
     * 将数据集转换为apk UI需要的数据格式
     *
     * @param menuBeans 菜单数据集
     * @return 设备data 集合
     */
    fun convertToMenuUIBeans(
        menuBeans: List<AutoScanMenuItemBean>?
    ): List<IUIItemBean> {
        val uiBeanList = ArrayList<IUIItemBean>()
        if (menuBeans.isNullOrEmpty()) {
            return uiBeanList
        }
        // Items with an empty or unknown tag are skipped. "manual_footer" items are converted here
        // but never built by getMenuItemList.
        for (i in menuBeans.indices) {
            val menuBean = menuBeans[i]
            if (TextUtils.isEmpty(menuBean.tag)) {
                continue
            }
            when (menuBean.tag) {
                "wait_for_start_title" -> {
                    val titleItemBean = SearchingTitleBean()
                    titleItemBean.tag = menuBean.tag
                    titleItemBean.setWaitForStart(true)
                    titleItemBean.iconRes = menuBean.iconRes
                    titleItemBean.setHighlightText(menuBean.subtitle)
                    titleItemBean.text = menuBean.title
                    titleItemBean.status = menuBean.status
                    uiBeanList.add(titleItemBean)
                }

                "searching_title" -> {
                    val titleItemBean = SearchingTitleBean()
                    titleItemBean.tag = menuBean.tag
                    titleItemBean.iconRes = menuBean.iconRes
                    titleItemBean.setHighlightText(menuBean.subtitle)
                    titleItemBean.text = menuBean.title
                    titleItemBean.status = menuBean.status
                    uiBeanList.add(titleItemBean)
                }

                "wifi_config",
                "bluetooth_config",
                "gateway_config" -> {
                    val configItemBean = AutoScanTabBean()
                    configItemBean.tag = menuBean.tag
                    configItemBean.text = menuBean.title
                    configItemBean.content = menuBean.content
                    configItemBean.status = menuBean.status
                    configItemBean.firstIcUnicode = menuBean.trailingFirstIcon
                    configItemBean.secondIcUnicode = menuBean.trailingSecondIcon
                    configItemBean.iconFont = menuBean.iconFont
                    configItemBean.warningDisplay = menuBean.showWarningIc
                    configItemBean.titleColor = menuBean.titleColor
                    uiBeanList.add(configItemBean)
                }

                "ble_search_failed",
                "search_failed" -> {
                    // The failure UI class follows isSupportBleTemplate, not the tag. It matches
                    // getScanFailureMenuItem because both read the same cached flag.
                    val failureItemUiBean = if (isSupportBleTemplate()) {
                        AutoScanBleFailureUIBean().apply {
                            helperFullText = menuBean.subtitle
                        }
                    } else {
                        AutoScanErrorItemUIBean()
                    }
                    failureItemUiBean.tag = menuBean.tag
                    failureItemUiBean.status = menuBean.status
                    failureItemUiBean.text = menuBean.title
                    failureItemUiBean.iconFont = menuBean.iconFont
                    failureItemUiBean.helpText = menuBean.helperText
                    failureItemUiBean.warningIcUnicode = menuBean.leadingIcon
                    failureItemUiBean.actionText = menuBean.trailingText
                    uiBeanList.add(failureItemUiBean)
                }

                "manual_footer" -> {
                    val footerItemBean = AutoScanFooterBean()
                    footerItemBean.text = menuBean.title
                    footerItemBean.tag = menuBean.tag
                    uiBeanList.add(footerItemBean)
                }
            }
        }
        return uiBeanList
    }

    fun handleBleTemplateDevActivator(activity: Activity, scanBean: ThingActivatorScanDeviceBean) {
        if (isSupportBleTemplate()) {
            ThingActivatorEventPointsUploadKit.getInstance()
                .bleTemplateDevCountUpload(mScanDeviceList.size)
        }
        dispatchActivatorNavigation(activity, scanBean.uniqueId)
    }

    fun dispatchActivatorNavigation(activity: Activity, preSelectedDev: String = "", isAutoStartFirst: Boolean = false) {
        // A snapshot is taken so later changes to mScanDeviceList, such as the clear in
        // stopBeforeGoActivator, do not affect the list passed on.
        val scanResultList = mScanDeviceList.toList()
        if (scanResultList.isEmpty()) {
            loge("navigateToActivator, not found searched devices.")
            return
        }
        /**
         * 统计扫描到的设备总数量
         */
        ThingActivatorEventPointsUploadKit.getInstance().uploadScanDevListCount(scanResultList.size)
        /**
         * 检查zigbee网关的子设备状态
         */
        val zigBeeStatus =
            DataFetchManager.getZigebeeState(scanResultList)
        /**
         * 获取当前选择的网关
         */
        val gatewayId = AutoScanLiveData.value?.gwId
        // Any non-empty current gateway id skips the zigbee checks and goes straight to
        // activation. Status values other than 0, 1 and 2 fall through and do nothing.
        if (zigBeeStatus == 0 || !TextUtils.isEmpty(gatewayId)) {
            //没有需要配网的zigBee 或者 可直接使用的网关时, 直接进入配网
            logi("navigateToActivator, go activating without gateway or already bound gateway", TAG)
            goActivateDevice(activity, scanResultList, gatewayId ?: "", preSelectedDev, isAutoStartFirst)
            return
        }
        // 2: 全部为zigbee子设备, 1: 部分为zigbee子设备
        if (zigBeeStatus == 2) {
            logi("navigateToActivator, all devices are zigbee-sub", TAG)
            dispatchGatewayNavigation(activity, true, scanResultList, preSelectedDev, isAutoStartFirst)
        } else if (zigBeeStatus == 1) {
            logi("navigateToActivator, part of devices are zigbee-sub", TAG)
            val gatewayList = DataFetchManager.getCurrentGatewayList()
            // In the mixed case, a preselected device that is not a zigbee sub-device goes
            // straight to activation, and zigbee devices are dropped. This only happens when there
            // is not exactly one gateway. Otherwise the gateway flow handles it.
            if (!preSelectedDev.isEmpty() && !belongsToZigbee(preSelectedDev, scanResultList)
                && gatewayList.size != 1) {
                val beans =
                    DataFetchManager.getNoZigbeeBeans(scanResultList)
                goActivateDevice(activity, beans, gatewayId ?: "", preSelectedDev, isAutoStartFirst)
            } else {
                dispatchGatewayNavigation(activity, false, scanResultList, preSelectedDev, isAutoStartFirst)
            }
        }
    }

    /**
     * 检查在扫描列表中是否包含ZIGBEE配对的设备
     *
     * @param uniqueId 设备唯一标识符
     * @param devList 扫描到的设备列表
     * @return 如果包含则返回true, 否则返回false
     */
    private fun belongsToZigbee(
        uniqueId: String,
        devList: List<ThingActivatorScanDeviceBean>
    ): Boolean {
        val deviceBean = devList.find {
            TextUtils.equals(it.uniqueId, uniqueId)
        }
        return deviceBean != null && deviceBean.supprotActivatorTypeList.contains(
            ThingDeviceActiveModeEnum.ZIGBEE_SUB
        )
    }

    private fun goActivateDevice(
        activity: Activity,
        deviceList: List<ThingActivatorScanDeviceBean>,
        gwId: String = "",
        selectedDevUniqueId: String = "", // 指定默认选中的设备
        isAutoStartFirst: Boolean = false
    ) {
        val scanFailureList: ArrayList<ThingDeviceActiveLimitBean> = arrayListOf()
        deviceList.forEach {
            if (mScanActiveLimitDeviceList.containsKey(it.uniqueId)) {
                mScanActiveLimitDeviceList[it.uniqueId]?.takeIf { bean ->
                    scanFailureList.add(bean)
                }
            }
        }
        // An empty gwId, which is the default, falls back to the current gateway in
        // AutoScanLiveData.
        val gatewayId = if (TextUtils.isEmpty(gwId)) AutoScanLiveData.value?.gwId else gwId
        val curWifiState = AutoScanActivatorHelper.obtainWifiState(activity)
        var wifiSsid = ""
        var wifiPwd = ""
        // Wi-Fi credentials are passed only when Wi-Fi is Available with degree above 0 and EZ is
        // supported. Otherwise empty strings are passed.
        if (curWifiState is HardwareModuleState.Available
            && curWifiState.degree > 0
            && ActivatorStateFromConstant.isSupportEZScan()
        ) {
            val cacheSsid = Wifi.currentSSID()
            if (!TextUtils.isEmpty(cacheSsid)) {
                wifiSsid = cacheSsid
                wifiPwd = AutoScanActivatorHelper.obtainWifiPwdFromCache(wifiSsid)
            }
        }
        // mToken is read here, before stopBeforeGoActivator runs. That call goes through stopScan,
        // which clears the token, so swapping these two steps would send an empty token to the
        // result page.
        RouterOperator.goToSearchResult(
            activity,
            gatewayId,
            wifiSsid,
            wifiPwd,
            mToken,
            deviceList,
            scanFailureList,
            selectedDevUniqueId,
            ActivatorStateFromConstant.isSupportBleScan(),
            isOpenMqtt(gatewayId, wifiSsid),
            isAutoStartFirst
        )
        // This must stay after goToSearchResult. It clears the scan list, the limit map and the
        // token that the navigation call has just used.
        stopBeforeGoActivator()
        ThingActivatorEventPointsUploadKit.getInstance().eventEntryTypeUpload("auto")
    }

    /**
     * 支持蓝牙扫描, 且 (支持EZ扫描并且ssid不为空 或 网关id不为空) 时打开mqtt
     */
    private fun isOpenMqtt(gwId: String?, ssid: String?): Boolean {
        logi("isSupportBleScan = ${ActivatorStateFromConstant.isSupportBleScan()}" +
                ", isSupportEZScan = ${ActivatorStateFromConstant.isSupportEZScan()}," +
                "ssid = $ssid, gwId = $gwId")
        // && binds before ||. BLE scan support is required in every case. Then either EZ support
        // with a non-empty SSID, or a non-empty gateway id, is enough. Example: BLE on, EZ off,
        // empty SSID, gwId "g" gives true.
        return (ActivatorStateFromConstant.isSupportBleScan()
                &&
                ((ActivatorStateFromConstant.isSupportEZScan() && !ssid.isNullOrEmpty())
                        || (!gwId.isNullOrEmpty())))
    }

    /**
     * 跳转选择网关配网界面，包含一键跳过，选择已有网关
     *
     * 跳转条件：ZIGBEE 安全配网扫描通道可用
     *
     * @property activity
     * @property allZigbeeSub 是否是全Zigbee子设备
     * @property zigBeeDevs 扫描到的设备列表
     * @property selectedDev 选中前往配网的那个设备
     * @property isAutoStartFirst 是否是自动前往
     */
    private fun dispatchGatewayNavigation(
        activity: Activity,
        allZigbeeSub: Boolean,
        zigBeeDevs: List<ThingActivatorScanDeviceBean>,
        selectedDev: String = "",
        isAutoStartFirst: Boolean = false
    ) {
        val curGatewayList = DataFetchManager.getCurrentGatewayList()
        val gwSize = curGatewayList.size
        // With no gateway, an all-zigbee selection opens the gateway setup. A mixed selection asks
        // whether to continue without the zigbee devices.
        if (gwSize <= 0) {
            /**
             * 没有网关  全选zigbee设备 -> 直接弹创建网关
             *          混合场景     -> 跳过配网
             */
            logi("There is no gateway, need add.")
            if (allZigbeeSub) {
                popUpGatewayConfigDialog(activity)
            } else {
                popUpSkipGatewayDialog(activity, zigBeeDevs, isAutoStartFirst)
            }
        } else if (gwSize == 1 && curGatewayList.first().isOnline) {
            /**
             * 只有一个在线网关 -> 直接进入配网
             */
            logi("There has one gateway, activate directly.")
            val devId = curGatewayList.first().devId
            goActivateDevice(activity, zigBeeDevs, devId, selectedDevUniqueId = selectedDev, isAutoStartFirst)
        } else {
            /**
             * 有多个网关或网关离线 -> 弹选择网关对话框
             */
            showChooseGateWayDialog(
                activity,
                DataFetchManager.getCurrentGatewayList(),
                allZigbeeSub,
                zigBeeDevs,
                selectedDev,
                isAutoStartFirst
            )
        }
    }

    /**
     * 弹窗创建网关配网对话框
     */
    private fun popUpGatewayConfigDialog(context: Context) {
        val iResultResponse = GatewayConfigResponse(context)
        DataFetchManager.fetchGatewayConfigData(iResultResponse)
    }

    /**
     * 弹框-跳转跳过网关界面
     *
     * @property activity
     * @property searchDeviceList 需要跳过网关的设备列表
     * @property isAutoStartFirst 是否是自动前往
     */
    private fun popUpSkipGatewayDialog(activity: Activity, searchDeviceList: List<ThingActivatorScanDeviceBean>,
                                       isAutoStartFirst: Boolean = false) {
        FamilyDialogUtils.showConfirmAndCancelDialog(
            activity, activity.getString(R.string.thing_activator_not_only_zigbeesub_dialog_tip),
            null,
            object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onConfirmClick() {
                    goActivateDevice(
                        activity,
                        DataFetchManager.getNoZigbeeBeans(searchDeviceList),
                        isAutoStartFirst = isAutoStartFirst
                    )
                }

                override fun onCancelClick() = Unit
            }
        )
    }

    /**
     * 展示选择网关对话框
     *
     * @param context
     * @param gatewayList 网关列表
     * @param allZigbeeSub 是否是全选的zigbee设备
     * @param beans 发现的设备列表
     * @param isAutoStartFirst 是否是自动前往
     */
    private fun showChooseGateWayDialog(
        context: Context,
        gatewayList: List<DeviceGatewayBean>,
        allZigbeeSub: Boolean,
        beans: List<ThingActivatorScanDeviceBean>,
        selectedDevId: String = "",
        isAutoStartFirst: Boolean = false
    ) {
        // The dialog is told about zigbee when the selected device is a zigbee sub-device or when
        // all devices are.
        val hasZigbee = belongsToZigbee(selectedDevId, beans) || allZigbeeSub
        val chooseGatewayDialog =
            BottomChooseGatewayDialog(context, gatewayList, hasZigbee)
        chooseGatewayDialog.apply {
            setGatewayChooseListener(
                object : BottomChooseGatewayDialog.GatewayChooseListener {
                    override fun onGatewayChoose(deviceId: String, deviceName: String) {
                        // Assumes the context is an Activity. dispatchGatewayNavigation always
                        // passes one.
                        goActivateDevice(context as Activity, beans, deviceId, selectedDevUniqueId = selectedDevId,
                            isAutoStartFirst = isAutoStartFirst)
                        chooseGatewayDialog.dismiss()
                    }

                    override fun onCancel() {
                        chooseGatewayDialog.dismiss()
                    }

                    override fun onSkip() {
                        goActivateDevice(
                            context as Activity,
                            DataFetchManager.getNoZigbeeBeans(beans),
                            selectedDevUniqueId = selectedDevId,
                            isAutoStartFirst = isAutoStartFirst
                        )
                        chooseGatewayDialog.dismiss()
                    }
                }
            )
        }
        chooseGatewayDialog.show()
    }

    fun getSearchedDeviceList(): List<ThingActivatorScanDeviceBean> {
        // Returns the backing list itself, so callers see later additions and the clears done
        // before navigation.
        return mScanDeviceList
    }

    /**
     * 检查是否存在不可用状态, 如果存在, 则进行UI变更
     */
    fun checkPermissionAndModuleState(context: Context) {
        dispatchHardwareModuleUIState(
            AutoScanActivatorHelper.obtainBluetoothState(context)
        )
        dispatchHardwareModuleUIState(
            AutoScanActivatorHelper.obtainWifiState(context)
        )
        // Location is only dispatched when it is Available. A location that becomes unavailable is
        // never stored by this check.
        val locationState = AutoScanActivatorHelper.obtainLocationState(context)
        if(locationState is HardwareModuleState.Available) {
            dispatchHardwareModuleUIState(locationState)
        }
    }

    /**
     * Saves an empty autoscan password for the current SSID.
     */
    fun closeAutoScan() {
        ThingSecurityPreferenceGlobalUtil.set(
            "THING_AUTOSCAN_WIFI_PASSWD" + Wifi.getCurrentSsid(),
            ""
        )
        // Order matters here. removeEZDevices sends mToken with each reset, and stopScan below
        // sets mToken to "", so the resets must go out before the scan is stopped.
        this.removeEZDevices()
        this.removeSubDevices()
        this.stopScan()
    }

    /**
     * Dropping the callback stops later realStartScan calls from starting a scan with this view
     * model.
     */
    override fun onCleared() {
        ThingSmartSdk.getEventBus().unregister(this)
        AutoScanLiveData.clear()
        mScanDeviceList.clear()
        mHardwareStates.clear()
        mDefaultScanCallback = null
        HardwareModuleStateManager.unregisterModuleStateCallback(mHardwareModuleStateListener)
        super.onCleared()
    }

    /**
     * Any stop event clears the results and stops the scan, the same as just before navigation.
     */
    override fun onEventMainThread(stopAutoScanEventModel: StopAutoScanEventModel?) {
        logi("onEventMainThread, need stop auto scan behavior from : ${stopAutoScanEventModel?.source}")
        stopBeforeGoActivator()
    }

    fun isSupportBleTemplate() = mSupportBleTemplate

    fun isActivatorBehaved() = isAlreadyActivate

    fun resetActivatorBehaved() {
        isAlreadyActivate = false
    }

    companion object {
        private const val TAG = "AutoScanV2ViewModel"

        private const val ICON_FONT = "iconfont.ttf"

        /**
         * 120 * 1000 ms is two minutes.
         */
        private const val DEFAULT_SCAN_TIMEOUT = 120 * 1000L
    }

    private fun obtainApplicationContext(): Context {
        return application.applicationContext
    }
}
