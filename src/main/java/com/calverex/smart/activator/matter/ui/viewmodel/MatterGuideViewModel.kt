/*
 * Runs the Matter pairing guide. connect() hands the scanned setup payload to the matter operate
 * manager, and its callback stores connectResult and decides whether a Wi-Fi list must be shown.
 * discoverLogic() then turns that result into a matterDeviceType string. goNextStep() fetches a
 * token for the current space, then either posts the type to nextStep or, when the result asks for
 * sharing, starts a separate active manager. The UI observes LiveData and SharedFlows for Wi-Fi
 * lists, gateway selection, system intents, errors and missing permissions. When a Wi-Fi list was
 * required, the flow only continues after isWifiShowed becomes true and discoverLogic() runs
 * again.
 */
package com.calverex.smart.activator.matter.ui.viewmodel

import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.activity.result.IntentSenderRequest
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.matter.activator.SetupPayload
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.core.kit.active.inter.IThingActiveManager
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ActiveStateEnum
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.listener.IResultResponse
import com.calverex.smart.activator.core.kit.listener.IThingMatterThirdPartDeviceActiveExt
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.core.kit.utils.logw
import com.calverex.smart.activator.matter.ui.R
import com.calverex.smart.activator.matter.ui.adapter.PermissionDisplayInfo
import com.calverex.smart.activator.ui.kit.enums.HardwareModuleState
import com.calverex.smart.activator.ui.kit.listener.HardwareModuleStateListener
import com.calverex.smart.activator.ui.kit.utils.AutoScanActivatorHelper
import com.calverex.smart.activator.ui.kit.utils.hkLogi
import com.calverex.smart.activator.ui.kit.utils.hkLoge
import com.calverex.smart.activator.ui.kit.utils.SDKOperateManager
import com.calverex.smart.activator.ui.kit.utils.showThreadGatewayList
import com.calverex.smart.sdk.api.IThingConnectDeviceCallback
import com.calverex.smart.sdk.api.IThingMatterDevicePlugin
import com.calverex.smart.sdk.api.IThingMatterSupportIntentCallback
import com.calverex.smart.sdk.bean.ConnectDeviceBuilder
import com.calverex.smart.sdk.bean.ConnectResult
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.WiFiScanResult
import com.calverex.smart.sdk.enums.MatterDeviceTypeEnum
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * 指引界面共享数据
 */
class MatterGuideViewModel(application: Application) : AndroidViewModel(application), HardwareModuleStateListener {
    /**
     * Pair timeout in milliseconds (60 s) passed to ConnectDeviceBuilder.setTimeout; the share
     * path in startMatterSupportShare sets its own timeOut separately.
     */
    private val PAIR_TIMEOUT: Long = 60000
    var isFromQrCode = true
    private val TAG = "MatterGuideViewModel"

    /**
     * Replay of 5, so a collector that subscribes later still receives up to the five most recent
     * permission lists.
     */
    private val _permissionState = MutableSharedFlow<List<PermissionDisplayInfo>>(5)
    val permissionState = _permissionState

    /**
     * Replay of 1, so the latest error code is redelivered to a collector that subscribes after it
     * was emitted.
     */
    private val _errorState = MutableSharedFlow<String>(1)
    val errorState = _errorState

    /**
     * Receives matterDeviceType ("threadSub", "matterWifi", "threadSubShare", "matterWifiShare" or
     * "threadGateway"), and only after a token was fetched and sharing was not requested.
     */
    private val _nextStep = MutableLiveData<String>()
    val nextStep = _nextStep

    // Thread 子设备没有网关时，通知界面选择网关
    private var _checkThreadGateway = MutableLiveData<Boolean>()
    val checkThreadGateway = _checkThreadGateway

    /**
     * 用来标识是否需要显示wifi
     */
    var isNeedShowWifi = false

    /**
     * First is whether a scan list is included: (false, null) is posted for devices not reported
     * as isThingMatter, and (true, list) carries the filtered scan results.
     */
    private var _showWifi = MutableLiveData<Pair<Boolean, List<WiFiScanResult>?>>()
    val showWifiLiveData = _showWifi


    // wifi界面是否已展示
    var isWifiShowed = false

    /**
     * matter的连接结果
     */
    var connectResult: ConnectResult? = null

    var ssid: String? = null
    var pwd: String? = null
    var matterDeviceType: String? = null

    var matterQrCodeBean: SetupPayload? = null
    var sourceFrom: String? = null

    /**
     * 蓝牙权限是否获取
     */
    var isBlueToothPermissionGrant = false

    /**
     * 位置权限是否获取
     */
    var isLocationPermissionGrant = false

    /**
     * Wifi权限是否获取
     */
    var isWifiPermissionGrant = false

    var deviceName: String? = null
    private var _stateUpdate = MutableLiveData<Boolean>()
    val stateUpdate = _stateUpdate


    //是不是涂鸦设备
    var isThingDevice = true

    /**
     * Holds a request built from the intent the connect SDK supplies; the UI launches it and
     * answers through iThingMatterSupportIntentCallback.
     */
    private var _stateMatterSupportIntent = MutableLiveData<IntentSenderRequest>()
    val stateMatterSupportIntent = _stateMatterSupportIntent


    /**
     * Overwritten each time the SDK asks for an intent, so only the latest callback is kept.
     */
    var iThingMatterSupportIntentCallback: IThingMatterSupportIntentCallback? = null

    /**
     * Created only by startMatterSupportShare and stopped by stopAllAction.
     */
    private var matterSupportActiveManager: IThingActiveManager? = null
    var matterSupportDeviceBean: DeviceBean? = null

    var isThirdPartyShared: Boolean = false

    var gwId: String? = null
    var token: String? = null // 家庭token
    /**
     * With no payload this returns silently and emits nothing to errorState. The SDK callbacks use
     * postValue, so they need not run on the main thread.
     */
    fun connect() {
        hkLogi("step ---- connect ")
        if (matterQrCodeBean == null) {
            hkLoge("setUpPayload is null")
            return
        }
        val dicoverAdapter =
            ThingActivatorCoreKit.getMatterOperateManager()

        val connectDeviceBuilder = ConnectDeviceBuilder()
        connectDeviceBuilder.setSpaceId(SDKOperateManager.getSpaceId())
        connectDeviceBuilder.setSetupPayload(matterQrCodeBean!!)
        connectDeviceBuilder.setTimeout(PAIR_TIMEOUT)
        // The callback is stored before the request is posted, so it is already set when the UI
        // gets the launch result.
        connectDeviceBuilder.setMatterSupportIntent { intent, callback ->
            iThingMatterSupportIntentCallback = callback
            val request = IntentSenderRequest.Builder(intent).build()
            _stateMatterSupportIntent.postValue(request)
        }
        val callback: IThingConnectDeviceCallback = object : IThingConnectDeviceCallback {
            override fun onFound(isThingMatter: Boolean, type: MatterDeviceTypeEnum?) {
                hkLogi("discoverDevice onFound: isThingMatter = $isThingMatter , deviceType = $type")
                // stateUpdate is posted on every onFound, before any type check.
                _stateUpdate.postValue(true)
                // ON_NETWORK devices leave isThingDevice and isNeedShowWifi untouched; onConnected
                // later sends them straight to discoverLogic.
                if (type != null && type == MatterDeviceTypeEnum.ON_NETWORK) return
                if (isThingMatter) {
                    // 1. 涂鸦 matter 配网：WiFi 设备需要显示wifi列表
                    isThingDevice = true
                    // Thread and other types leave isNeedShowWifi as it was, so discoverLogic is
                    // not held back for them.
                    if (type == MatterDeviceTypeEnum.WIFI) isNeedShowWifi = true
                } else {
                    // 2. 第三方设备：需要显示wifi，先通知界面，不带列表
                    isThingDevice = false
                    isNeedShowWifi = true
                    _showWifi.postValue(Pair(false, null))
                }
            }

            override fun onConnected(discoveryResult: ConnectResult?) {
                // A null result or null discoveryType ends the flow here without sending any
                // error.
                if (discoveryResult?.discoveryType == null) {
                    loge("onDiscovered discoveryResult == null !!!", TAG)
                    return
                }
                logi("onConnected: -- $discoveryResult", TAG)
                connectResult = discoveryResult
                if (discoveryResult.typeEnum != null && discoveryResult.typeEnum == MatterDeviceTypeEnum.ON_NETWORK) {
                    discoverLogic()
                    return
                }
                logi("--- onMatterDeviceAvailableWiFiList : ${discoveryResult.wiFiScanResultList}")
                // Entries with an empty or null ssid are dropped, e.g. ["Home", "", "Office"]
                // becomes ["Home", "Office"].
                val list = discoveryResult.wiFiScanResultList.filter {
                    !TextUtils.isEmpty(it.ssid)
                }.toMutableList()

                // 只有当使用涂鸦 中转的matter 设备配网时，才会走这一步
                if (isThingDevice && isNeedShowWifi) {
                    logi("--- onMatterDeviceAvailableWiFiList : $list")
                    _showWifi.postValue(Pair(true, list))
                }
                // Called unconditionally; if a Wi-Fi list is still pending it returns early, and
                // the UI has to call discoverLogic again later.
                discoverLogic()

            }

            override fun onError(errorCode: String?, errorMsg: String?) {
                // A null code falls back to "startDiscover", the same code discoverLogic sends for
                // an unknown discovery type.
                sendErrorInfo(errorCode ?: "startDiscover")
            }
        }
        connectDeviceBuilder.setConnectCallback(callback)
        dicoverAdapter.connectDevice(
            connectDeviceBuilder
        )
    }


    /**
     * 停止一切开启的动作
     */
    fun stopAllAction() {
        logi("step ---- stopAllAction")
        // Cancels the connect flow; the share manager is stopped only if startMatterSupportShare
        // created it.
        ThingActivatorCoreKit.getMatterOperateManager().cancelActivator()
        matterSupportActiveManager?.let {
            it.stopActive()
        }
    }

    /**
     * 发出错误码
     */
    fun sendErrorInfo(errorCode: String) {
        loge("errorcode = $errorCode", TAG)

        // Emitted in viewModelScope, so codes sent after the ViewModel is cleared are not
        // delivered.
        viewModelScope.launch {
            _errorState.emit(errorCode)
        }
    }

    /**
     * 判断设备是否为 Thread 网关
     */
    fun isLocalOnlineMatterGateway(devId: String?): Boolean {
        // A null or empty id, or an id with no device bean, yields false.
        if (TextUtils.isEmpty(devId)) return false
        val bean = SDKOperateManager.getDeviceBean(devId!!) ?: return false
        return bean.isThreadGwDev
    }


    /**
     * 展示threadgateway列表
     */
    fun showGatewayList(context: Context) {
        logi("step ---- showGatewayList", TAG)
        // Set before the picker opens so that a later goNextStep posts "threadSub".
        matterDeviceType = "threadSub"

        // On selection the chosen id becomes gwId and the flow continues. An error is forwarded,
        // and cancelling sends "cancel".
        showThreadGatewayList(context, { devId ->
            gwId = devId
            goNextStep()
        }, { errorMsg ->
            if (errorMsg == "3054" && isBleThreadSub()) {
                logw("3054 && isBleThreadSub")
                goNextStep()
            } else {
                sendErrorInfo(errorMsg)
            }
        }) {
            sendErrorInfo("cancel")
        }
    }


    /**
     * Reached from onConnected and again from the UI once the Wi-Fi step is done. BLE+THREAD with
     * a gwId maps to threadSub, and without one asks the UI for a gateway. Other BLE maps to
     * matterWifi. MDNS maps THREAD to threadSubShare, WIFI to matterWifiShare and anything else to
     * threadGateway. Any other discovery type is an error.
     */
    fun discoverLogic() {
        hkLogi("discoverLogic")
        val discoverResult = connectResult
        if (discoverResult == null) {
            hkLoge("discoverResult == null !!!")
            return
        }

        // Gate for the Wi-Fi step: the UI must set isWifiShowed (and ssid/pwd) before calling this
        // again.
        if (isNeedShowWifi && !isWifiShowed) {
            hkLogi("current isWifiShow = $isWifiShowed")
            return
        }

        when (discoverResult.discoveryType) {
            ConnectResult.DiscoveryType.BLE -> {
                //thread subdevice
                if (discoverResult.typeEnum == MatterDeviceTypeEnum.THREAD) {
                    logi("discover --- is Thread sub type ", TAG)
                    // 网关为空，但是又是thread子设备，则需要展示网关
                    if (TextUtils.isEmpty(discoverResult.gwId)) {
                        // No nextStep here; the UI is expected to call showGatewayList, which sets
                        // the type and continues.
                        _checkThreadGateway.postValue(true)
                    } else {
                        matterDeviceType = "threadSub"
                        goNextStep()
                    }
                } else {
                    logi("discover --- is matterWifi type ", TAG)
                    // wifi subdevice
                    matterDeviceType = "matterWifi"

                    goNextStep()

                }
            }
            ConnectResult.DiscoveryType.MDNS -> {
                when (discoverResult.typeEnum) {
                    MatterDeviceTypeEnum.THREAD -> {
                        logi("discover share --- is Thread sub type ", TAG)
                        //share thread subdevice
                        matterDeviceType = "threadSubShare"

                        goNextStep()
                    }
                    MatterDeviceTypeEnum.WIFI -> {
                        logi("discover share --- is matterWifi type ", TAG)
                        //share wifi subdevice
                        matterDeviceType = "matterWifiShare"

                        goNextStep()
                    }
                    else -> {
                        logi("discover --- is Thread gateway type ", TAG)
                        //thread gateway
                        matterDeviceType = "threadGateway"

                        goNextStep()
                    }
                }
            }
            else -> sendErrorInfo("startDiscover")
        }

    }


    /**
     * False when there is no connectResult or featureInfo.
     */
    private fun isBleThreadSub(): Boolean {
        val connectResult = connectResult
        var result = false
        connectResult?.featureInfo?.let {
            // 特性标志位 3
            result = it.isFlagValueEnable(3)
        }
        return result
    }

    /**
     * Every route to nextStep passes through the token fetch; if the fetch fails, only "getToken"
     * is emitted and nextStep is never posted.
     */
    private fun goNextStep() {
        logi("step --- goNextStep", TAG)
        createToken() {
            var isShared = false
            connectResult?.featureInfo?.let {
                // 配置位 0：需要 matter 共享配网
                isShared = it.isConfigEnable(0)
            }

            // The share path never posts nextStep; its outcome shows only through
            // matterSupportDeviceBean or errorState.
            if (isShared) {
                startMatterSupportShare()
            } else {
                _nextStep.postValue(matterDeviceType)
            }
        }
    }

    /**
     * Builds the activation from state gathered earlier: token from createToken, ssid and pwd from
     * the Wi-Fi step, and gwId from the gateway picker.
     */
    private fun startMatterSupportShare() {
        logi("startMatterSupportShare")
        matterSupportActiveManager =
            ThingActivatorCoreKit.getActiveManager().newThingActiveManager()
        val thingActiveBuilder = ThingDeviceActiveBuilder().apply {
            this.activeModel = ThingDeviceActiveModeEnum.MATTER
            this.relationId = SDKOperateManager.getSpaceId()
            this.token = this@MatterGuideViewModel.token
            this.connectResult = this@MatterGuideViewModel.connectResult
            this.matterPayload = matterQrCodeBean
            this.ssid = this@MatterGuideViewModel.ssid
            this.password = pwd
            this.gwId = this@MatterGuideViewModel.gwId
            this.timeOut = 120 //设备配对超时
        }
        matterSupportActiveManager?.apply {
            thingActiveBuilder.listener = object : IThingMatterThirdPartDeviceActiveExt {
                override fun onDeviceAttestationFailed(
                    deviceControllerId: Long,
                    deviceId: Long,
                    errorCode: Int
                ) {
                    PluginManager.service(IThingMatterDevicePlugin::class.java)
                        .matterDevActivatorInstance
                        .continueCommissioningDevice(deviceControllerId, deviceId, false)

                }

                override fun onDeviceStateUpdate(stateEnum: ActiveStateEnum) {

                }

                override fun onFind(devId: String) {


                }

                override fun onBind(devId: String) {

                }

                // Success only stores the bean; nothing is posted, so observers must read
                // matterSupportDeviceBean.
                override fun onActiveSuccess(deviceBean: DeviceBean) {
                    logi("matter support, onActiveSuccess: " + deviceBean.devId)
                    matterSupportDeviceBean = deviceBean

                }

                override fun onActiveError(bean: ThingDeviceActiveErrorBean) {
                    loge("matter support, onActiveError:" + bean.id + ", " + bean.errMsg)
                    // A null errCode falls back to "startDiscover".
                    sendErrorInfo(bean.errCode ?: "startDiscover")
                }

                override fun onActiveLimited(bean: ThingDeviceActiveLimitBean) {
                    logw("matter support, onActiveLimited:$bean")
                }
            }
            startActive(thingActiveBuilder)
        }
    }

    /**
     * callback runs only on success and after token is stored, so goNextStep and
     * startMatterSupportShare see the new token.
     */
    private fun createToken(callback: (() -> Unit)) {
        ThingActivatorCoreKit.getCommonBizOpt().getTokenByRelation(SDKOperateManager.getSpaceId(), object : IResultResponse<String> {
            override fun onSuccess(result: String) {
                token = result
                callback.invoke()
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                sendErrorInfo("getToken")
            }
        })
    }

    /**
     * Only Available counts as granted. A state that leaves a flag unchanged emits nothing, which
     * avoids duplicate lists, and unknown module types are ignored.
     */
    override fun onHardwareModuleStateChanged(state: HardwareModuleState) {
        val moduleType = state.moduleType
        val isGranted = state is HardwareModuleState.Available
        logd("onHardwareModuleStateChanged : moduleType = $moduleType , isGrant = $isGranted", TAG)
        when (moduleType) {
            // 蓝牙
            101 -> {
                if (isBlueToothPermissionGrant != isGranted) {
                    isBlueToothPermissionGrant = isGranted
                    sendPermissionChanged()
                }
            }
            // wifi
            102 -> {
                if (isWifiPermissionGrant != isGranted) {
                    isWifiPermissionGrant = isGranted
                    sendPermissionChanged()
                }
            }
            // 位置
            100 -> {
                if (isLocationPermissionGrant != isGranted) {
                    isLocationPermissionGrant = isGranted
                    sendPermissionChanged()
                }
            }
            else -> {
            }
        }
    }

    /**
     * Order is wifi, bluetooth, location, keeping only missing ones. For example, only bluetooth
     * missing gives a single 101 entry. When all are granted, an empty list is still emitted.
     */
    private fun sendPermissionChanged() {
        val mPermissionList = mutableListOf<PermissionDisplayInfo>()
        if (!isWifiPermissionGrant) {
            mPermissionList.add(
                PermissionDisplayInfo(
                    102,
                    R.string.thing_activator_open_wifi_text,
                    R.string.activator_open_wifi_desc
                )
            )
        }

        if (!isBlueToothPermissionGrant) {
            mPermissionList.add(
                PermissionDisplayInfo(
                    101,
                    R.string.thing_activator_open_bluetooth_text,
                    R.string.activator_open_bluetooth_desc
                )
            )
        }

        if (!isLocationPermissionGrant) {
            mPermissionList.add(
                PermissionDisplayInfo(
                    100,
                    R.string.thing_permission_manager_location_title,
                    R.string.activator_open_location_desc
                )
            )
        }

        viewModelScope.launch {
            _permissionState.emit(mPermissionList)
        }
    }

    /**
     * Reads the current states directly and always emits, even when nothing changed, unlike the
     * listener path.
     */
    fun checkPermissonState(context: Context) {
        isBlueToothPermissionGrant = AutoScanActivatorHelper.obtainBluetoothState(context) is HardwareModuleState.Available
        isWifiPermissionGrant = AutoScanActivatorHelper.obtainWifiState(context) is HardwareModuleState.Available
        isLocationPermissionGrant = AutoScanActivatorHelper.obtainLocationState(context) is HardwareModuleState.Available
        sendPermissionChanged()
    }
}
