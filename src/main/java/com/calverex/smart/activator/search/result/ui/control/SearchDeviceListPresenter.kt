/*
 * Drives the pairing list on a device search-result screen. It turns view-model events (scan
 * results, successes, failures, limits, pauses) into item state changes on an
 * `ISearchDeviceListView`. It decides which listed device to activate next, and asks for Wi-Fi
 * credentials or a connection type when a device needs them. It handles cancel and failure
 * dialogs, and on exit binds rooms and home cards, resets unfinished devices and may auto-bind sub
 * devices to a gateway. `startObserver` must run first and `onDestroy` last. Almost every success,
 * failure, cancel or timeout path ends in `goNextDeviceActivate`, which restarts activation from
 * the current list state. Mutable flags such as `needWifiDevice`, `bleWiredDevice` and
 * `firstSuccess` carry state between these callbacks.
 */
package com.calverex.smart.activator.search.result.ui.control

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.bean.SuccessDeviceMoreInfoBean
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.ui.inter.ISearchDeviceListView
import com.calverex.smart.activator.search.result.util.d
import com.calverex.smart.activator.search.result.util.RelationBean
import com.calverex.smart.activator.search.result.util.isOpenDiyHome
import com.calverex.smart.activator.search.result.viewmodel.SearchActiveViewModel
import com.calverex.smart.activator.ui.kit.ActivatorExtraFeatureManager
import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice
import com.calverex.smart.android.network.ThingSmartNetWork
import com.calverex.smart.widget.common.dialog.ThingCommonDialog
import com.calverex.stencil.utils.PreferencesUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.LiveData
import com.calverex.smart.activator.core.kit.active.resumeactive.ThingResumeActiveBuilder
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.builder.ThingActivatorScanBuilder
import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.search.result.R
import com.calverex.smart.activator.search.result.util.e
import com.calverex.smart.activator.search.result.util.i
import com.calverex.smart.activator.search.result.util.isMultModeFirstActivateSuccess
import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit
import com.calverex.smart.activator.ui.kit.utils.getString
import com.calverex.smart.android.ble.api.ScanType
import com.calverex.smart.api.MicroContext
import com.calverex.smart.sdk.bean.DeviceBean
import android.view.Gravity
import com.calverex.smart.activator.core.kit.utils.isSameMatterDiscoverDevice
import com.calverex.smart.activator.core.kit.utils.lowAndRemoveColon
import com.calverex.smart.activator.search.result.plug.api.enums.ThingDeviceStateEnum
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.search.result.util.addDevListCardToHomePage
import com.calverex.smart.activator.ui.kit.constant.ActivatorContext
import com.calverex.smart.activator.ui.kit.utils.SDKOperateManager
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.smart.uispecs.component.toast.ThingToast
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.MainScope
import com.calverex.smart.activator.core.kit.bean.GatewayPropertyBean
import com.calverex.smart.activator.plug.mesosphere.ThingDeviceActivatorImpl
import com.calverex.smart.activator.search.result.service.SearchResultManager
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.thingpackconfig.PackConfig
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.cancel
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.smart.activator.core.kit.utils.isSupportObtainWifiListBeforeActive
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.ui.kit.utils.DynmicConfigManager
import com.calverex.smart.activator.ui.kit.utils.wifiutil.Wifi
import android.view.LayoutInflater
import android.view.View
import com.google.android.flexbox.FlexboxLayoutManager
import com.calverex.smart.activator.core.kit.bean.WifiInfoRequestBean
import com.calverex.smart.activator.input.wifi.inter.WifiRequestCallback
import com.calverex.smart.activator.search.result.databinding.ActivatorEditDeviceInfoDialogViewBinding
import com.calverex.smart.activator.search.result.ui.adapter.BindRoomItemAdapter
import com.calverex.smart.activator.search.result.util.getRoomList
import com.calverex.smart.activator.ui.kit.utils.getPackageName
import com.calverex.smart.sdk.bean.WiFiScanResult
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.activator.ui.kit.utils.showThreadGatewayList
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.search.result.util.w
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.bean.BlueMeshBean
import com.calverex.smart.sdk.bean.SigMeshBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean

/**
 * Holds no item list of its own. Every query reads `mView.allData`, `getAllAvailableData()` or
 * `getSuccessData()` afresh, so item state lives in the view and this presenter only flips it
 * through the `item*Effect` calls. `mContext` must also be a `LifecycleOwner`, because
 * `startObserver` casts it. `mGatewayId` may be null; it is then passed as is to activation
 * builders, and room pre-binding is skipped.
 */
class SearchDeviceListPresenter(
    internal val mContext: Context,
    internal val mSearchActiveViewModel: SearchActiveViewModel,
    internal val mView: ISearchDeviceListView,
    private var mGatewayId: String?,
) {

    private var mIThingBlueMeshDevice: IThingBlueMeshDevice? =null
    /**
     * True only while the thread gateway picker is on screen, so a second `preActive` call for a
     * Matter thread device cannot open a second picker. Each of the three picker callbacks clears
     * it.
     */
    private var isShowingMatterThreadGw = false
    /**
     * Set once the picker has reported error "3054" for a BLE thread device. After that,
     * `isNeedShowGatewayDialog` never asks again for such devices, even without a chosen gateway.
     */
    private var isAlreadyShowedMatterThreadGw = false
    /**
     * Pairs the `uniqueId` of the Matter device a cancel dialog was built for with that dialog.
     * `dismissCancelMatterDeviceDialog` only dismisses it, and clears the pair, when asked for the
     * same `uniqueId`.
     */
    private var mMatterCancelDialogPair: Pair<String, ThingCommonDialog>? = null
    /**
     * Gateway picked in the thread gateway list. `realActiveDevice` passes it as the gateway id
     * only for `MATTER_DISCOVERY`; every other mode uses `mGatewayId`.
     */
    private var mMatterGwId: String? = null

    /**
     * Guards the Wi-Fi-list query before activation. `needQueryDeviceSsidList` sets it the first
     * time it answers true, so later calls answer false until the CANCEL branch of
     * `restartActiveAfterChooseWifi` resets it.
     */
    private var hasQueriedSsidList = false
    /**
     * Becomes true when the user starts all devices. `startAllDeviceToast` resets it once nothing
     * is addible, activatable or activating. It also gates the SIGMESH_SUB priority in
     * `goNextDeviceActivate` and the no-device early return in `restartActiveNeedWifiDevice`.
     */
    var isStartAllDevice = false
    /**
     * Marks that the Wi-Fi prompt or Wi-Fi list has been shown in this round. `startActiveDevice`
     * then cancels a Wi-Fi-needing device instead of prompting again. `clearWifiInfo` sets it back
     * to false so the prompt can reappear.
     */
    var isShowedWifiInput = false
    /**
     * Set by any choice returned from the Wi-Fi dialog. Once set, `startFetchDeviceSsid` no longer
     * moves all addible items to the start state when a query begins.
     */
    var hasQueriedSsidListShow = false
    /**
     * The item currently waiting for Wi-Fi credentials. The Wi-Fi dialog callbacks
     * (`restartActiveAfterChooseWifi`, `restartActiveNeedWifiDevice`,
     * `fetchDeviceSsidListByRefresh`) act on it, so it must be set before the prompt is opened.
     */
    var needWifiDevice: ThingDisplayActiveBean?=null
    /**
     * Item that supports BLE_WIRED and is waiting for the user to choose wired or BLE_WIFI. While
     * it is non-null, `preActive` will not open the chooser for another device. It is cleared on
     * cancel, failure, or `resetBlueWiredDeviceStatus`.
     */
    private var bleWiredDevice: ThingDisplayActiveBean? = null
    /**
     * Whether the first batch Wi-Fi pairing has succeeded (or a stored password already exists for
     * the current network). Once true, `preActive` sends multi-mode devices into BLE_WIFI_BATCH
     * activation instead of one by one.
     */
    private var firstSuccess = false

    /**
     * Room choices made in the edit dialog, keyed by devId. On exit, any device with an entry,
     * chosen or not, is left out of the default room binding. A non-empty map makes
     * `finishActivity` refresh room data.
     */
    private var mDeviceRelationMap: MutableMap<String, RelationBean> = mutableMapOf<String, RelationBean>()
    /**
     * Room the gateway belongs to, recorded per sub-device devId by `preBindSubDevIntoGwSpace`. It
     * is used as the preselected room in the edit dialog and applied by `bindDevIntoSubSpace` on
     * exit unless the user chose a room.
     */
    private var mPreDefaultDeviceRelationMap: MutableMap<String, RelationBean> = mutableMapOf<String, RelationBean>()

    // 主线逻辑 Scope
    private val autoBindLogicScope = CoroutineScope(Dispatchers.Main)

    /**
     * 自动添加设置到 DIY 首页
     */
    private val autoAddDevice2DiyHome: Boolean by lazy { ActivatorExtraFeatureManager.enableAutoAdd2DiyHome }

    /**
     * 自动添加到diy首页的设备id
     */
    var mDeviceIsAddHomeSet: MutableSet<String> = mutableSetOf<String>()

    /**
     * devIds already put into `mDeviceIsAddHomeSet` when their edit dialog opened. This keeps
     * `bindHomeDevInfo` from re-adding a device whose home-card toggle the user later switched
     * off.
     */
    private val handledSuccessList = arrayListOf<String>()

    /**
     * Only released in `onDestroy`, where its pending messages are removed and the field set to
     * null.
     */
    private var dismissHandler: Handler? = null

    /**
     * Backing LiveData for the extra setup-guide info of a succeeded device. Written with
     * `postValue`, so updates may come from any thread and only the latest pending value is
     * delivered.
     */
    private val _successDeviceMoreInfoGuideLiveData = MutableLiveData<SuccessDeviceMoreInfoBean>()

    val successDeviceMoreInfoGuideLiveData: MutableLiveData<SuccessDeviceMoreInfoBean>
        get() = _successDeviceMoreInfoGuideLiveData

    /**
     * 支持设备自定义名称
     */
    private var supportDevNameEditable = ActivatorExtraFeatureManager.enableDeviceNameEdit

    /**
     * When false, the edit dialog hides the room picker, so no room relation can be edited from
     * it.
     */
    private var supportSubRelationEditable = ActivatorExtraFeatureManager.supportSubRelationEdit

    /**
     * Looked up once, at construction, from `mGatewayId`. Null when there is no gateway id or no
     * cached device. The plug-and-play, install-code and sub-limit message paths all read this
     * snapshot.
     */
    private var mGatewayBean =
        ThingActivatorDeviceCoreKit.getDataInstance().getDev(mGatewayId)

    /**
     * Evaluated once. It decides whether the edit dialog shows the home-card toggle and whether
     * exit adds devices to the home page.
     */
    private var isOpenDiyHome = isOpenDiyHome()
    /**
     * uuids of devices reported successful with a null active mode (the path marked as success by
     * mqtt in `successLogic`). Duplicates are possible if the same uuid arrives twice before the
     * list check catches it.
     */
    internal val successUuidList = mutableListOf<String>()

    /**
     *listen data change
     */
    fun startObserver() {
        // Matches each updated device to a list item by `uniqueId` and ignores updates with no
        // match. An activating or activatable item whose update says it already succeeded gets the
        // success effect. An async item that was still activating also has its first listed mode
        // cancelled. Anything else only refreshes the row. Both matched paths then schedule the
        // next activation.
        mSearchActiveViewModel.updateDevice.observe(mContext as LifecycleOwner) {
            val currents = mView.allData.filter { session->
                TextUtils.equals(it.uniqueId, session.uniqueId)
            }
            // Despite its name, this is true when no list item matched.
            val containsId = currents.isEmpty()
            if (containsId) {
                d("updateDevice ---- , not has same device in list !!!!" )
                return@observe
            } else {
                val currentDevice = currents[0]
                currentDevice.scanDeviceBean = it.scanDeviceBean
                // onItemSuccessEffect 已经回掉的逻辑，UI 更新过来后直接刷新页面UI
                if ((currentDevice.isActiving || currentDevice.isActivatable) && it.isAlreadyActiveSuccess) {
                    mView.itemSuccessEffect(currentDevice)
                    // 1. 异步配网成功取消当前激活
                    if (currentDevice.isActiving && currentDevice.isASyncDevice) {
                        // Cancels by the first supported activator type. A device listed under
                        // several modes is always cancelled through its first one.
                        mSearchActiveViewModel.cancelActive(
                            currentDevice.scanDeviceBean.supprotActivatorTypeList[0]
                        )
                    }
                } else {
                    mView.updateData(currentDevice)
                }
                // 激活下一个设备
                goNextDeviceActivate()
            }
        }

        (mContext as LifecycleOwner).lifecycleScope.launch {
            // A new collector object is created for every success event, so the collectors keep no
            // state between events. They run in `lifecycleScope`, which cancels them when the
            // owner is destroyed.
            mSearchActiveViewModel.activeSucceedDevice.collect {
                logd("active succeed device: $it")
                StartObserverSuccessCollector(this@SearchDeviceListPresenter).emit(it)
            }
        }

        (mContext as LifecycleOwner).lifecycleScope.launch {
            // Scan results are handed one by one to a fresh `StartObserverDeviceCollector`, which
            // adds or updates rows in the view.
            mSearchActiveViewModel.scanDevice.collect {
                logd("get scan device result scan complete" + it)
                StartObserverDeviceCollector(this@SearchDeviceListPresenter).emit(it)
            }
        }

        (mContext as LifecycleOwner).lifecycleScope.launchWhenResumed {
            // Collected with `launchWhenResumed`, so limit events are suspended while the screen
            // is not resumed and handled only after it returns to the foreground.
            mSearchActiveViewModel.activeLimitedDevice.collect {
                logd("active limited device: $it")
                DeviceActiveLimitCollector(this@SearchDeviceListPresenter).emit(it)
            }
        }

        (mContext as LifecycleOwner).lifecycleScope.launch {
            // Each failure event goes to a new `DeviceActiveErrorCollector`, which feeds it into
            // `failureDisplayLogic`.
            mSearchActiveViewModel.activeFailureDevice.collect {
                logd("get active failure device $it")
                DeviceActiveErrorCollector(this@SearchDeviceListPresenter).emit(it)
            }
        }

        // Reacts to activation pauses. A null state, or a uuid with no list item, is ignored. Only
        // `configStage` 2 acts here. With `status` 3 the item gets a Wi-Fi retry prompt and the
        // Wi-Fi fields are cleared. Any other status asks the device for its Wi-Fi list through
        // its first active mode, and the result is not used here.
        mSearchActiveViewModel.mActivePauseState.observe(mContext as LifecycleOwner) { pauseState ->
            logd("mActivePauseState:$pauseState")
            pauseState ?: return@observe
            val activeDev = mView.allData.firstOrNull {
                it.uniqueId == pauseState.uuid
            }
            d("mActivePauseState:find dev$activeDev")
            activeDev?.let {
                if (pauseState.configStage == 2) {
                    //查询重试弹窗
                    if (pauseState.status == 3) {
                        mView.retryWiFiInput(it, null, true)
                        clearWifiInfo()
                    } else {
                        mSearchActiveViewModel.fetchDeviceWifiListByActiveMode(it.scanDeviceBean.supprotActivatorTypeList[0], it.uniqueId) { result ->
                            logd("fetch device wifi list of ${it.uniqueId}: $result")
                        }
                    }
                }
            }
        }

    }

    /**
     * Batch pairing needs both the network-layer flag and the stored preference
     * "default_active_device", which counts as on when it was never written.
     */
    private fun isUseBatch() : Boolean {
        return ThingSmartNetWork.isUseBatchPair() && PreferencesUtil.getBoolean("default_active_device", true)
    }

    /**
     * Entry point for a reported success. It drops devices already shown as successful, finds or
     * builds the row, copies name, icon and extra info onto it, and shows the success effect. It
     * stores the Wi-Fi password and closes a pending Matter cancel dialog. It then either resumes
     * the rest of a multi-mode batch (and returns) or marks the first batch success, and finally
     * starts the next device.
     */
    internal fun successLogic(activeMsg: Triple<ThingDeviceActiveModeEnum?,
            DeviceBean, SuccessDeviceMoreInfoBean?>) {

        val activeViewModel = activeMsg.first
        val activeDevice = activeMsg.second
        val successDeviceMoreInfo = activeMsg.third

        i("livedata , activeViewModel = ${activeViewModel}" +
                ",activeDeviceName = ${activeDevice.getName()}," +
                "${activeDevice.nodeId},${activeDevice.getUuid()},${activeDevice.devId}")

        // A device counts as already shown when some success row has the same non-empty devId, or
        // when the row's `successDevId` equals the device uuid. Example: a row with `successDevId`
        // "abc" blocks a later report with devId "abc"; a row with an empty `successDevId` never
        // matches on devId.
        val isInList= mView.successData.any {
            val successDevId = it.successDevId
            (!successDevId.isNullOrEmpty() && TextUtils.equals(successDevId, activeDevice?.devId))
                    || TextUtils.equals(successDevId, activeDevice.uuid)
        }

        if (isInList) {
            e("current device is already success in list!!!,id = ${activeDevice.devId}")
            return
        }
        // A null mode means the success did not come from a local activation mode. Only the uuid
        // is recorded; the rest of the flow is the same.
        if (activeViewModel == null) {
            i("success by mqtt!")
            val uuid = activeDevice.getUuid()
            successUuidList.add(uuid)
        }
        // If no row matches, a fresh `ThingDisplayActiveBean` is built from the `DeviceBean`. That
        // bean is not added to any list here; it is only passed to the view effects.
        var currentData = getCurrentDataInList(activeDevice, activeViewModel)
        if (currentData == null) {
            i("currendata is new one !")
            currentData = ThingDisplayActiveBean(activeDevice)
        }

        // Posted whenever the extra info carries a `moreConfigGuide`, even when the row is later
        // found to be new.
        refreshMoreGuideInfo(successDeviceMoreInfo)
        currentData.successDeviceMoreInfoBean = successDeviceMoreInfo
        if (!TextUtils.isEmpty(activeDevice.getName()))
            currentData.deviceName = activeDevice.getName()

        if (!TextUtils.isEmpty(activeDevice.iconUrl))
            currentData.deviceIcon = activeDevice.iconUrl
        mView.itemSuccessEffect(currentData)
        saveWifiInfo(currentData, activeDevice)
        dismissCancelMatterDeviceDialog(currentData)
        // `successDevId` is what the duplicate check above, `bindHomeDevInfo` and `editDeviceInfo`
        // later key on, so every success path must set it.
        currentData.successDevId = activeDevice.devId

        // A multi-mode device whose `wifiEnableState` is not 1 restarts EZ scanning, but only when
        // the view model reports EZ scanning is needed.
        if (mSearchActiveViewModel.isNeedStartEzScan() && currentData.isMultiModeDevice
            && activeDevice.wifiEnableState != 1) {
            startEZScan()
        }

        // 如果是组合设备，根据激活结果决定后续处理
        if (currentData.isMultiModeDevice) {
            // During an active BLE_WIFI_BATCH run, the remaining activatable multi-mode rows are
            // pushed into the same batch through a resume call. The method returns early, so
            // `goNextDeviceActivate` is skipped because the batch continues on its own.
            if (activeViewModel == ThingDeviceActiveModeEnum.BLE_WIFI_BATCH && mSearchActiveViewModel.isMutilModeBatchActiving()) {
                // 批量组合激活模式下，继续激活剩余的设备
                val batchMultiConfigList = getRemainingBatchMultiDevice()
                if (batchMultiConfigList.isNotEmpty()) {
                    resumeActiveDevices(
                        ThingDeviceActiveModeEnum.BLE_WIFI_BATCH,
                        ThingResumeActiveBuilder(batchMultiConfigList.map { it.scanDeviceBean })
                    )
                    mView.itemProcessEffect(batchMultiConfigList)
                    return
                }
            } else {
                logd("wifi state:" + activeDevice.wifiEnableState)

                // 批量激活模式下，根据wifiEnableState标记首次配网成功
                if (isUseBatch() && activeDevice.wifiEnableState != 1 && !getFirstSuccess()) {
                    setFirstSuccess(true)

                    /**
                     * 标记第一个配网成功
                     */
                    if (!isMultModeFirstActivateSuccess) {
                        isMultModeFirstActivateSuccess = true
                    }
                }
            }
        }
        goNextDeviceActivate()
    }

    /**
     * Publishes the extra info only when it carries a `moreConfigGuide`. A null bean or a missing
     * guide only goes to `loge`.
     */
    fun refreshMoreGuideInfo(successDeviceMoreInfoBean: SuccessDeviceMoreInfoBean?) {
        if (successDeviceMoreInfoBean == null || successDeviceMoreInfoBean.moreConfigGuide == null) {
            loge("refreshMoreGuideInfo successDeviceMoreInfo = $successDeviceMoreInfoBean")
        } else {
            _successDeviceMoreInfoGuideLiveData.postValue(successDeviceMoreInfoBean)
        }
    }

    private fun getFirstSuccess(): Boolean = firstSuccess

    fun setFirstSuccess(isFirstSuccess: Boolean) {
        logd("setFirstSuccess:$isFirstSuccess")
        this.firstSuccess = isFirstSuccess
    }

    /**
     * Plug-and-play counts as supported only when the cached gateway's `zigBeeBleSubEnableStatus`
     * equals 2. With no gateway it is always false. This decides whether ZIGBEE_SUB devices keep
     * their own mode or are folded into SUB activation.
     */
    fun getGatewayIsSupportPlugPlay(): Boolean {
        if (mGatewayBean == null) {
            return false;
        }
        return mGatewayBean!!.zigBeeBleSubEnableStatus == 2
    }

    /**
     * Starts a single-BLE and EZ scan only when the view model asks for it. SSID, password and
     * token are copied from the view only when non-null. The timeout is `EZ_SCAN_DURATION_TIME`, 2
     * * 60 * 1000 = 120000 ms.
     */
    private fun startEZScan() {
        if(!mSearchActiveViewModel.isNeedStartEzScan()){
            logi("startEZScan isNeedStartEzScan:false")
            return
        }
        logi("startEZScan")

        mSearchActiveViewModel.startScan(ThingActivatorScanBuilder().apply {
            setContext(MicroContext.getApplication())
            mView.wifiName()?.apply {
                setSSid(this)
            }
            mView.wifiPassword()?.apply {
                setPwd(this)
            }
            mView.token?.apply {
                setToken(this)
            }
            setBlueScanDeviceTypeList(arrayListOf(ScanType.SINGLE))
            setScanTypeList(arrayListOf(ThingActivatorScanType.EZ))
            setMillisTimeOut(EZ_SCAN_DURATION_TIME)
        })

        ThingActivatorEventPointsUploadKit.getInstance().searchResultPageStartEZ(mView.token)
    }

    /**
     * Shows an activation failure. The mode picks which rows get the error: all Matter rows with
     * this id, every SUB row, or each LIGHTNING row. Other modes map the code to a message and
     * mark only rows with this `uniqueId`, then choose retry or failure. Afterwards the next
     * device is started if the failed row is not addible or supports BLE_WIRED. EZ scanning
     * restarts unless the code was a Wi-Fi error.
     */
    internal fun failureDisplayLogic(
        errorCode: String,
        activeMode: ThingDeviceActiveModeEnum,
        id: String,
        isCanRetry: Boolean,
        msg: String?,
        errDesc: String? = null,
        limitBean: ThingDeviceActiveLimitBean? = null,
    ) {
        // Default message for every code that no branch below replaces.
        var errorInfo: String? = getString(R.string.thing_activator_add_device_timeout)
        e(
            "failureDisplayLogic ----- , errorcode = " +
                    "${errorCode},activeMode = ${activeMode}" +
                    "  uuid: " + id
        );

        // Set for router, DHCP and password errors. A true value keeps EZ scanning from restarting
        // at the end.
        var isWifiErrorCode = false;
        when (activeMode) {
            ThingDeviceActiveModeEnum.MATTER_DISCOVERY -> {
                // Matter rows get their title from `ErrorCodeMappingController` rather than
                // `errorInfo`, and any open cancel dialog for that row is dismissed first.
                getAllTypeDevice(activeMode).forEach {
                    if (TextUtils.equals(it.uniqueId, id)) {
                        dismissCancelMatterDeviceDialog(it)
                        it.errorCode = errorCode
                        it.errorMsg = ErrorCodeMappingController.getErrorInfoByCode(errorCode).errorTitle
                        mView.itemFailureEffect(arrayListOf(it))
                    }
                }
            }
            ThingDeviceActiveModeEnum.SUB -> {
                val deviceList = getAllTypeDevice(activeMode)
                // The sub-device limit message is formatted with the gateway name. With no cached
                // gateway, `String.format` prints "null" in its place.
                if (TextUtils.equals(errorCode, ThingDeviceActiveErrorCode.SUB_DEV_OVER_LIMIT.errorCode)) {
                    errorInfo = String.format(
                        getString(R.string.thing_activator_zigbeesub_limit_tip),
                        mGatewayBean?.name
                    )
                }
                // Every SUB row gets the same code and message, whatever `id` failed, because SUB
                // devices activate together.
                deviceList.forEach {
                    it.errorMsg = errorInfo
                    it.errorCode = errorCode
                }
                mView.itemFailureEffect(deviceList)
            }
            ThingDeviceActiveModeEnum.LIGHTNING -> {
                val list = getAllTypeDevice(activeMode)
                list.forEach {
                    it.errorMsg = errorInfo
                    it.errorCode = errorCode
                    mView.itemFailureEffect(arrayListOf(it))
                }
            }
            else -> {
                // 配网失败错误码解析处理
                when (errorCode)  {
                    "ACTIVE_IP_NOT_MATCHED" -> {
                        // For ACTIVE_IP_NOT_MATCHED, `errDesc` replaces the message when present;
                        // otherwise the timeout text stays.
                        errDesc?.apply {
                            errorInfo = this
                        }
                    }
                    ThingDeviceActiveErrorCode.SCAN_CONNECT_FAIL.errorCode -> {
                        errorInfo = getString(R.string.thing_activator_pair_weak_signal)
                    }
                    ThingDeviceActiveErrorCode.DHCP_DISPATCH_FAIL.errorCode -> {
                        isWifiErrorCode = true
                    }
                    ThingDeviceActiveErrorCode.WIFI_PASSWORD_ERROR.errorCode -> {
                        errorInfo = getString(R.string.thing_activator_wifi_password_error)
                        // A wrong password wipes the entered Wi-Fi fields and cancels waiting
                        // Wi-Fi devices, so the next attempt must prompt again.
                        clearWifiInfo()
                        isWifiErrorCode = true
                    }
                    ThingDeviceActiveErrorCode.NOT_FOUND_ROUTER.errorCode -> {
                        errorInfo = getString(R.string.thing_activator_not_find_wifi)
                        isWifiErrorCode = true
                    }
                    ThingDeviceActiveErrorCode.CANNOT_NOT_CONNECT_ROUTER.errorCode -> {
                        errorInfo = getString(R.string.config_ble_wifi_connot_connect_router)
                        isWifiErrorCode = true
                    }
                    "GUEST_NOT_SUPPORT_STRONG_BIND" -> {
                        errorInfo = getString(R.string.thing_activator_pair_not_complete_account)
                    }
                    "DEVICE_ALREADY_BIND" -> {
                        errorInfo = getString(R.string.thing_activator_pair_bind_other)
                    }
                    "207026" -> {
                        errorInfo = String.format(getString(R.string.thing_activator_zigbeesub_limit_tip), mGatewayBean?.name) // 上限弹窗；
                    }
                    "420" -> {
                        errorInfo = getString(R.string.act_certify_device) // 完善设备资料弹窗
                    }
                    "APP_PRODUCT_UNSUPPORT" -> {
                        errorInfo = getString(R.string.not_support_this_device_in_current_app_title)
                    }
                    "device_double_scan_check_failure" -> {
                        errorInfo = getString(R.string.thing_activator_pair_weak_signal)
                    }
                    "custom_failure_error_code" -> {
                        // Only this custom code shows the caller's `msg`; a null `msg` keeps the
                        // current text.
                        errorInfo = msg ?: errorInfo
                    }
                }
                // 关联设备ID处理
                val list = mView.allData.filter {
                    return@filter TextUtils.equals(id, it.uniqueId)
                }
                list.forEach {
                    it.errorMsg = errorInfo
                    it.errorCode = errorCode
                    it.errorDesc = errDesc
                    // A limit bean can fill in `successDevId` and `deviceName`, but only where the
                    // row has none yet.
                    if (limitBean != null) {
                        if (TextUtils.isEmpty(it.successDevId) && !limitBean.id.isNullOrEmpty()) {
                            it.successDevId = limitBean.id
                        }
                        if (TextUtils.isEmpty(it.deviceName) && !limitBean.name.isNullOrEmpty()) {
                            it.deviceName = limitBean.name
                        }
                    }
                }
                // A retryable failure offers retry, except for SIGMESH_SUB, which is never offered
                // retry from here.
                if (isCanRetry && activeMode != ThingDeviceActiveModeEnum.SIGMESH_SUB) {
                    mView.itemRetryEffect(list)
                } else if (realIsBleWired(activeMode, list)) {
                    bleWiredDevice = null
                    if (limitBean != null) {
                        mView.itemFailureEffect(list)
                    } else {
                        // 失败，走UI兜库流程，重置状态
                        // 给它挂一个错误码
                        list.forEach {
                            if (activeMode == ThingDeviceActiveModeEnum.BLE_WIRED) {
                                it.errorMsg = getString(R.string.activator_ble_wired_active_failure)
                            }
                            it.selectedActiveModeEnum = null
                        }
                        mView.itemRetryEffect(list)
                    }
                } else {
                    mView.itemFailureEffect(list)
                }
            }
        }
        // Looks the row up again in the full list, so the step below also covers Matter, SUB and
        // LIGHTNING failures.
        val failureBean = mView.allData.firstOrNull { return@firstOrNull TextUtils.equals(it.uniqueId, id) }
        logi("current failureDevice = $failureBean")
        // 如果不可激活，就切换下一个设备激活
        if (failureBean != null && (!failureBean.isAddible || failureBean.isSupport(ThingDeviceActiveModeEnum.BLE_WIRED))) {
            goNextDeviceActivate()
        } else {
            logi("current device is Addible!")
        }

        if (!isWifiErrorCode && mSearchActiveViewModel.isNeedStartEzScan()) {
            logi("no Wifi ErrorCode and isNeedStartEzScan")
            startEZScan()
        }
    }

    /**
     * Called when the wired-type chooser is dismissed. A pending device with no error goes back to
     * the cancel state; one that already failed goes to retry. The slot is cleared and the next
     * device is started. If nothing is pending, it only records the event.
     */
    fun resetBlueWiredDeviceStatus() {
        if (bleWiredDevice == null) {
            loge("resetBlueWiredDeviceStatus bleWiredDevice is null !")
            return
        }
        // 重置bleWired设备的状态
        bleWiredDevice?.apply {
            if (errorMsg.isNullOrEmpty()) {
                mView.itemCancelEffect(listOf(this))
            } else {
                mView.itemRetryEffect(listOf(this))
            }
        }
        bleWiredDevice = null
        goNextDeviceActivate()
    }

    /**
     * BLE_WIRED always counts. BLE_WIFI counts only when some row in the list also supports
     * BLE_WIRED, which covers wired-capable devices that were activated over BLE_WIFI.
     */
    private fun realIsBleWired(
        activeMode: ThingDeviceActiveModeEnum,
        allSupportActiveList: List<ThingDisplayActiveBean>

    ): Boolean {
        logi("realIsBleWired activeMode = $activeMode , list = $allSupportActiveList")
        when (activeMode) {
            ThingDeviceActiveModeEnum.BLE_WIRED -> return true
            ThingDeviceActiveModeEnum.BLE_WIFI -> return allSupportActiveList.any {
                it.isSupport(
                    ThingDeviceActiveModeEnum.BLE_WIRED
                )
            }

            else -> return false
        }
    }

    /**
     * Opens the failure detail dialog. DEVICE_ALREADY_BIND gets its own tip. Otherwise the title
     * is the row's error text, or the timeout text when it is empty or the code is
     * ACTIVE_IP_NOT_MATCHED. Matter rows take title and bullet lines from the error mapping; other
     * rows get a body from `errorContentAssembly`.
     */
    fun failureJump(bean: ThingDisplayActiveBean) {
        if (bean.errorCode == "DEVICE_ALREADY_BIND") {
            showDevAlreadyBindTip(bean)
            return
        }
        var title: String? = if (bean.errorCode.equals("ACTIVE_IP_NOT_MATCHED")
        ) getString(R.string.thing_activator_add_device_timeout)
        else if (TextUtils.isEmpty(bean.errorMsg)) getString(R.string.thing_activator_add_device_timeout)
        else bean.errorMsg
        // Collects the dialog body. Matter bullets are each written as a new line, a "·" and the
        // resolved text.
        val you = StringBuilder()
        val isMatterDevice = bean.isMatterDevice
        if (isMatterDevice) {
            val errorInfoBean = ErrorCodeMappingController.getErrorInfoByCode(bean.errorCode)
            title = errorInfoBean.errorTitle
            errorInfoBean.errorContents?.forEach {
                you.append("\n").append("·").append(getString(it.contentRes))
            }
        } else {
            errorContentAssembly(bean, you)
        }

        ThingCommonDialog.Builder(mContext)
            .setTitle(title)
            .setMessageGravity(Gravity.START)
            .setMessage(you.toString())
            .setPositiveButton(
                mContext.getString(R.string.thing_alert_confirm)
            )
            .setDismissOnTouchOutside(true)
            .show()
    }

    /**
     * The message depends on whether any row is neither successful nor failed: message1 when none
     * is left, message2 otherwise. Both buttons only close the dialog. `deviceBean` is not read.
     */
    private fun showDevAlreadyBindTip(deviceBean: ThingDisplayActiveBean) {
        val bindTipSb = StringBuilder()

        val notAddDevice = mView.getAllData().filter {
            !it.isActiveSuccess && it.deviceState != ThingDeviceStateEnum.DEVICE_FAIL_STATE
        }
        val confirmText: String
        val cancelText: String
        if (notAddDevice.isEmpty()) {
            confirmText = getString(R.string.submit)
            cancelText = getString(R.string.cancel)
            bindTipSb.append(getString(R.string.thing_activator_pairing_unbind_alert_message1))
        } else {
            confirmText = getString(R.string.submit)
            cancelText = getString(R.string.config_nearby_back_alert_no)
            bindTipSb.append(getString(R.string.thing_activator_pairing_unbind_alert_message2))
        }
        ThingCommonDialog.Builder(mContext)
            .setTitle(getString(R.string.config_fail_feedback))
            .setMessageGravity(Gravity.START)
            .setMessage(bindTipSb.toString())
            .setPositiveButton(
                confirmText,
                object : IThingCommonDialog.OnClickListener {
                    override fun onClick(dialog: IThingCommonDialog, which: Int) {
                        dialog.dismiss()
                    }
                }
            )
            .setNegativeButton(
                cancelText
            )
            .setDismissOnTouchOutside(true)
            .show()
    }

    /**
     * Appends the failure body for a code. Limit codes get the limit text. WIFI_PASSWORD_ERROR
     * adds nothing, so the dialog shows only its title. Router and double-scan codes get a heading
     * and two "·" bullets. Unmatched codes use `errorDesc` when present, or else a three-bullet
     * checklist.
     */
    private fun errorContentAssembly(deviceBean: ThingDisplayActiveBean, sb: StringBuilder) {
        when (deviceBean.errorCode) {
            "207026",
            ThingDeviceActiveErrorCode.SUB_DEV_OVER_LIMIT.errorCode,
                -> {
                sb.append(
                    getString(R.string.thing_activator_pair_zigbee_limit_message)
                )
                return
            }

            ThingDeviceActiveErrorCode.WIFI_PASSWORD_ERROR.errorCode -> {
                return
            }

            ThingDeviceActiveErrorCode.NOT_FOUND_ROUTER.errorCode -> {
                sb.append(mContext.getString(R.string.thing_activator_add_after_troubleshotting))
                    .append(":\n")
                    .append("·")
                    .append(mContext.getString(R.string.thing_activator_check_wifi_name_correct))
                    .append("\n")
                    .append("·")
                    .append(mContext.getString(R.string.thing_activator_check_wifi_signal_strength))
                return
            }

            ThingDeviceActiveErrorCode.CANNOT_NOT_CONNECT_ROUTER.errorCode -> {
                sb.append(mContext.getString(R.string.thing_activator_add_after_troubleshotting))
                    .append(":\n")
                    .append("·")
                    .append(mContext.getString(R.string.thing_activator_check_connect_external_network))
                    .append("\n")
                    .append("·")
                    .append(mContext.getString(R.string.thing_activator_check_wifi_unobstructed))
                return
            }

            "GUEST_NOT_SUPPORT_STRONG_BIND" -> {
                sb.append(mContext.getString(R.string.thing_activator_pair_complete_account_message))
                return
            }

            "device_double_scan_check_failure" -> {
                sb.append(mContext.getString(R.string.thing_activator_add_after_troubleshotting))
                    .append(":\n")
                    .append("·")
                    .append(mContext.getString(R.string.thing_activator_check_device_powered_on))
                    .append("\n")
                    .append("·")
                    .append(mContext.getString(R.string.thing_activator_check_device_nearby))
                return
            }

            "420" -> sb.append(
                mContext.getString(
                    R.string.act_contact_service_certify_device
                )
            )

            else -> {
                // A server-provided description wins over the generic checklist for any code not
                // handled above.
                if (!TextUtils.isEmpty(deviceBean.errorDesc)) {
                    sb.append(deviceBean.errorDesc)
                } else {
                    sb.append(mContext.getString(R.string.thing_activator_add_after_troubleshotting))
                        .append(":\n")
                        .append("·")
                        .append(mContext.getString(R.string.thing_activator_pair_timeout_check_network))
                        .append("\n")
                        .append("·")
                        .append(mContext.getString(R.string.thing_activator_check_device_nearby))
                        .append("\n")
                        .append("·")
                        .append(mContext.getString(R.string.thing_activator_check_device_powered_on))
                }
            }
        }
    }

    /**
     * Saves the current password under "THING_WIFI_PASSWD" followed by the SSID, so a network
     * named Home uses the key "THING_WIFI_PASSWD"+"Home". This happens only for Wi-Fi-needing or
     * wired-over-BLE-WIFI devices, and multi-mode devices are skipped when `wifiEnableState` is 1.
     * `needQueryDeviceSsidList` and `recordFirstBleWifiSuccess` read this key back.
     */
    private fun saveWifiInfo(deviceBean: ThingDisplayActiveBean, scanResultBean: DeviceBean) {
        if (deviceBean.isNeedWifiDevice || deviceBean.isBleWiredDeviceUseBleWifi) {
            if (deviceBean.isSupport(ThingDeviceActiveModeEnum.MULT_MODE)) {
                if (scanResultBean.wifiEnableState != 1) {
                    ThingSecurityPreferenceGlobalUtil.set(
                        "THING_WIFI_PASSWD" + mView.wifiName(),
                        mView.wifiPassword()
                    )
                }
            } else {
                ThingSecurityPreferenceGlobalUtil.set(
                    "THING_WIFI_PASSWD" + mView.wifiName(),
                    mView.wifiPassword()
                )
            }
        }
    }

    /**
     * Forgets the entered Wi-Fi, allows the prompt to show again, and cancels every activatable
     * Wi-Fi-needing row. After a skip, multi-mode rows are left alone because they can still pair
     * without Wi-Fi.
     */
    private fun clearWifiInfo() {
        isShowedWifiInput = false
        mView.resetWifiInfo()
        var possbileList = mView.getAllAvailableData().filter {
            it.isActivatable && it.isNeedWifiDevice
        }
        if (mView.isClickSkip()) {
            possbileList = possbileList.filter {
                !it.isSupport(ThingDeviceActiveModeEnum.MULT_MODE)
            }
        }
        mView.itemCancelEffect(possbileList)
    }

    /**
     * Finds the row for a reported device. The mode decides which identifiers are compared with
     * each row's `uniqueId`: uuid or devId for normal Bluetooth; uuid, devId or mac for SUB, then
     * nodeId among ZIGBEE_SUB rows; uuid or a Matter match for discovery; the first activating row
     * for ACTIVATING. Any other mode, including null, chooses by device kind. Returns null when
     * nothing matches.
     */
    private fun getCurrentDataInList(
        scanResultBean: DeviceBean,
        activeMode: ThingDeviceActiveModeEnum?

    ): ThingDisplayActiveBean? {
        when (activeMode) {
            ThingDeviceActiveModeEnum.BLUETOOTH_NORMAL -> {
                return getAllTypeDevice(activeMode).firstOrNull {
                    TextUtils.equals(scanResultBean.uuid, it.uniqueId) ||
                            TextUtils.equals(scanResultBean.devId, it.uniqueId)
                }
            }

            ThingDeviceActiveModeEnum.SUB -> {
                getAllTypeDevice(ThingDeviceActiveModeEnum.SUB).forEach {
                    d("SUB , deviceNodeId = ${scanResultBean.uuid},itemData uniqueId = ${it.uniqueId}")
                    if ((TextUtils.equals(scanResultBean.uuid, it.uniqueId)) ||
                        TextUtils.equals(scanResultBean.devId, it.uniqueId) ||
                        TextUtils.equals(scanResultBean.mac.lowAndRemoveColon(), it.uniqueId)
                    ) {
                        return it
                    }
                }
                // A SUB report that matches no SUB row is tried against ZIGBEE_SUB rows by nodeId,
                // because ZigBee sub devices can be activated within a SUB run.
                getAllTypeDevice(ThingDeviceActiveModeEnum.ZIGBEE_SUB).forEach {
                    d("ZIGBEE_SUB , deviceNodeId = ${scanResultBean.nodeId},itemData uniqueId = ${it.uniqueId}")
                    if (TextUtils.equals(scanResultBean.nodeId, it.uniqueId)) {
                        return it
                    }
                }
                return null
            }

            ThingDeviceActiveModeEnum.MATTER_DISCOVERY -> {
                return getAllTypeDevice(ThingDeviceActiveModeEnum.MATTER_DISCOVERY).firstOrNull {
                    TextUtils.equals(scanResultBean.uuid, it.uniqueId) ||
                            scanResultBean.isSameMatterDiscoverDevice(it.uniqueId)
                }
            }

            ThingDeviceActiveModeEnum.ACTIVATING -> {
                return getAllTypeDevice(activeMode).find {
                    it.isActiving
                }
            }

            else -> {
                mView.getAllData().run {
                    // Mesh devices without Wi-Fi are matched by their raw mac against
                    // `scanDeviceBean.uniqueId`, not against the row's `uniqueId`.
                    if (scanResultBean.isBlueMesh && !scanResultBean.isBlueMeshWifi
                        || scanResultBean.isSigMesh && !scanResultBean.isSigMeshWifi
                    ) {
                        forEach { itemData ->
                            if (TextUtils.equals(itemData.scanDeviceBean.uniqueId, scanResultBean.mac)) {
                                d("isSigmeshSub , uniqueId = ${itemData.scanDeviceBean.uniqueId}")
                                return itemData
                            }
                            d("isSigmeshSub, not find in current list data !!!")
                        }
                        return null
                    } else if (scanResultBean.isZigBeeSubDev) {
                        forEach { itemData ->
                            d("isZigBeeSubDev , deviceNodeId = ${scanResultBean.nodeId},itemData uniqueId = ${itemData.uniqueId}")
                            if (TextUtils.equals(scanResultBean.nodeId, itemData.uniqueId)) {
                                return itemData
                            }
                        }
                        return null
                    } else {
                        forEach { itemData ->
                            logi("current uniqueId = ${itemData.uniqueId},${itemData.deviceName}信息：uuid = ${scanResultBean.uuid},devId = ${scanResultBean.devId},mac = ${scanResultBean.mac}")
                            // The general case takes the first row matching uuid, converted mac,
                            // devId or Matter discovery identity, in list order.
                            if (
                                TextUtils.equals(scanResultBean.uuid, itemData.uniqueId) ||
                                TextUtils.equals(
                                    scanResultBean.mac.lowAndRemoveColon(),
                                    itemData.uniqueId
                                ) ||
                                TextUtils.equals(scanResultBean.devId, itemData.uniqueId) ||
                                scanResultBean.isSameMatterDiscoverDevice(itemData.uniqueId)
                            ) {
                                return itemData
                            }
                        }
                        return null
                    }
                }
            }
        }
    }

    /**
     * Filters all rows, including unavailable ones, by support for the mode. The result is a new
     * list, so callers may keep it while the view changes.
     */
    private fun getAllTypeDevice(activeMode: ThingDeviceActiveModeEnum): List<ThingDisplayActiveBean> {
        return mView.getAllData().filter { it.isSupport(activeMode) }.toList()
    }

    /**
     * Any row not in the fail state, successful ones included, triggers the exit confirmation. Its
     * negative button leaves the page, records the cancel event and closes the dialog. With no
     * such rows the page closes at once.
     */
    fun onClickClosePage() {
        val notAddDevice = mView.getAllData().filter {
            it.deviceState != ThingDeviceStateEnum.DEVICE_FAIL_STATE
        }

        if (notAddDevice.isNotEmpty()) {
            ThingCommonDialog.Builder(mContext)
                .setTitle(getString(R.string.thing_activator_pair_exit_alert_title))
                .setPositiveButton(
                    getString(R.string.thing_activator_pair_exit_alert_cancel)
                )
                .setNegativeButton(
                    getString(R.string.thing_activator_pair_exit_alert_confirm),
                    object : IThingCommonDialog.OnClickListener {

                        override fun onClick(
                            dialog: IThingCommonDialog,
                            which: Int
                        ) {
                            ThingActivatorEventPointsUploadKit.getInstance()
                                .clickCancelActiveContinue(mSearchActiveViewModel.linkmode)
                            closePage(false)
                            dialog.dismiss()
                        }
                    })
                .setDismissOnTouchOutside(false)
                .setDoubleButtonsOrientation(1)
                .setDialogType(1)
                .setShowCloseButton(false)
                .show()
            ThingActivatorEventPointsUploadKit.getInstance().exposeCancelActiveDialog(
                mSearchActiveViewModel.linkmode
            )
        } else {
            closePage(false)
        }
    }

    fun onClickDoneLogic() {
        closePage(false)
    }

    /**
     * Exit goes through room and home-card binding first. `handleExitLogic` runs only from the
     * callback, after those steps report back.
     */
    private fun closePage(
        isOpenPanel: Boolean

    ) {
        bindHomeDevInfo {
            handleExitLogic(isOpenPanel)
        }
    }

    /**
     * Runs up to two async jobs (room binding and home-card adding) and calls `callback` once both
     * report done. Each job's flag starts false when the job is launched and is set true in its
     * completion. In the install-code path, `syncDone` stops its completion from calling back
     * before this method has finished launching both jobs. If neither job starts, the final check
     * calls back at once.
     */
    private fun bindHomeDevInfo(
        callback: () -> Unit

    ) {
        var bindSuccess = true
        var addHomeSuccess = true
        var syncDone = false
        // For the install-code source, only the first successful device is bound, to the gateway's
        // pre-bound room. Its `successDevId` must be non-null, or the `!!` throws.
        if (TextUtils.equals(mSearchActiveViewModel.sourceFrom, "zigbeeInstallCode")) {
            val curSucceedDevList = mView.getSuccessData()
            if (curSucceedDevList.isNotEmpty()) {
                bindSuccess = false
                ProgressUtils.showLoadingViewFullPage(mContext)
                bindDevIntoSubSpace(curSucceedDevList.first().successDevId!!) {
                    bindSuccess = true
                    ProgressUtils.hideLoadingView()
                    if (syncDone && bindSuccess && addHomeSuccess) {
                        callback()
                    }
                }
            }
        } else if (ActivatorContext.mCurrentRoomId > 0L) {
            // 设备无房间信息，如果设置房间信息才加入房间
            val succeedDevListNoRoomList = mView.getSuccessData()
                .filter {
                    // Only devices with a `successDevId` and no edit-dialog room entry are bound
                    // to the room selected on the home page.
                    mDeviceRelationMap[it.successDevId] == null && it.successDevId != null
                }.map {
                    it.successDevId ?: ""
                }
            if (succeedDevListNoRoomList.isNotEmpty()) {
                bindSuccess = false
                ProgressUtils.showLoadingViewFullPage(mContext)
                bindSuccessDevList2SubSpace(succeedDevListNoRoomList) {
                    bindSuccess = true
                    ProgressUtils.hideLoadingView()
                    if (bindSuccess && addHomeSuccess) {
                        callback()
                    }
                }
            }
        }

        // With auto-add enabled, every successful devId not yet handled in an edit dialog joins
        // the home-card set. A device the user turned off in its dialog stays out.
        if (isOpenDiyHome) {
            if (AutoAddDevice2DiyHomeCheck()) {
                mDeviceIsAddHomeSet.addAll(mView.getSuccessData()
                    .mapNotNull { it.successDevId }
                    .filterNot { handledSuccessList.contains(it) })
            }
            if (mDeviceIsAddHomeSet.isNotEmpty()) {
                addHomeSuccess = false
                ProgressUtils.showLoadingViewFullPage(mContext)
                addDevCardToHomePage {
                    addHomeSuccess = true
                    if (addHomeSuccess && bindSuccess) {
                        callback()
                    }
                }
            }
        }
        // Marks the synchronous part as finished so pending completions, or this check, may fire
        // the callback.
        syncDone = true
        if (bindSuccess && addHomeSuccess) {
            callback()
        }
    }

    /**
     * Sends the whole home-card set in one request. Success and error both hide the loader and
     * continue the exit. An error also shows its message as a toast.
     */
    private fun addDevCardToHomePage(
        callback: () -> Unit

    ) = addDevListCardToHomePage(
        mDeviceIsAddHomeSet.toList(),
        object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                ProgressUtils.hideLoadingView()
                ThingToast.show(mContext, mContext.getString(R.string.fail) + " " + error)
                callback()
            }

            override fun onSuccess() {
                ProgressUtils.hideLoadingView()
                callback()
            }
        }

    )

    /**
     * Binds the devIds to the room selected on the home page. An error shows a toast but still
     * invokes the callback, so exit never waits on a failed bind.
     */
    private fun bindSuccessDevList2SubSpace(
        succeedDevListNoRoomList: List<String>, callback: (() -> Unit)?

    ) = SDKOperateManager.addDeviceListToSubRelation(
        ActivatorContext.mCurrentRoomId, succeedDevListNoRoomList, object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                ThingToast.show(mContext, mContext.getString(R.string.fail) + " " + error)
                callback?.invoke()
            }

            override fun onSuccess() {
                callback?.invoke()
            }
        })

    /**
     * Finishes the page. Addible rows already marked successful are handed back to the core kit:
     * SUB rows one by one through `removeSubDevice`, the rest as one uniqueId list under the
     * view's token, which is skipped when the token is empty. Tourists with binding errors are
     * sent to complete their account. Otherwise sub devices may be auto-bound to a gateway before
     * `finishActivity` runs.
     */
    private fun handleExitLogic(
        isOpenPanel: Boolean

    ) {
        mView.getAllAvailableData().filter { it.isAddible() }
            .also { list ->
                val activeSuccessList = list.filter { it.isAlreadyActiveSuccess() }
                activeSuccessList.filter {
                    it.isSupport(ThingDeviceActiveModeEnum.SUB)
                }.forEach {
                    d("sub device reset \uff1a ${it.scanDeviceBean.name}")
                    ThingActivatorCoreKit.getActiveManager()
                        .removeSubDevice(it.scanDeviceBean)
                }

                val nonSubUniqueIds = activeSuccessList.filter {
                    !it.isSupport(ThingDeviceActiveModeEnum.SUB)
                }.map { it.scanDeviceBean.uniqueId }.toList()
                if (!TextUtils.isEmpty(mView.getToken())) {
                    ThingActivatorCoreKit.getActiveManager()
                        .resetDeviceList(listOf(mView.getToken()!!), nonSubUniqueIds)
                }
            }

        // A tourist row with GUEST_NOT_SUPPORT_STRONG_BIND or DEVICE_ALREADY_BIND sends the user
        // to the "complete_user_information" route. The page finishes without opening a panel, and
        // auto-binding is skipped.
        if (SDKOperateManager.isTourist()) {
            val strongBind =
                mView.getAllData().filter { it.errorCode == "GUEST_NOT_SUPPORT_STRONG_BIND" || it.errorCode == "DEVICE_ALREADY_BIND" }
            if (strongBind.isNotEmpty()){
                UrlRouter.execute(UrlRouter.makeBuilder(mContext, "complete_user_information"))
                finishActivity(false)
                return
            }
        }

        //获取子设备，自动关联到网关
        if (isAutoBindSubDevice2Gateway()) {
            // The full-page loader stays up until `finishActivity` hides it on whichever branch
            // ends below.
            ProgressUtils.showLoadingViewFullPage(mContext)
            val deviceList = SDKOperateManager.getDeviceList()
            // Candidates are sigmesh or beacon devices of the whole account (not only this run)
            // that have no parent and a `protocolAttribute` of 0 or less.
            val subDeviceList = deviceList.filter {
                (it.isSigMesh || it.isBeacon) && TextUtils.isEmpty(it.parentDevId) && it.protocolAttribute <= 0
            }.map { it.devId }.toList()
            logi("all sub device list = $subDeviceList")
            //我们需要绑定，到单蓝牙的子设备
            val singleBleSubDeviceList = deviceList.filter {
                // Single-BLE devices that pass `isSubBleDevice` always need manual gateway choice,
                // never the direct auto-bind below.
                isSubBleDevice(it)
            }.map { it.devId }.toList()
            logi("single ble sub device list = $singleBleSubDeviceList")
            if (subDeviceList.isEmpty() && singleBleSubDeviceList.isEmpty()) {
                finishActivity(isOpenPanel)
            } else {
                // Both suspend helpers throw on request failure; this handler turns any thrown
                // error into a normal finish with the panel flag kept.
                autoBindLogicScope.launch(CoroutineExceptionHandler { _, _ ->
                    finishActivity(isOpenPanel)
                }) {
                    // Null or empty means no online gateway can auto-bind, so nothing is bound.
                    val supportAutoBindGatewayList = getSupportAutoBindGatewayList()
                    if (supportAutoBindGatewayList.isNullOrEmpty()) {
                        finishActivity(isOpenPanel)
                        return@launch
                    }
                    // 有单蓝牙子设备或多个可用网关时，跳转小程序选择
                    if (singleBleSubDeviceList.isNotEmpty() || supportAutoBindGatewayList.size > 1) {
                        // With single-BLE subs present, or more than one usable gateway, the user
                        // picks in the mini program. The page then finishes without a panel.
                        val miniProgramPath = getMiniProgramPath()
                        UrlRouter.execute(mContext, miniProgramPath)
                        finishActivity(false)
                        return@launch
                    }
                    // The one gateway is used only if its BLE sub capacity covers every candidate.
                    // Example: `blu` 10 with 4 subs binds directly, while 12 subs go to the mini
                    // program instead.
                    if (supportAutoBindGatewayList[0].subMaximum.blu >= subDeviceList.size) {
                        autoBind(supportAutoBindGatewayList[0].gwId, subDeviceList, isOpenPanel)
                        return@launch
                    }
                    val miniProgramPath = getMiniProgramPath()
                    UrlRouter.execute(mContext, miniProgramPath)
                    finishActivity(false)
                }
            }
        } else {
            finishActivity(isOpenPanel)
        }
    }

    /**
     * Thrown from `getMiniProgramPath` to fail its coroutine; the handler in `handleExitLogic`
     * catches it. The `msg` argument is not passed on.
     */
    class MiniProgramPathException(msg: String = "") : Exception()

    /**
     * Thrown from `getSupportAutoBindGatewayList` when the gateway property request fails; caught
     * by the same handler.
     */
    class SupportAutoBindGatewayList(msg: String = "") : Exception()

    /**
     * Binds all listed sub devices to one gateway in one call. Failure and success both end in
     * `finishActivity` with the same panel flag; the boolean result is only printed.
     */
    private fun autoBind(gwId: String, subDevIds: List<String>, isOpenPanel: Boolean) {
        logi("autoBind : gwId = $gwId,subDevIds = $subDevIds")

        ThingActivatorCoreKit.getCommonBizOpt()
            .autoBindSubDevice2Gateway(
                gwId,
                subDevIds,
                object : Business.ResultListener<Boolean> {
                    override fun onFailure(
                        bizResponse: BusinessResponse?,
                        bizResult: Boolean?,
                        apiName: String?
                    ) {
                        loge("autoBindSubDevice2Gateway fail !!")
                        finishActivity(isOpenPanel)
                    }

                    override fun onSuccess(
                        bizResponse: BusinessResponse?,
                        bizResult: Boolean?,
                        apiName: String?
                    ) {
                        loge("autoBindSubDevice2Gateway onSuccess !!$bizResult")
                        finishActivity(isOpenPanel)
                    }

                })
    }

    /**
     * Decides if a device counts as a short-connection BLE sub device for gateway binding. It must
     * be single-BLE, unshared, have no parent, have `protocolAttribute` of 0 or less, and have bit
     * 8 of `devAttribute` clear. The hex `bluetoothCapability` must not have bits 11–12 equal to 2
     * or bit 4 or bit 9 set. Bit 5 of `baseAttribute` must be clear. A capability that is not
     * valid hex makes `toLong(16)` throw.
     */
    private fun isSubBleDevice(devBean: DeviceBean): Boolean {
        if (!devBean.isSingleBle || !TextUtils.isEmpty(devBean.parentDevId) || devBean.protocolAttribute > 0 || devBean.isShare || devBean.devAttribute shr 8 and 1L > 0) {
            return false
        }
        if (devBean.deviceBizPropBean != null &&
            !TextUtils.isEmpty(devBean.deviceBizPropBean.bluetoothCapability)
        ) {
            // Example: capability "1000" is 4096; shifted right by 11 that is 2, and 2 and 3
            // equals 2, so the device is rejected.
            if (devBean.deviceBizPropBean.bluetoothCapability.toLong(16) shr 11 and 3L == 2L) {
                return false
            }
            if (devBean.deviceBizPropBean.bluetoothCapability.toLong(16) shr 4 and 1L != 0L) {
                return false
            }
            if (devBean.deviceBizPropBean.bluetoothCapability.toLong(16) shr 9 and 1L != 0L) {
                return false
            }
        }
        //支持关联网关
        if (devBean.baseAttribute shr 5 and 1L == 0L) {
            return true
        }
        return false
    }

    /**
     * Auto-binding needs the pack switch, which defaults to the app's boolean resource, and at
     * least one success row. It also needs a device from this run's success map that is a
     * long-connection sub (sigmesh/beacon without parent), a short-connection BLE sub, or a
     * gateway configured for sigmesh or beacon.
     */
    private fun isAutoBindSubDevice2Gateway(): Boolean {
        val defaultIsAutoBind = ThingSdk.getApplication().resources.getBoolean(R.bool.is_gateway_binding_after_activate)
        val packIsAutoBind = PackConfig.getBoolean("is_gateway_binding_after_activate", defaultIsAutoBind)
        if(!packIsAutoBind){
            logi("dynmic switch is_gateway_binding_after_activate is false!!!")
            return false
        }
        val successIds = mView.getSuccessData().map {
            it.successDevId
        }
        if (successIds.isEmpty()) {
            logw("autoBindSubDevice2Gateway --- successIds is null")
            return false
        }

        // Reads the view model's success map, so only devices paired in this session count here.
        // The later binding in `handleExitLogic` then uses the account's full device list.
        val currentSubDeviceList = mSearchActiveViewModel.successDeviceBeanMap.filterValues {
            if ((it.isSigMesh || it.isBeacon) && TextUtils.isEmpty(it.parentDevId) && it.protocolAttribute <= 0) {
                // 长连接的藍牙子设备
                return@filterValues true
            }
            if (isSubBleDevice(it)) {
                // 短连接的藍牙子设备
                return@filterValues true
            }
            return@filterValues false
        }.keys.toList()

        logi("currentSubDeviceList = $currentSubDeviceList")

        val currentGatewayList = mSearchActiveViewModel.successDeviceBeanMap.filterValues {
            if (it.hasConfigSigMesh() || it.hasConfigBeacon()) {
                return@filterValues true
            }
            return@filterValues false
        }.keys.toList()

        logi("currentGatewayList = $currentGatewayList")

        if (currentGatewayList.isNotEmpty() || currentSubDeviceList.isNotEmpty()) {
            return true
        }
        return false
    }

    /**
     * Bridges the callback API into a suspend call. Success with a non-empty path resumes with it;
     * failure or an empty path resumes with `MiniProgramPathException`, which the caller's
     * exception handler receives.
     */
    private suspend fun getMiniProgramPath() = suspendCoroutine<String> {
        ThingActivatorCoreKit.getCommonBizOpt().getManualBindMiniProgramPath(
            object : Business.ResultListener<String> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: String?,
                    apiName: String?
                ) {
                    logw("getManualBindMiniProgramPath fail,bizResult is $bizResult")
                    it.resumeWithException(MiniProgramPathException())
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: String?,
                    apiName: String?
                ) {
                    logi("getManualBindMiniProgramPath = $bizResult")
                    if (TextUtils.isEmpty(bizResult)) {
                        logw("bizResult is null !!!")
                        it.resumeWithException(MiniProgramPathException())
                        return
                    }

                    it.resume(bizResult!!)
                }

            })
    }

    /**
     * Returns the gateways allowed to auto-bind. It takes online account devices configured for
     * sigmesh or beacon and asks for their properties. It keeps only those with auto relation on
     * and a positive BLE sub maximum. It resumes with null when no gateway qualifies or the
     * response is empty, and throws `SupportAutoBindGatewayList` on request failure.
     */
    private suspend fun getSupportAutoBindGatewayList() =
        suspendCoroutine<List<GatewayPropertyBean>?> {
            val gatewayList = SDKOperateManager.getDeviceList()
                .filter { (it.hasConfigSigMesh() || it.hasConfigBeacon()) && it.isCloudOnline }
                .map { it.devId }

            if (gatewayList.isEmpty()) {
                logw("gatewayList is null")
                // Returning right after `resume` keeps the continuation from being resumed twice,
                // which would throw.
                it.resume(null)
                return@suspendCoroutine
            }
            logi("gatewayList is $gatewayList")

            ThingActivatorCoreKit.getCommonBizOpt()
                .getGatewayProperty(gatewayList,
                    object : Business.ResultListener<List<GatewayPropertyBean>> {
                        override fun onFailure(
                            bizResponse: BusinessResponse?,
                            bizResult: List<GatewayPropertyBean>?,
                            apiName: String?
                        ) {
                            loge("$apiName is failure  !!!")
                            it.resumeWithException(SupportAutoBindGatewayList())
                        }

                        override fun onSuccess(
                            res: BusinessResponse?,
                            bizResult: List<GatewayPropertyBean>?,
                            apiName: String?
                        ) {
                            if (null == bizResult || bizResult.isEmpty()) {
                                loge("List<GatewayPropertyBean> is null !!!")
                                it.resume(null)
                                return
                            }

                            // An entry with a null `subMaximum` is dropped here, so the caller can
                            // read `subMaximum.blu` without a null check.
                            val autoRelationGWList = bizResult.filter { bean ->
                                // 網關具備配網能力 & 自动关联子设备
                                bean.isGwAutoRelation && bean.subMaximum != null && bean.subMaximum.blu > 0
                            }

                            logi("support auto relation gateway list is : $autoRelationGWList")

                            it.resume(autoRelationGWList)
                        }

                    })
        }

    /**
     * Applies the gateway's pre-bound room only when the user did not set a room in the edit
     * dialog. The callback runs on success, on error and when nothing is bound, so exit always
     * continues.
     */
    private fun bindDevIntoSubSpace(devId: String, onSuccess: (() -> Unit)? = null) {
        val preRelationBean = mPreDefaultDeviceRelationMap[devId]
        val currentRelationBean = mDeviceRelationMap[devId]

        if (preRelationBean != null && currentRelationBean == null) {
            SDKOperateManager.addDevice2SubRelation(preRelationBean.bean.id, devId,
                object : IResultCallback {
                    override fun onError(code: String?, error: String?) {
                        onSuccess?.invoke()
                    }

                    override fun onSuccess() {
                        onSuccess?.invoke()
                    }
                })
            return
        }
        onSuccess?.invoke()
    }

    /**
     * Hides the loader, then hands this session's successful rows to `SearchResultManager` to
     * finish the flow. Room data is refreshed only if some room was edited in a dialog.
     */
    internal fun finishActivity(isOpenPanel: Boolean) {
        ProgressUtils.hideLoadingViewFullPage()
        SearchResultManager.finishActiveLogic(mContext, mView.getSuccessData(), isOpenPanel)
        if (!mDeviceRelationMap.isEmpty()) {
            ThingDeviceActivatorImpl.refreshRoomData()
        }
    }

    /**
     * Call once when the screen is destroyed. It stops the auto-bind coroutines (so no late
     * `finishActivity` runs), cancels every running activation in the view model, and drops the
     * mesh listener and pending handler work.
     */
    fun onDestroy() {
        autoBindLogicScope.cancel()
        mSearchActiveViewModel.cancelAllActive()
        mIThingBlueMeshDevice?.unRegisterMeshDevListener()
        dismissHandler?.removeCallbacksAndMessages(null)
        dismissHandler = null
        mIThingBlueMeshDevice = null
    }

    /**
     * Wi-Fi counts as present when the SSID is non-empty; the password is not checked.
     */
    internal fun hasWifiInfo(): Boolean {
        return !TextUtils.isEmpty(mView.wifiName())
    }

    /**
     * Resumes a paused device through its first listed mode, showing the row as processing with
     * the row's own timeout.
     */
    fun resumeActiveDevice(bean: ThingDisplayActiveBean, builder: ThingResumeActiveBuilder) {
        val activeMode =
            bean.scanDeviceBean.supprotActivatorTypeList[0]
        mView.itemProcessEffect(arrayListOf(bean), bean.timeOut)
        logi("  resumeActiveDevice --- activeMode = $activeMode ,buidler = $builder")
        mSearchActiveViewModel.resumeActive(activeMode, builder)
    }

    /**
     * Resumes several devices at once under one explicit mode, used for BLE_WIFI_BATCH
     * continuation. Unlike the single-device variant, it does not change any row's look.
     */
    fun resumeActiveDevices(activeMode: ThingDeviceActiveModeEnum, builder: ThingResumeActiveBuilder) {
        logi("resumeActiveDevices --- activeMode = $activeMode , builder = $builder")
        mSearchActiveViewModel.resumeActive(activeMode, builder)
    }

    /**
     * Ends a paused activation the user will not resume. For a stage-2 pause, the status number is
     * turned into a string and compared with error codes to pick the message. Status 3 gives retry
     * and anything else failure. In every case the first mode is cancelled, the pause state
     * cleared, and the next device started.
     */
    fun cancelResumeActiveDevice(bean: ThingDisplayActiveBean) {
        logd("pause cancelResumeActiveDevice:${bean.deviceState}")
        var errorMsg = ""
        var errorCode: String

        with(mSearchActiveViewModel.mActivePauseState) {
            if (value?.configStage == 2) {
                when (value?.status.toString()) {
                    ThingDeviceActiveErrorCode.NOT_FOUND_ROUTER.errorCode -> { // stage 2 找不到路由器的error码
                        errorMsg = getString(R.string.thing_activator_not_find_wifi)
                    }
                    ThingDeviceActiveErrorCode.WIFI_PASSWORD_ERROR.errorCode -> { // stage 2 错误密码的error码
                        errorMsg = getString(R.string.thing_activator_wifi_password_error)
                    }
                    ThingDeviceActiveErrorCode.CANNOT_NOT_CONNECT_ROUTER.errorCode -> {
                        errorMsg = getString(com.calverex.smart.activator.search.result.R.string.config_ble_wifi_connot_connect_router)
                    }
                    else -> {
                        errorMsg = getString(R.string.thing_activator_add_device_timeout)
                    }
                }

                // The stored error code is the status number as a string. Example: status 3
                // becomes "3".
                errorCode = value?.status.toString()

                bean.errorMsg = errorMsg
                bean.errorCode = errorCode

                // 状态为 3 时可重试，否则显示失败
                if (value?.status == 3) {
                    mView.itemRetryEffect(arrayListOf(bean))
                } else {
                    mView.itemFailureEffect(arrayListOf(bean))
                }
            }
        }

        val selectActiveMode = bean.scanDeviceBean.supprotActivatorTypeList[0]
        // The first supported type is cast to the mode enum. A value of another type would make
        // this cast throw.
        val selectActiveModeEnum = selectActiveMode as ThingDeviceActiveModeEnum

        mSearchActiveViewModel.cancelActive(selectActiveModeEnum)

        // Clears the pause so later observers and `restartActiveNeedWifiDevice` see no pending
        // pause. `LiveData` requires this `value` setter to run on the main thread.
        mSearchActiveViewModel.mActivePauseState.value = null

        goNextDeviceActivate()
    }

    /**
     * Only one dialog is built and cached. While one is cached, later calls show that same dialog,
     * whose buttons act on the bean it was built for. Confirm cancels Matter discovery, marks the
     * row cancelled, drops the dialog and starts the next device. Cancel only drops the dialog.
     */
    private fun showCancelMatterDeviceDialog(selectActiveBean: ThingDisplayActiveBean) {
        if (mMatterCancelDialogPair == null) {
            val cancelDialog = ThingCommonDialog.Builder(mContext)
                .setTitle(getString(R.string.thing_activator_check_cancel_active))
                .setMessageGravity(Gravity.START)
                .setMessage(getString(R.string.thing_activator_check_cancel_active_message))
                .setPositiveButton(getString(R.string.Confirm), object : IThingCommonDialog.OnClickListener {
                    override fun onClick(dialog: IThingCommonDialog?, which: Int) {
                        // 确认取消激活
                        mView.itemCancelEffect(arrayListOf(selectActiveBean))
                        mSearchActiveViewModel.cancelActive(ThingDeviceActiveModeEnum.MATTER_DISCOVERY)

                        dismissCancelMatterDeviceDialog(selectActiveBean)

                        goNextDeviceActivate()
                    }
                })
                .setNegativeButton(getString(R.string.cancel), object : IThingCommonDialog.OnClickListener {
                    override fun onClick(dialog: IThingCommonDialog, which: Int) {
                        dismissCancelMatterDeviceDialog(selectActiveBean)
                    }
                })
                .setDismissOnTouchOutside(true)
                .create()
            mMatterCancelDialogPair = Pair(selectActiveBean.uniqueId, cancelDialog)
        }
        mMatterCancelDialogPair!!.second.show()
    }

    /**
     * Closes and forgets the cached dialog only for a Matter row whose `uniqueId` is the one the
     * dialog was built for. Other rows leave it open.
     */
    fun dismissCancelMatterDeviceDialog(selectActiveBean: ThingDisplayActiveBean) {
        if (selectActiveBean.isMatterDevice() && mMatterCancelDialogPair != null) {
            if (TextUtils.equals(selectActiveBean.uniqueId, mMatterCancelDialogPair!!.first)) {
                mMatterCancelDialogPair?.second?.let {
                    it.dismiss()
                    mMatterCancelDialogPair = null
                }
            }
        }
    }

    /**
     * 取消激活设备
     *
     * @param bean 选中的设备
     */
    fun cancelActiveDevice(bean: ThingDisplayActiveBean) {
        // Cancels one row, by mode. A row that is not activating is just marked cancelled.
        // Lightning-capable rows cancel as LIGHTNING. Rows in a MULT_BLE batch cancel only their
        // own uniqueId. LIGHTNING and mesh modes cancel all their rows together, asking first when
        // several are involved. SUB rows, and ZIGBEE_SUB without plug-and-play, cannot be
        // cancelled, and those branches return before the next device is started.
        if (!bean.isActiving()) {
            logi("cancelActiveDevice : current device is not activing , bean = ${bean.deviceName}, uniqueId = ${bean.uniqueId}")
            mView.itemCancelEffect(arrayListOf(bean))

            return
        }
        var selectActiveMode = bean.scanDeviceBean.supprotActivatorTypeList[0]

        logi(" ---- cancelActiveDevice : activeMode = $selectActiveMode ")

        // 支持 lightning 的设备按 lightning 模式取消
        if (bean.scanDeviceBean.supprotActivatorTypeList.contains(ThingDeviceActiveModeEnum.LIGHTNING)) {
            // LIGHTNING wins over the first listed mode because all lightning rows share one
            // session.
            selectActiveMode = ThingDeviceActiveModeEnum.LIGHTNING
        }

        // A row in a MULT_BLE batch is cancelled by uniqueId, so the rest of the batch keeps
        // running.
        if (bean.selectedActiveModeEnum == ThingDeviceActiveModeEnum.MULT_BLE) {
            logi("cancelActiveDevice: MULT_BLE cancelActivate: ${bean.uniqueId}")
            mSearchActiveViewModel.cancelActive(
                ThingDeviceActiveModeEnum.MULT_BLE, bean.uniqueId
            )
            mView.itemCancelEffect(arrayListOf(bean))
            goNextDeviceActivate()
            return
        }

        when (selectActiveMode) {
            ThingDeviceActiveModeEnum.LIGHTNING -> {
                d("lightning devices cancel click : ${bean.deviceName}")
                // 需要同步在取消时候将lightning模式的设备同时进行操作
                val selectActiveList = getAllTypeDevice(selectActiveMode)

                // With two or more lightning rows, the user confirms cancelling all of them. A
                // single row is cancelled at once.
                if (selectActiveList.size > 1) {
                    showMeshCancelDialog(
                        bean.deviceName, selectActiveList, selectActiveMode
                    )
                } else {
                    mView.itemCancelEffect(selectActiveList)
                    mSearchActiveViewModel.cancelActive(selectActiveMode)
                }
            }
            ThingDeviceActiveModeEnum.MATTER_DISCOVERY -> {
                showCancelMatterDeviceDialog(bean)
            }
            ThingDeviceActiveModeEnum.SUB -> {
                d("sub devices cannot cancel active !")
                return
            }
            // No activation is cancelled here; the pending wired choice is only released. A row
            // with no error is marked cancelled, and one with an error returns to retry with its
            // mode choice cleared.
            ThingDeviceActiveModeEnum.BLE_WIRED -> {
                bleWiredDevice = null
                if (bean.errorMsg.isNullOrEmpty()) {
                    mView.itemCancelEffect(arrayListOf(bean))
                } else { // 有错误信息时 取消 -> 重试
                    bean.selectedActiveModeEnum = null // 清除选中
                    mView.itemRetryEffect(arrayListOf(bean))
                }
            }
            ThingDeviceActiveModeEnum.BLE_WIFI, ThingDeviceActiveModeEnum.MULT_MODE -> {
                if (bean.isActiving()) {
                    logi("cancelActiveDevice: BLE_WIFI And MULT_MODE cancelActivate: ${bean.uniqueId}")
                    // Inside a running BLE_WIFI_BATCH only this uniqueId leaves the batch;
                    // otherwise the whole mode is cancelled.
                    if (mSearchActiveViewModel.isMutilModeBatchActiving()) {
                        mSearchActiveViewModel.cancelActive(
                            ThingDeviceActiveModeEnum.BLE_WIFI_BATCH, bean.uniqueId
                        )
                    } else {
                        mSearchActiveViewModel.cancelActive(selectActiveMode)
                    }
                }
                mView.itemCancelEffect(arrayListOf(bean))

                // When no activatable or activating row of this mode is left, EZ scanning restarts
                // so new devices can still be found.
                if (mSearchActiveViewModel.isNeedStartEzScan()) {
                    // 没有可激活或激活中的设备时重新开始扫描
                    val filterList = getAllTypeDevice(selectActiveMode).filter {
                        it.isActivatable() || it.isActiving()
                    }
                    if (filterList.isEmpty()) {
                        startEZScan()
                    }
                }
            }
            // Without plug-and-play, ZIGBEE_SUB rows run inside the SUB session and cannot be
            // stopped one by one.
            ThingDeviceActiveModeEnum.ZIGBEE_SUB -> {
                // zigbee 子设备是否支持网关免激活
                if (getGatewayIsSupportPlugPlay()) {
                    mView.itemCancelEffect(arrayListOf(bean))
                    mSearchActiveViewModel.cancelActive(selectActiveMode)
                } else {
                    d("zigbee by sub devices cannot cancel active !")
                    return
                }
            }
            ThingDeviceActiveModeEnum.SIGMESH_SUB -> {
                val filterList = getAllTypeDevice(selectActiveMode).filter {
                    it.isActivatable() || it.isActiving()
                }
                logi("SIGMESH_SUB deviceList = $filterList")

                // Counts activatable as well as activating rows, so a second waiting sigmesh row
                // is enough to bring up the group confirmation.
                if (filterList.size > 1) {
                    showMeshCancelDialog(bean.deviceName, filterList, selectActiveMode)
                } else {
                    if (bean.isActiving()) {
                        mSearchActiveViewModel.cancelActive(selectActiveMode)
                    }
                    mView.itemCancelEffect(filterList)
                }
            }
            ThingDeviceActiveModeEnum.MESH_SUB -> {
                // A mesh row that has not started yet is removed from the queue without touching
                // the session. This branch returns without starting the next device.
                if (bean.isActivatable()) { // 未激活设备直接取消
                    mView.itemCancelEffect(listOf(bean))

                    return
                }

                val filterList = getAllTypeDevice(selectActiveMode).filter {
                    it.isActiving()
                }
                if (filterList.size > 1) {
                    showMeshCancelDialog(bean.deviceName, filterList, selectActiveMode)
                } else {
                    mView.itemCancelEffect(filterList)
                    mSearchActiveViewModel.cancelActive(selectActiveMode)
                }
            }
            ThingDeviceActiveModeEnum.BEACON -> {
                // Beacon cancels by uniqueId so other beacons in the session keep going.
                if (bean.isActiving()) {
                    mSearchActiveViewModel.cancelActive(
                        selectActiveMode, bean.uniqueId
                    )
                }
                mView.itemCancelEffect(listOf(bean))
            }
            else -> {
                if (bean.isActiving()) {
                    mSearchActiveViewModel.cancelActive(selectActiveMode)
                }
                mView.itemCancelEffect(arrayListOf(bean))
            }
        }

        // 取消以后开启下一轮激活
        goNextDeviceActivate()
    }

    /**
     * Asks before cancelling a whole mesh or lightning group. The message names the first row, or
     * the second when the first is the tapped one, and gives how many other rows there are.
     * Example: rows A, B, C with A tapped shows B and 2 in the multi-device text; rows A, B show
     * only B. Confirm cancels the whole mode and starts the next device; cancel does nothing.
     */
    private fun showMeshCancelDialog(
        selectActiveName: String,
        filterList: List<ThingDisplayActiveBean>,
        selectActiveMode: ThingDeviceActiveModeEnum

    ) {
        val index = if (TextUtils.equals(filterList[0].deviceName, selectActiveName)) {
            1
        } else {
            0
        }
        val selectDeviceName = filterList[index].deviceName
        val message: String
        if (filterList.size > 2) {
            message = String.format(
                mContext.getString(R.string.thing_activator_activate_stop_dialog_content_muti_device),
                selectDeviceName,
                filterList.size - 1
            )
        } else {
            message = String.format(
                mContext.getString(R.string.thing_activator_activate_stop_dialog_content_one_device),
                selectDeviceName
            )
        }

        FamilyDialogUtils.showConfirmAndCancelDialog(
            mContext,
            String.format(
                mContext.getString(com.calverex.smart.activator.search.result.R.string.thing_activator_activate_stop_dialog_title),
                selectActiveName
            ),
            message,
            object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onConfirmClick() {
                    // 同时取消列表中的所有设备
                    mView.itemCancelEffect(filterList)
                    mSearchActiveViewModel.cancelActive(selectActiveMode)
                    goNextDeviceActivate()
                }

                override fun onCancelClick() {
                }
            }
        )
    }

    // 更新当前正在使用的选中的设备
    fun updateCurrentItem(selectActiveBean: ThingDisplayActiveBean?) {
        // Records which row the Wi-Fi dialog is about; null clears it.
        needWifiDevice = selectActiveBean
    }

    // 按有线或 BLE_WIFI 方式重新激活 BLE 有线设备
    fun restartActiveBleWiredDevice(isUseWired: Boolean) {
        // Applies the wired-type chooser result. The pending BLE_WIRED row gets BLE_WIRED or
        // BLE_WIFI as its mode and is started again. `preActive` sees the chosen mode and skips
        // the chooser. Nothing happens when no row is pending.
        if (bleWiredDevice == null) {
            loge("restartActiveBleWiredDevice blueWiredDevice is null")
            return
        }
        logi("restartActiveBleWiredDevice : isUseWired = $isUseWired")
        bleWiredDevice?.apply {
            // 是否使用有线
            selectedActiveModeEnum = if (isUseWired) {
                ThingDeviceActiveModeEnum.BLE_WIRED
            } else {
                ThingDeviceActiveModeEnum.BLE_WIFI
            }
            startActiveDevice(this)
        }
    }

    // 输入wifi信息回到到首页逻辑
    fun restartActiveAfterChooseWifi(clickType: InputWifiClickTypeEnum, ssid: String?, pwd: String?) {

        // Handles the Wi-Fi dialog result for `needWifiDevice` and returns early if there is none.
        // CONFIRM with an SSID starts that row. SKIP starts it and cancels other activatable Wi-Fi
        // rows that are not multi-mode. NOT_FIND_WIFI and CANCEL cancel every activatable Wi-Fi
        // row and the row's first mode. Every handled branch ends by starting the next device.
        hasQueriedSsidListShow = true
        needWifiDevice?.let {
            logi(
                "  restartActiveAfterChooseWifi:needWifiDevice plugplayStatus:${it.isSupport(
                    ThingDeviceActiveModeEnum.MULT_MODE
                )}, clickType = $clickType" +
                        ",ssid:$ssid"
            )
        } ?: run {
            loge("  restartActiveAfterChooseWifi: needWifiDevice is null,ssid:$ssid")
            return
        }
        when (clickType) {
            InputWifiClickTypeEnum.CONFIRM -> {
                // 点击确认更新wifi信息，开始激活配网类设备
                if (!TextUtils.isEmpty(ssid)) {
                    // 激活配网类设备
                    mView.itemProcessEffect(listOf(needWifiDevice!!))
                    // Runs the row through `startActiveByDevice`. Since the SSID was just chosen,
                    // its Wi-Fi check passes unless the view has not stored the entered SSID.
                    startActiveByDevice(needWifiDevice!!)
                } else {
                    // ssid为空时不激活设备
                    loge("restartActiveAfterChooseWifi : confirm ssid is null")
                }
            }

            InputWifiClickTypeEnum.SKIP -> {
                // 跳过需要连接wifi的设备配网
                mView.itemStartEffect(listOf(needWifiDevice!!))
                val cancelDeviceList = mView.getAllAvailableData().filter { it != needWifiDevice }
                    .filter { it.isNeedWifiDevice && it.isActivatable }
                    //非plugPlay类设备，都要cancel
                    .filter {
                        !it.isSupport(
                            ThingDeviceActiveModeEnum.MULT_MODE
                        )
                    }

                mView.itemCancelEffect(cancelDeviceList)
            }

            // The row moves to the Wi-Fi retry state before the blanket cancel. That cancel
            // selects only activatable rows, so whether it also hits this row depends on how the
            // view reports its state.
            InputWifiClickTypeEnum.NOT_FIND_WIFI -> {
                // 未找到wifi,标记为retry类型
                mView.itemRetryWifiEffect(listOf(needWifiDevice!!))
                // 取消其他可激活且需要wifi的设备
                val processWifiDeviceList =
                    mView.getAllAvailableData().filter { it.isNeedWifiDevice && it.isActivatable }
                mView.itemCancelEffect(processWifiDeviceList)

                mSearchActiveViewModel.cancelActive(
                    needWifiDevice!!.scanDeviceBean.supprotActivatorTypeList[0] as ThingDeviceActiveModeEnum
                )

            }

            // 取消配网
            InputWifiClickTypeEnum.CANCEL -> {
                // Clearing this lets the next attempt query the device's Wi-Fi list again.
                hasQueriedSsidList = false
                // 取消单个需要连接设备
                mView.itemCancelEffect(listOf(needWifiDevice!!))
                // 取消其他可激活且需要wifi的设备
                val processWifiDeviceList =
                    mView.getAllAvailableData().filter { it.isNeedWifiDevice && it.isActivatable }
                mView.itemCancelEffect(processWifiDeviceList)

                mSearchActiveViewModel.cancelActive(
                    needWifiDevice!!.scanDeviceBean.supprotActivatorTypeList[0] as ThingDeviceActiveModeEnum
                )

            }

            else -> {
                loge("restartActiveAfterChooseWifi : clickType is null")
            }
        }
        // 激活下一个设备
        goNextDeviceActivate()
    }

    //点击热点恢复激活逻辑
    fun restartActiveNeedWifiDevice(ssid: String?, pwd: String?) {
        // Handles the return from the hotspot or Wi-Fi prompt. While an activation is paused, it
        // resumes or cancels the paused row: a skip resumes without credentials, a given SSID
        // resumes with credentials, and an empty SSID cancels (a multi-mode row resumes instead
        // when skip was pressed). Without a pause, it starts the waiting row, starts all devices,
        // or on missing Wi-Fi lets skippable rows start and drops the rest.
        logd("  restartActiveNeedWifiDevice:isStartAllDevice: $isStartAllDevice,ssid:$ssid")
        val pausedev = mSearchActiveViewModel.mActivePauseState.value
        if (pausedev != null) {
            val uuid = mSearchActiveViewModel.mActivePauseState.value!!.uuid
            // The paused row becomes the Wi-Fi device. If it is no longer listed this is null, and
            // the `!!` uses below throw.
            needWifiDevice = mView.getAllData().find { it.uniqueId == uuid }
            logd("  restartActiveNeedWifiDevice pausedev:" + needWifiDevice + ")")
            // An empty SSID means the user left without Wi-Fi. Only a multi-mode row with skip
            // pressed keeps activating; every other row has its paused activation cancelled.
            if (TextUtils.isEmpty(ssid)) {
                needWifiDevice!!.let { bean ->
                    if (bean.isSupport(ThingDeviceActiveModeEnum.MULT_MODE)) {
                        if (mView.isClickSkip()) {
                            //SKIP
                            resumeActiveDevice(bean, ThingResumeActiveBuilder(uuid))
                        } else {
                            cancelResumeActiveDevice(bean)
                        }
                    } else {
                        cancelResumeActiveDevice(bean)
                    }
                }
                return
            }
            //有wifi信息时直接点击skip
            if (mView.isClickSkip()) {
                //SKIP
                resumeActiveDevice(needWifiDevice!!, ThingResumeActiveBuilder(uuid))
                return
            }
            // Reached only when skip was not pressed. A non-empty SSID resumes with the given
            // credentials.
            if (!TextUtils.isEmpty(ssid)) {
                resumeActiveDevice(needWifiDevice!!, ThingResumeActiveBuilder(uuid, ssid, pwd))
            } else {
                cancelResumeActiveDevice(needWifiDevice!!)
            }
        } else {
            // 没有需要wifi的设备且未开始全部激活时不处理
            if (needWifiDevice == null && !isStartAllDevice) {
                // With nothing waiting and no start-all request, there is nothing to resume.
                return
            }
            isShowedWifiInput = true
            // Still no SSID after the prompt. A plug-play row with skip pressed starts without
            // Wi-Fi. A row not in retry is cancelled, and a retry row stays as it is. With no
            // waiting row, multi-mode rows start (skip pressed) and rows that need no Wi-Fi start.
            if (!hasWifiInfo()) {
                logd("  restartActiveNeedWifiDevice: not wifi")
                needWifiDevice?.let { bean ->
                    logd("needWifiDevice = $bean")
                    when {
                        mView.isClickSkip() && needWifiDevice?.isPlugPlay == true -> {
                            logd("restartActiveNeedWifiDevice  needWifiDevice?.isPlugPlay() == true ")
                            startActiveDevice(needWifiDevice!!)
                        }

                        !bean.isRetryState -> {
                            mView.itemCancelEffect(
                                listOf(
                                    needWifiDevice!!
                                )
                            )
                        }
                        else -> {
                            // do nothing
                        }
                    }
                    needWifiDevice = null
                } ?: run {
                    // With no specific waiting row, skip lets every multi-mode row start, and rows
                    // that need no Wi-Fi always start.
                    if (mView.isClickSkip()) {
                        val plugPlayDevice =
                            mView.getAllAvailableData().filter { it.isSupport(ThingDeviceActiveModeEnum.MULT_MODE) }
                        mView.itemStartEffect(plugPlayDevice)
                    }
                    val noNeedWifiDevice =
                        mView.getAllAvailableData().filter { !it.isNeedWifiDevice }
                    mView.itemStartEffect(noNeedWifiDevice)
                }

                // 继续激活下一个设备
                goNextDeviceActivate()
            } else if (needWifiDevice != null) {
                startActiveDevice(needWifiDevice!!)
            } else {
                startAllDevice()
            }
        }
    }

    // 配网状态下点击添加全部的toast提醒
    fun startAllDeviceToast() {
        // 可激活或正在激活的设备
        val isStartAllDeviceState =
            mView.getAllData().filter { it.isActivatable || it.isActiving }
        // Only speaks when no available row is addible. It shows "finished" and resets the
        // start-all flag when nothing is activatable or activating either; otherwise it tells the
        // user start-all was already pressed.
        val needProccessList =
            mView.getAllAvailableData().filter { it.isAddible }
        if (needProccessList.isEmpty()) {
            if (isStartAllDeviceState.isEmpty()) {
                isStartAllDevice = false
                ThingToast.show(
                    mContext,
                    getString(R.string.thing_activator_add_all_finish)
                )
            } else {
                ThingToast.show(
                    mContext,
                    getString(R.string.thing_activator_has_clicked_add_all)
                )
            }
        }
    }

    /**
     * Starts every addible row, unless Wi-Fi must be asked for first. Rows go ahead when Wi-Fi is
     * known, or when no non-multi-mode row needs Wi-Fi and there is no multi-mode row or skip was
     * pressed. Otherwise the first Wi-Fi row either queries its own Wi-Fi list or opens the
     * prompt.
     */
    fun startAllDevice() {
        isStartAllDevice = true

        // 有数据的设备列表，后续根据可配网设备过滤
        val allDevices = mView.getAllAvailableData().filter { it.isAddible }
        logd("startAllDevice deviceList: ${allDevices.map { it.deviceName }}")

        // 需要连接wifi设备列表
        val needWifiDevices = allDevices.filter { it.isNeedWifiDevice }

        // 不支持pnp且需要连接wifi的设备列表
        val nonPnpNeedWifiDevices = needWifiDevices.filter {
            !it.isSupport(ThingDeviceActiveModeEnum.MULT_MODE)
        }

        // 支持pnp的设备列表
        val plugPlayOrCanSkipDevices = allDevices.filter {
            it.isSupport(ThingDeviceActiveModeEnum.MULT_MODE)
        }

        // 不支持pnp且需要连接wifi的设备为空，且没有pnp设备或已点击skip，或已有wifi信息，则激活设备
        if (nonPnpNeedWifiDevices.isEmpty() && (plugPlayOrCanSkipDevices.isEmpty() || mView.isClickSkip()) || hasWifiInfo()) {
            mView.itemStartEffect(allDevices)
            goNextDeviceActivate()
        } else {
            // 清空当前需要wifi的设备
            needWifiDevice = null
            // This local hides the field just cleared above; the field is set again inside
            // `startFetchDeviceSsid` or by the Wi-Fi dialog callbacks.
            val needWifiDevice = needWifiDevices[0]
            // Only the first Wi-Fi-needing row is checked. If it does not qualify for a
            // device-side query, the plain Wi-Fi prompt is used, flagged as supporting skip when
            // any multi-mode row exists.
            val queryState = needQueryDeviceSsidList(needWifiDevice)
            logi("startAllDevice ssidList queryState: $queryState ")
            if (queryState) {
                startFetchDeviceSsid(needWifiDevice)
            } else {
                openWifiInput(plugPlayOrCanSkipDevices.isNotEmpty(), needWifiDevices[0].scanDeviceBean.isSupport5G)
            }
        }
    }

    /**
     * A device's own Wi-Fi list is queried only once, and only when the row is addible, needs
     * Wi-Fi, is first in the whole list and supports listing before activation, the dynamic switch
     * is on, and no password is stored for the phone's current SSID. Only a true answer sets
     * `hasQueriedSsidList`.
     */
    private fun needQueryDeviceSsidList(displayActiveBean: ThingDisplayActiveBean): Boolean {
        // 处于可激活状态、动态配置、首页第一个需要连接wifi的设备、需要wifi激活，并且未查询过wifi列表时触发逻辑
        if (displayActiveBean.isAddible && DynmicConfigManager.enableWifiQueryBeforeActivator() && displayActiveBean.isNeedWifiDevice && !hasQueriedSsidList) {
            val index = mView.getAllData().indexOf(displayActiveBean)
            val wifiPassWord =
                ThingSecurityPreferenceGlobalUtil.getString("THING_WIFI_PASSWD" + Wifi.getCurrentSsid())
            if (index == 0 && isSupportObtainWifiListBeforeActive(displayActiveBean.scanDeviceBean)
            ) {
                if (wifiPassWord.isNullOrEmpty()) {
                    hasQueriedSsidList = true
                    return true
                }
            }
        }
        return false
    }

    /**
     * Re-queries the Wi-Fi list seen by the waiting row's device. With no waiting row, the
     * callback gets an empty list at once. An empty result is treated as NOT_FIND_WIFI, which
     * cancels the Wi-Fi rows; otherwise the list goes to the callback through
     * `FetchDeviceSsidListCallback`.
     */
    fun fetchDeviceSsidListByRefresh(callback: WifiRequestCallback) {
        val displayActiveBean = needWifiDevice ?: run {
            callback.onRequestCallback(emptyList())
            return
        }
        val mode = displayActiveBean.scanDeviceBean.supprotActivatorTypeList[0]
        // The request uses the row's first mode and a 20000 ms timeout.
        val wifiInfoRequestBean = WifiInfoRequestBean(
            timeout = SWITCH_WIFI_TIMEOUT,
            activatorType = mode,
            scanDeviceBean = displayActiveBean.scanDeviceBean
        )
        mSearchActiveViewModel.fetchDeviceWifiListByActiveMode(
            mode,
            displayActiveBean.uniqueId,
            wifiInfoRequestBean
        ) { wifis ->
            i("fetchDeviceSsidListByRefresh update $wifis")

            if (wifis.isEmpty()) {
                restartActiveAfterChooseWifi(
                    InputWifiClickTypeEnum.NOT_FIND_WIFI,
                    "",
                    ""
                )
            } else {
                FetchDeviceSsidListCallback(callback).invoke(wifis)
            }
        }

    }

    /**
     * Makes this row the Wi-Fi device, shows it as querying, and asks the device for the networks
     * it sees. After start-all, and before any Wi-Fi dialog choice, all addible rows are moved to
     * the start state first. An empty answer is handled as NOT_FIND_WIFI; otherwise the networks
     * are shown in the chooser, with skip offered only to multi-mode rows.
     */
    private fun startFetchDeviceSsid(displayActiveBean: ThingDisplayActiveBean) {
        logi("startFetchDeviceSsid name:${displayActiveBean.deviceName},uuid: ${displayActiveBean.uniqueId}")
        isShowedWifiInput = true
        needWifiDevice = displayActiveBean
        mView.itemWifiQueryEffect(listOf(displayActiveBean))
        if (isStartAllDevice && !hasQueriedSsidListShow) {
            val subList = mView.allAvailableData.filter { it.isAddible }
            mView.itemStartEffect(subList)
        }
        val mode = displayActiveBean.scanDeviceBean.supprotActivatorTypeList[0]
        val wifiInfoRequestBean = WifiInfoRequestBean(
            timeout = SWITCH_WIFI_TIMEOUT,
            activatorType = mode,
            scanDeviceBean = displayActiveBean.scanDeviceBean
        )
        mSearchActiveViewModel.fetchDeviceWifiListByActiveMode(
            mode,
            displayActiveBean.uniqueId,
            wifiInfoRequestBean
        ) { showWifiLiveData ->
            i("showWifiLiveData update $showWifiLiveData")

            if (showWifiLiveData.isEmpty()) {
                restartActiveAfterChooseWifi(InputWifiClickTypeEnum.NOT_FIND_WIFI, "", "")
            } else {
                val wifiList = showWifiLiveData.map {
                    WiFiScanResult(
                        it.sec,
                        it.ssid,
                        it.ssid,
                        1,
                        1,
                        it.rssi
                    )
                }.toMutableList()
                mView.openWifiChoose(
                    wifiList,
                    if (displayActiveBean.isSupport(ThingDeviceActiveModeEnum.MULT_MODE)) true else false
                )
            }

        }
    }

    /**
     * 跳转编辑设备信息页面
     */
    fun editDeviceInfo(thingDisplayActiveBean: ThingDisplayActiveBean) {
        // Opens the post-pairing edit dialog for a succeeded row. It needs the device in the local
        // cache and shows a failure toast otherwise. It offers the name (when editable), a room
        // picker and, with DIY home on, a home-card toggle. On Done it saves the alias, applies
        // the room choice and updates the home-card set; Cancel changes nothing.
        val showDevBean = ThingActivatorDeviceCoreKit.dataInstance.getDev(thingDisplayActiveBean.successDevId) ?: kotlin.run {
            ThingToast.show(mContext, mContext.getString(R.string.group_save_fail))
            return
        }

        val dialogBinding =
            ActivatorEditDeviceInfoDialogViewBinding.inflate(LayoutInflater.from(mContext))
        var currentSelectRoom: RelationBean? = null
        val roomList = getRoomList()
        //大家电家庭逻辑
        if (isOpenDiyHome) {
            // The first time a device's dialog opens with auto-add on, it is put in the home set
            // and marked handled. Later opens keep whatever the user chose.
            if (AutoAddDevice2DiyHomeCheck() && !handledSuccessList.contains(showDevBean.devId)) {
                handledSuccessList.add(showDevBean.devId)
                mDeviceIsAddHomeSet.add(showDevBean.devId)
            }
            dialogBinding.tvHomecard.visibility = View.VISIBLE
            dialogBinding.tvHomecardAdd.visibility = View.VISIBLE

            if (mDeviceIsAddHomeSet.contains(showDevBean.devId)) {
                // The button's `tag` holds the toggle state (true means add). The click handler
                // flips it and Done reads it.
                dialogBinding.tvHomecardAdd.tag = true
                dialogBinding.tvHomecardAdd.setBackgroundResource(R.drawable.activator_room_choose)
                dialogBinding.tvHomecardAdd.setTextColor(
                    ThingTheme.B4().N2().n1
                )
            } else {
                dialogBinding.tvHomecardAdd.setBackgroundResource(R.drawable.activator_room_unchoose)
                dialogBinding.tvHomecardAdd.setTextColor(
                    ThingTheme.B4().n2
                )
            }

            dialogBinding.tvHomecardAdd.setOnClickListener {
                if (it.tag == true) {
                    it.tag = false
                    dialogBinding.tvHomecardAdd.setBackgroundResource(R.drawable.activator_room_unchoose)
                    dialogBinding.tvHomecardAdd.setTextColor(
                        ThingTheme.B4().n2
                    )
                } else {
                    it.tag = true
                    dialogBinding.tvHomecardAdd.setBackgroundResource(R.drawable.activator_room_choose)
                    dialogBinding.tvHomecardAdd.setTextColor(
                        ThingTheme.B4().N2().n1
                    )
                }
            }
        } else {
            dialogBinding.tvHomecard.visibility = View.GONE
            dialogBinding.tvHomecardAdd.visibility = View.GONE
        }

        // The room picker is shown only when rooms exist and sub-relation editing is allowed. It
        // preselects a room through `roomListFilterChooseItem`, and every tap replaces the current
        // choice.
        if (!roomList.isNullOrEmpty() && supportSubRelationEditable) {
            dialogBinding.tvRoomBind.visibility = View.VISIBLE
            dialogBinding.roomRv.visibility = View.VISIBLE
            //如果已经选过了，则不选中默认
            currentSelectRoom = roomListFilterChooseItem(showDevBean, roomList)
            val roomItemAdapter = BindRoomItemAdapter(mContext, roomList)
            roomItemAdapter.setOnItemClickListener {
                currentSelectRoom = it
            }
            dialogBinding.roomRv.layoutManager = FlexboxLayoutManager(mContext)
            dialogBinding.roomRv.adapter = roomItemAdapter
        } else {
            dialogBinding.tvRoomBind.visibility = View.GONE
            dialogBinding.roomRv.visibility = View.GONE
        }
        // When name editing is off, the field only shows the current name. A name left unchanged
        // is still sent as the alias on Done, as long as it is non-empty.
        dialogBinding.devieNameEt.setEnable(supportDevNameEditable)
        dialogBinding.devieNameEt.setEditTextStr(showDevBean.name)
        ThingCommonDialog.Builder(mContext)
            .setTitle(getString(R.string.thing_activator_pairing_edit_alert_title))
            .setDismissOnTouchOutside(false)
            .setCustomView(dialogBinding.root)
            .setDismissOnAction(false)
            .setPositiveButton(getString(R.string.action_done)) { dialog, _ ->
                val deviceAlisaName = dialogBinding.devieNameEt.editText!!.text.toString()
                //update device alias name
                if (!TextUtils.isEmpty(deviceAlisaName)) setDeviceAlisa(
                    showDevBean,
                    deviceAlisaName,
                    thingDisplayActiveBean
                )
                // A room change is applied only if some room was preselected or tapped; with no
                // choice the relation stays as it is.
                if (currentSelectRoom != null) {
                    editRoomRelation(
                        currentSelectRoom!!,
                        showDevBean.devId,
                        thingDisplayActiveBean
                    )
                }
                if (isOpenDiyHome) {
                    if (dialogBinding.tvHomecardAdd.tag == true) {
                        mDeviceIsAddHomeSet.add(showDevBean.devId)
                    } else {
                        mDeviceIsAddHomeSet.remove(showDevBean.devId)
                    }
                }
                dialog.dismiss()
            }
            .setNegativeButton(getString(R.string.action_cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Renames on the server. Only on success are the row marked renamed and its product name and
     * the cached device name updated; failure shows a toast.
     */
    private fun setDeviceAlisa(
        showDevBean: DeviceBean,
        alias: String,
        thingDisplayActiveBean: ThingDisplayActiveBean

    ) {
        SDKOperateManager.setDeviceAlisa(showDevBean.devId, alias, object : IResultCallback {
            override fun onSuccess() { //修改本地内存数据
                thingDisplayActiveBean.apply {
                    isUpdateName = true
                    scanDeviceBean.productName = alias
                }

                ThingActivatorDeviceCoreKit.dataInstance.updateDevName(showDevBean.devId, alias)
            }

            override fun onError(errorCode: String, errorMsg: String) {
                ThingToast.show(mContext, mContext.getString(R.string.fail) + " " + errorMsg)
            }
        })
    }

    /**
     * Applies a room choice. A chosen room adds the device to it and, on success, records the
     * relation and shows the room name. An unchosen room removes the device if it already had a
     * relation, and marks that relation unchosen on success. With no earlier relation, the
     * unchosen bean is only recorded, which still keeps the device out of the default room binding
     * at exit.
     */
    internal fun editRoomRelation(
        it: RelationBean,
        devId: String,
        thingDisplayActiveBean: ThingDisplayActiveBean

    ) {
        if (it.isChoose) {
            //新增房间移入
            SDKOperateManager.addDevice2SubRelation(it.bean.id, devId, object : IResultCallback {
                override fun onSuccess() {
                    mDeviceRelationMap[devId] = it
                    ThingToast.show(mContext, mContext.getString(R.string.success))
                    thingDisplayActiveBean.deviceRoomName = it.bean.name
                    mView.itemInfoEdit(thingDisplayActiveBean)
                }

                override fun onError(errorCode: String, errorMsg: String) {
                    ThingToast.show(mContext, mContext.getString(R.string.fail) + " " + errorMsg)

                }

            })
        } else {
            if (mDeviceRelationMap[devId] != null) {
                //移出房间
                SDKOperateManager.deleteDeviceSubRelation(
                    it.bean.id,
                    devId,
                    object : IResultCallback {
                        override fun onError(errorCode: String, errorMsg: String) {
                            ThingToast.show(
                                mContext,
                                mContext.getString(R.string.fail) + " " + errorMsg
                            )
                        }

                        override fun onSuccess() {
                            mDeviceRelationMap[devId]?.let {
                                it.isChoose = false
                            }
                            ThingToast.show(mContext, mContext.getString(R.string.success))
                            thingDisplayActiveBean.deviceRoomName = ""
                            mView.itemInfoEdit(thingDisplayActiveBean)
                        }
                    })
            } else { //直接筛选
                mDeviceRelationMap[devId] = it
            }
        }
    }

    /**
     * Picks the room to preselect and sets `isChoose` on each room bean. A room chosen earlier in
     * this session is reselected if it is still chosen. Otherwise it uses the home page's room
     * when its id is above 0, then the gateway's pre-bound room, then the first room if the app's
     * "is_default_choose_first_sub_relation" flag is set. Returns null when nothing is selected.
     */
    private fun roomListFilterChooseItem(
        showDevBean: DeviceBean,
        roomList: List<RelationBean>

    ): RelationBean? {
        var current: RelationBean? = null
        //如果还没选择房间，根据条件选择
        if (mDeviceRelationMap[showDevBean.devId] == null) {
            //获取首页的房间id值，如果首页选了房间，则配网设备时选择该房间
            val roomId = ActivatorContext.mCurrentRoomId
            //首页房间id为<=0,判断房间默认选择
            if (roomId > 0L) {
                logd("editDeviceInfo roomId:$roomId")
                for (it in roomList) {
                    it.isChoose = it.bean.id == roomId
                    if (it.isChoose) current = it
                }
            } else if (mPreDefaultDeviceRelationMap.get(showDevBean.devId) != null) { //无可选择的房间，则选择预绑定
                val preRoomId =
                    mPreDefaultDeviceRelationMap.get(showDevBean.devId)?.bean?.id
                //选择预绑定的房间id
                for (it in roomList) {
                    it.isChoose = preRoomId == it.bean.id
                    if (it.isChoose) current = it
                }
            } else {
                // The flag is looked up by name; a resource id of 0 means it is absent, which
                // counts as false.
                val resourcesId = MicroContext.getApplication().getResources()
                    .getIdentifier(
                        "is_default_choose_first_sub_relation",
                        "bool",
                        getPackageName(mContext)
                    )
                val isChooseFirstSubRelation =
                    if (resourcesId != 0) MicroContext.getApplication().getResources()
                        .getBoolean(resourcesId) else false

                //无预绑定房间， 默认选择第一个 或者不选
                if (isChooseFirstSubRelation && roomList.isNotEmpty()) {
                    roomList[0].isChoose = true
                    current = roomList[0]
                }
            }
        } else { //页面进入是否有选择过,则变成默认选择
            if (mDeviceRelationMap[showDevBean.devId]?.isChoose == true) {
                for (it in roomList) {
                    it.isChoose =
                        mDeviceRelationMap.get(showDevBean.devId)?.bean?.id == it.bean.id
                    if (it.isChoose) current = it
                }
            }
        }
        return current

    }

    /**
     * True only when the cached gateway has biz properties that mark it as a ZigBee install-code
     * gateway. A null gateway gives false.
     */
    fun isGatewaySupportInstallCode(): Boolean {
        mGatewayBean?.apply {
            if (deviceBizPropBean != null && deviceBizPropBean.isZigbeeInstallCode) {
                return true
            }
        }
        return false
    }

    /**
     * 网关已配网，子设备继续配网预绑定房间关系。
     *
     */
    fun preBindSubDevIntoGwSpace(subDevId: String) {
        // Records the gateway's current room as the default room for a new sub device. No gateway
        // id, or no relation for it, records nothing.
        if (TextUtils.isEmpty(mGatewayId)) {
            return
        }
        val subRelation = SDKOperateManager.getDeviceSubRelationBean(mGatewayId!!)
        subRelation?.let {
            mPreDefaultDeviceRelationMap[subDevId] = RelationBean(it, isChoose = true)
        }
    }

    /**
     * Index 0, used both to pick the first supported activator type and the first list entry.
     */
    private val supportedLinkTypeIndex = 0

    /**
     * Marks the prompt as shown and asks the view for SSID and password. `isPnp` lets the view
     * offer skip; `is5G` comes from the device's 5G support.
     */
    internal fun openWifiInput(isPnp: Boolean, is5G: Boolean = false) {
        isShowedWifiInput = true
        mView.requestWifiInfo(isPnp, is5G)
    }

    /**
     * Shows the thread gateway list once at a time. Picking a gateway stores it and continues
     * activation. Error "3054" on a BLE thread device continues without a gateway and stops future
     * prompts. Any other error is passed to `failureDisplayLogic` as failure "3054" with no retry.
     * Closing the list cancels the row.
     */
    private fun showMatterGatewayDialog(bean: ThingDisplayActiveBean) {
        if (isShowingMatterThreadGw) {
            logi(" ---- showMatterGatewayDialog isShowingMatterThreadGw!!!")
            return
        }
        isShowingMatterThreadGw = true
        showThreadGatewayList(mContext, {
            logi("---- showGatewayDialog gwId = $it")
            isShowingMatterThreadGw = false
            mMatterGwId = it
            mView.itemStartEffect(arrayListOf(bean))
            preActive(bean)
        }, {
            isShowingMatterThreadGw = false
            if (it == "3054" && bean.isMatterThreadBleDevice) {
                logw("3054 && isBleThreadSub")
                isAlreadyShowedMatterThreadGw = true
                mView.itemStartEffect(arrayListOf(bean))
                preActive(bean)
            } else {
                failureDisplayLogic(
                    "3054",
                    bean.scanDeviceBean.supprotActivatorTypeList[supportedLinkTypeIndex],
                    bean.uniqueId,
                    false,
                    ""
                )
            }
        }, {
            isShowingMatterThreadGw = false
            mView.itemCancelEffect(arrayListOf(bean))
        })
    }

    /**
     * BLE thread devices skip the dialog once it has failed with 3054 or a gateway is known.
     * Otherwise the dialog is needed only for thread sub devices with no gateway yet. Example: a
     * thread sub with `mMatterGwId` null and no earlier 3054 returns true.
     */
    private fun isNeedShowGatewayDialog(bean: ThingDisplayActiveBean) : Boolean {

        if (bean.isMatterThreadBleDevice) {
            // isAlreadyShowedMatterThreadGw确保只提示一次
            if (isAlreadyShowedMatterThreadGw || !mMatterGwId.isNullOrEmpty()) {
                return false
            }
        }

        return bean.isMatterThreadSub && mMatterGwId.isNullOrEmpty()
    }

    /**
     * True when the view reports SIGMESH_SUB as the current Bluetooth activation type.
     */
    private fun isSigmeshSubActiving(): Boolean {
        return mView.currentBlueToothActiveModeType != null &&
                mView.currentBlueToothActiveModeType == ThingDeviceActiveModeEnum.SIGMESH_SUB
    }

    /**
     * 点击激活按钮
     */
    fun startActiveByDevice(bean: ThingDisplayActiveBean) {

        // 需要输入wifi密码
        if (bean.isNeedWifiDevice && !hasWifiInfo()) {
            // Start button for one row. A Wi-Fi row with no Wi-Fi known goes ahead only if it is
            // multi-mode and skip was pressed, or if a Wi-Fi search is already running. Otherwise
            // it queries the device's list or opens the prompt and returns. Every other case marks
            // the row started and goes through `preActive`.
            if (bean.isSupport(ThingDeviceActiveModeEnum.MULT_MODE) && mView.isClickSkip) {
                mView.itemStartEffect(listOf(bean))

            } else {
                // During a running Wi-Fi search the prompt is not reopened; the row is marked
                // started and `preActive` queues it behind the search.
                if (!isDeviceSearchingNow()) {
                    val queryState = needQueryDeviceSsidList(bean)

                    logi("startActiveByDevice ssidList queryState: $queryState ")

                    if (queryState) {
                        this.startFetchDeviceSsid(bean)
                    } else {
                        needWifiDevice = bean
                        openWifiInput(
                            bean.isSupport(ThingDeviceActiveModeEnum.MULT_MODE),
                            bean.scanDeviceBean.isSupport5G
                        )
                    }
                    return
                }
                mView.itemStartEffect(listOf(bean))
            }
        } else {
            mView.itemStartEffect(listOf(bean))
        }

        preActive(bean)
    }

    /**
     * 点击跳过开始激活设备
     */
    private fun startActiveDevice(bean: ThingDisplayActiveBean?) {

        // Internal start used by the queue. A Wi-Fi row without Wi-Fi opens the prompt the first
        // time. Once the prompt has been shown, a multi-mode row without skip is cancelled and
        // returns. A non-multi-mode row is also marked cancelled but still falls through to
        // `preActive`. Multi-mode with skip, and rows that need no Wi-Fi, are marked started and
        // sent to `preActive`.
        if (bean == null) {
            e("startActiveDevice is null bean !!!")
            return
        }

        if (bean.isNeedWifiDevice && !hasWifiInfo()) {
            if (bean.isSupport(ThingDeviceActiveModeEnum.MULT_MODE)) {
                if (!this.mView.isClickSkip) {
                    if (!isShowedWifiInput) {
                        needWifiDevice = bean
                        this.openWifiInput(
                            bean.isSupport(ThingDeviceActiveModeEnum.MULT_MODE),
                            bean.scanDeviceBean.isSupport5G
                        )
                        return
                    } else {
                        // 无效果，直接返回
                        this.mView.itemCancelEffect(arrayListOf(bean))
                        return
                    }
                } else {
                    mView.itemStartEffect(arrayListOf(bean))
                }
            } else {
                if (!isShowedWifiInput) {
                    needWifiDevice = bean
                    openWifiInput(
                        bean.isSupport(ThingDeviceActiveModeEnum.MULT_MODE),
                        bean.scanDeviceBean.isSupport5G
                    )
                    return
                } else {
                    this.mView.itemCancelEffect(arrayListOf(bean))
                }

            }

        } else {
            // 蓝牙不需要用户点击跳过才更改状态，直接更新状态
            mView.itemStartEffect(arrayListOf(bean))
        }

      preActive(bean)
    }

    /**
     * Chooses the async row to start next. It defaults to the first row. A BLE_WIFI or multi-mode
     * row replaces it when a BLE_WIFI batch can take more and Wi-Fi is known. A multi-mode or
     * MULT_BLE row replaces that when a MULT_BLE batch can take more. Example: rows [EZ,
     * multi-mode] during a MULT_BLE batch with skip picks the multi-mode row. The list must not be
     * empty.
     */
    private fun getNextActiveDevice(list:List<ThingDisplayActiveBean>): ThingDisplayActiveBean {
        var result = list[supportedLinkTypeIndex]
        logi("getNextActiveDevice list size = ${list.size}, first = $result")

        val bleWifiList = list.filter {
            it.isSupport(ThingDeviceActiveModeEnum.MULT_MODE) || it.isSupport(ThingDeviceActiveModeEnum.BLE_WIFI)
        }

        logi("bleWifiList size = ${bleWifiList.size},canMultModeBatchActive = ${canMultModeBatchActive()}")

        if (bleWifiList.isNotEmpty() && canMultModeBatchActive() && hasWifiInfo()) {
            result = bleWifiList[supportedLinkTypeIndex]
        }

        val multBleList = bleWifiList.filter {
            it.isSupport(ThingDeviceActiveModeEnum.MULT_MODE) || it.isSupport(ThingDeviceActiveModeEnum.MULT_BLE)
        }
        logi("multBleList size = ${multBleList.size},canMultBleBatchActive = ${canMultBleBatchActive()}}")
        if (multBleList.isNotEmpty() &&  canMultBleBatchActive()) {
            result =multBleList[supportedLinkTypeIndex]
        }

        logi("getNextActiveDevice result = $result")
        return  result

    }

    /**
     * 当用户跳过某个状态的设备后，激活下一个设备时
     */
    internal fun goNextDeviceActivate() {
        // Central queue step. Every activatable synchronous row is started at once. If a Wi-Fi
        // search is running, async rows wait. Otherwise exactly one async row is started: the
        // first SIGMESH_SUB row when a sigmesh session is running after start-all, or else the
        // pick of `getNextActiveDevice`. `preActive` may still refuse it if another async
        // activation is busy.
        val allAvailableData = mView.allAvailableData
        // 过滤出可以进行激活的数据
        val processDeviceList =
            ArrayList<ThingDisplayActiveBean>().apply {
                allAvailableData.forEach {
                    if (it.isActivatable) {
                        this.add(it)
                    }
                }
        }
        val syncList = ArrayList<ThingDisplayActiveBean>().apply {
            processDeviceList.forEach {
                if (!it.isASyncDevice) {
                    this.add(it)
                }
            }
        }
        syncList.forEach {
            d("start syncDeviceList device list : $it")
            startActiveDevice(it)
        }

        if (isDeviceSearchingNow()) {
            loge("goNextDeviceActivate isDeviceSearchingNow ----- ")
            return
        }

        val aysncDeviceList = ArrayList<ThingDisplayActiveBean>().apply {
            processDeviceList.forEach {
                if (it.isASyncDevice) {
                    this.add(it)
                }
            }
        }

        logi("goNextDeviceActivate aysncDeviceList size = ${aysncDeviceList.size}")
        if (aysncDeviceList.isNotEmpty()) {
            val sigmeshList = arrayListOf<ThingDisplayActiveBean>().apply {
                mView.allAvailableData.forEach {
                    if (it.isSupport(ThingDeviceActiveModeEnum.SIGMESH_SUB)) {
                        this.add(it)
                    }
                }
            }
            // The sigmesh row is taken from all available rows, not only activatable ones, so a
            // sigmesh session can pick up newly listed devices.
            if (sigmeshList.isNotEmpty() && isSigmeshSubActiving() && isStartAllDevice) {
                startActiveDevice(sigmeshList[0])
            } else {
                //类型一样的批量激活
                startActiveDevice(getNextActiveDevice(aysncDeviceList))
            }

        }
    }

    /**
     * 是否能批量激活MULT_MODE
     */
    private fun canMultModeBatchActive(): Boolean {
        // A BLE_WIFI batch can take more only while the view model runs one in BLE_WIFI_BATCH mode
        // and some row supporting MULT_MODE or BLE_WIFI is activating.
        val activingMultModeDeviceList = arrayListOf<ThingDisplayActiveBean>().apply {
            mView.allData.forEach {
                val isSupportActive = (it.isActiving && (it.isSupport(ThingDeviceActiveModeEnum.MULT_MODE) || it.isSupport(
                    ThingDeviceActiveModeEnum.BLE_WIFI)))
                if (isSupportActive) {
                    this.add(it)
                }
            }
        }
        val batchEnable = mSearchActiveViewModel.isMutilModeBatchActiving() && mSearchActiveViewModel.getCurrentBlueActiveMode() == ThingDeviceActiveModeEnum.BLE_WIFI_BATCH
        logi("canMultModeBatchActive activingMultModeDeviceList size = ${activingMultModeDeviceList.size},batchEnable = $batchEnable")

        return if (activingMultModeDeviceList.isNotEmpty() && batchEnable) {
            true
        } else {
            false
        }
    }

    /**
     * 获取批量配网的设备
     */
    fun getRemainingBatchMultiDevice() : List<ThingDisplayActiveBean> {
        // 过滤出可以进行激活的数据
        val processDeviceList =
            ArrayList<ThingDisplayActiveBean>().apply {
                // Activatable rows flagged as multi-mode, in list order. These are the rows added
                // to a new or running BLE_WIFI batch.
                mView.allAvailableData.forEach {
                    if (it.isActivatable) {
                        this.add(it)
                    }
                }
            }
        val multiDeviceList = ArrayList<ThingDisplayActiveBean>().apply {
            processDeviceList.forEach {
                if (it.isMultiModeDevice) {
                    this.add(it)
                }
            }
        }
        return multiDeviceList
    }

    /**
     * 获取批量配网的设备
     */
    fun getRemainingBatchMultiBleDevice() : List<ThingDisplayActiveBean> {
        // 过滤出可以进行激活的数据
        val processDeviceList =
            ArrayList<ThingDisplayActiveBean>().apply {
                // Activatable rows supporting MULT_MODE or MULT_BLE, used to fill a MULT_BLE
                // batch.
                mView.allAvailableData.forEach {
                    if (it.isActivatable) {
                        this.add(it)
                    }
                }
            }
        val multiDeviceList = ArrayList<ThingDisplayActiveBean>().apply {
            processDeviceList.forEach {
                if (it.isSupport(ThingDeviceActiveModeEnum.MULT_MODE) ||
                    it.isSupport(ThingDeviceActiveModeEnum.MULT_BLE)) {
                    this.add(it)
                }
            }
        }
        return multiDeviceList
    }

    /**
     * 如果有设备因为超时停止了激活过程，则进行下一个设备的激活
     */
    fun itemTimeOut(thingDisplayActiveBean: ThingDisplayActiveBean) {
        // Called when a row's timer ends. A row in double check has its first mode cancelled. A
        // BLE_WIRED row returns to retry with a timeout message and no mode choice. A row still
        // processing is marked failed. The next device starts in every case.
        d("presenter --- itemTimeOut ----,${thingDisplayActiveBean.deviceState}")
        if (thingDisplayActiveBean.isStartDoubleCheck) {
            this.mSearchActiveViewModel.cancelActive(thingDisplayActiveBean.scanDeviceBean.supprotActivatorTypeList[supportedLinkTypeIndex])
        }
        if (thingDisplayActiveBean.isSupport(ThingDeviceActiveModeEnum.BLE_WIRED)) {
            thingDisplayActiveBean.selectedActiveModeEnum = null
            thingDisplayActiveBean.errorMsg = getString(R.string.thing_activator_add_device_timeout)
            mView.itemRetryEffect(listOf(thingDisplayActiveBean))

        } else if (thingDisplayActiveBean.deviceState == ThingDeviceStateEnum.DEVICE_PROCESSING_STATE) {
            mView.itemFailureEffect(listOf(thingDisplayActiveBean))
        }
        this.goNextDeviceActivate()

    }

    /**
     * Final gate before activation, checked in order. Thread sub rows needing a gateway open the
     * picker and stop. Sigmesh rows all move to start, and activate now if a sigmesh session runs.
     * Activating, successful and failed rows stop. Multi-mode rows may join or start a batch. An
     * async row waits while another async row is activating or a Wi-Fi search runs. A BLE_WIRED
     * row with no chosen mode opens the chooser. ZigBee and WN rows wait for their peers. Mesh
     * rows get a mesh network first.
     */
    private fun preActive(bean: ThingDisplayActiveBean) {
        logi("--- start - preActive --- ")

        if (isNeedShowGatewayDialog(bean)) {
            showMatterGatewayDialog(bean)
            return
        }

        // ===== sigmesh-sub =====
        if (bean.isSupport(ThingDeviceActiveModeEnum.SIGMESH_SUB)) {
            //设置图层item可激活或者可添加状态
            val filterList = getAllTypeDevice(ThingDeviceActiveModeEnum.SIGMESH_SUB)
                .filter { it.isActivatable || it.isAddible }
            mView.itemStartEffect(filterList)

            //设置中图层为激活中状态
            if (isSigmeshSubActiving()) {
                // A running sigmesh session takes this row at once; the checks below then stop it,
                // because the row is normally activating by then.
                realActiveDevice(bean, ThingDeviceActiveBuilder())
            }
        }

        // Stops double starts. A row already activating, successful or failed is never handed to
        // `realActiveDevice` from here.
        if (bean.isActiving || bean.isActiveSuccess  || bean.deviceState == ThingDeviceStateEnum.DEVICE_FAIL_STATE) {
            logi("${bean.deviceName} is activing,please dont start more!!")
            return
        }

        logi("presenter --- startActiveDevice : $bean")

        // May set `firstSuccess` from a stored password before the batch check below reads it.
        recordFirstBleWifiSuccess()

        //批量wifi配网
        if (isUseBatch() && bean.isMultiModeDevice && firstSuccess) {
            /**
             * 第一次配网完成前，无论是否是扫描还是扫蓝牙到设备，是否多联类型的设备，都是普通设备，入如果之前有其他普通设备在配网中，需要等配网完成才能配其他的。
             */
            if (hasDeviceActiveNowWithoutMulti()) {
                // A non-multi-mode async activation must finish before a batch can start or grow.
                logi("has syncDevice (without multi) activing !!!," + bean.deviceName)
                return
            }

            // Rows are collected again here, so the batch holds every activatable multi-mode row,
            // not just `bean`.
            val batchMultiConfigList =  getRemainingBatchMultiDevice()
            logi("append scan batchMultiConfigList:" + batchMultiConfigList.joinToString(","))
            if (batchMultiConfigList.isNotEmpty()) {
                //当前多模批量配网开启中,应该中断(已配的设备状态修改为配网结束,未配的设备继续配网,状态修改为等待配网)
                if (mSearchActiveViewModel.isMutilModeBatchActiving()) {
                    // A running batch is extended with the remaining rows instead of starting a
                    // second one.
                    resumeActiveDevices(ThingDeviceActiveModeEnum.BLE_WIFI_BATCH,
                        ThingResumeActiveBuilder(batchMultiConfigList.map { it.scanDeviceBean }))
                    mView.itemProcessEffect(batchMultiConfigList)
                    return

                } else if (!hasDeviceActiveNow()) {
                    // With nothing else activating, the first remaining multi-mode row starts
                    // BLE_WIFI_BATCH, and `realActiveDevice` gathers the rest of the batch itself.
                    // If another async device is activating, the checks below decide.
                    val mutiDevice = batchMultiConfigList[0]
                    val builder = ThingDeviceActiveBuilder().setActiveModel(ThingDeviceActiveModeEnum.BLE_WIFI_BATCH)
                    realActiveDevice(mutiDevice, builder)
                    return
                }
            }
        } else if (bean.isSupport(ThingDeviceActiveModeEnum.MULT_MODE) && canMultBleBatchActive()) {
            // A multi-mode row joins a running MULT_BLE batch when the batch conditions in
            // `canMultBleBatchActive` hold.
            logi("canMultBleBatchActive : name = " + bean.deviceName + ",uniqueId = " + bean.uniqueId)

            val builder = ThingDeviceActiveBuilder().setActiveModel(ThingDeviceActiveModeEnum.MULT_BLE)
            realActiveDevice(bean, builder)
            return

        }

        //第一次成功后，允许连续点击 异步配网
        if (bean.isASyncDevice && (hasDeviceActiveNow() || isDeviceSearchingNow())) {
            // Only one async activation runs at a time, and none starts while a device Wi-Fi
            // search runs; the row stays queued for a later `goNextDeviceActivate`.
            logi("has syncDevice activing or searching now !!!," + bean.deviceName)
            return
        }

        // The first wired-capable row with no chosen mode claims `bleWiredDevice` and opens the
        // chooser. Other such rows wait in the queue until that choice is made or dropped.
        if (bean.isSupport(ThingDeviceActiveModeEnum.BLE_WIRED) && bean.selectedActiveModeEnum == null && bleWiredDevice == null) {
            bleWiredDevice = bean
            mView.chooseBleWiredConnectType()
            return
        }

        // With plug-and-play, pure ZIGBEE_SUB rows activate alone and wait while another async
        // device is activating.
        if (bean.isSupport(ThingDeviceActiveModeEnum.ZIGBEE_SUB) && !bean.isSupport(ThingDeviceActiveModeEnum.SUB)
            && getGatewayIsSupportPlugPlay() && hasDeviceActiveNow()) {
            logd("has syncDevice activing !!!," + bean.deviceName)
            return
        }

        // Only one WN activation may run; while any WN row is activating, this one stays queued.
        if (bean.isSupport(ThingDeviceActiveModeEnum.WN)) {
            val wnList = getAllTypeDevice(ThingDeviceActiveModeEnum.WN)
            var isWnActiving = false
            if (wnList.isNotEmpty()) {
                for (wn in wnList) {
                    if (wn.isActiving) {
                        isWnActiving = true
                        break
                    }
                }
            }

            if (isWnActiving) {
                return
            }
        }

        // Mesh rows need the mesh network to exist first. On success the mesh client is stopped
        // before activation starts; on failure the row is marked failed and not retried here.
        if (bean.isSigMeshSubOrMeshSubOrMeshGW) {
            if (bean.isSupport(ThingDeviceActiveModeEnum.SIGMESH_SUB)) {
                SDKOperateManager.queryAndCreateSigMeshNetwork(callback = object : IThingResultCallback<SigMeshBean> {
                    override fun onSuccess(result: SigMeshBean) {
                        ThingActivatorDeviceCoreKit.getSigMeshClient().stopClient()
                        val builder = ThingDeviceActiveBuilder().setSigmeshNetwork(result)
                        realActiveDevice(bean, builder)
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        mView.itemFailureEffect(listOf(bean))
                    }
                })
            } else {
                SDKOperateManager.queryAndCreateMeshNetwork(callback = object : IThingResultCallback<BlueMeshBean> {
                    override fun onSuccess(result: BlueMeshBean?) {
                        ThingActivatorDeviceCoreKit.getBlueMeshClient().stopClient()
                        val builder = ThingDeviceActiveBuilder()
                            .setCurrentMeshBean(result)
                        realActiveDevice(bean, builder)
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        mView.itemFailureEffect(listOf(bean))
                    }
                })
            }
        } else {
            realActiveDevice(bean, ThingDeviceActiveBuilder())
        }

    }

    /**
     * 多模设备批次配网(只针对于手动点击情景判定),是否可以点击配网:
     * 1 正在配网的设备有多模设备
     * 2 配网中的多模设备,未连接上wifi(还在连接蓝牙阶段)
     */
    private fun canMultBleBatchActive(): Boolean {
        // A multi-mode row may join a MULT_BLE batch only when a MULT_MODE or MULT_BLE row is
        // activating, the view model runs a MULT_BLE batch in MULT_BLE mode, no Wi-Fi is known and
        // the user pressed skip. All four must hold.
        val allData = mView.allData
        var isActivingMultModeDevice: Boolean
        val activingMultModeDeviceList = allData.filter {
            isActivingMultModeDevice = it.isActiving && (it.isSupport(ThingDeviceActiveModeEnum.MULT_MODE) || it.isSupport(ThingDeviceActiveModeEnum.MULT_BLE))
            isActivingMultModeDevice
        }
        logi("activingMultModeDeviceList = ${activingMultModeDeviceList.size}")

        var isaActivedBle = false
        if (mSearchActiveViewModel.isMutilBleBatchActiving() && mSearchActiveViewModel.getCurrentBlueActiveMode() == ThingDeviceActiveModeEnum.MULT_BLE) {
            isaActivedBle = true
        }

        logi("bleBatchActiving = ${mSearchActiveViewModel.isMutilBleBatchActiving()} , currentBlueActiveMode = ${mSearchActiveViewModel.getCurrentBlueActiveMode()}")
        logi("isaActivedBle = $isaActivedBle , isClickSkip = ${mView.isClickSkip}")

        return activingMultModeDeviceList.isNotEmpty()
                && isaActivedBle
                && !hasWifiInfo()
                && mView.isClickSkip
    }

    /**
     * Counts as a first success when another component already set
     * `isMultModeFirstActivateSuccess`, more than one multi-mode row is listed, and a password is
     * stored for the current SSID. Nothing is reset here once `firstSuccess` is true.
     */
    private fun recordFirstBleWifiSuccess() {
        if (isMultModeFirstActivateSuccess && !firstSuccess) {
            val multiDevicelist = mView.allAvailableData.filter { it.isMultiModeDevice }
            if (multiDevicelist.size > 1) {
                val wifiName = mView.wifiName()
                val pass = ThingSecurityPreferenceGlobalUtil.getString("THING_WIFI_PASSWD" + wifiName)
                if (!TextUtils.isEmpty(pass)) {
                    firstSuccess = true
                }
            }
        }
    }

    /**
     * Looks for a non-failed async row that is activating; the first match returns true.
     */
    private fun hasDeviceActiveNow(): Boolean {
        val allData = mView.allData

        allData.filter { !it.isFailure}
            .forEach {
                if (it.isASyncDevice && it.isActiving) {
                    logi("hasDeviceActiveNow --- " + it.deviceName)
                    return true
                }
            }
        return false
    }

    /**
     * 是否有设备在搜索
     */
    internal fun isDeviceSearchingNow(): Boolean {
        // True while a non-failed Wi-Fi row is searching for networks; `goNextDeviceActivate` and
        // `preActive` then hold back async rows.
        val allData = mView.allData

        allData.filter{!it.isFailure}.forEach {
            if (it.isNeedWifiDevice && it.isSearchWifi) {
                return true
            }
        }
        return false
    }

    /**
     * Same check as `hasDeviceActiveNow` but ignores multi-mode rows and does not skip failed
     * ones, so multi-mode batches can overlap each other.
     */
    private fun hasDeviceActiveNowWithoutMulti(): Boolean {
        val allData = mView.allData
        allData.forEach {
            if (it.isASyncDevice && it.isActiving && !it.isMultiModeDevice) {
                return true
            }
        }
        return false
    }

    /**
     * Timeout in seconds for a mesh group, from 120. Sigmesh adds 30 per device beyond 3, other
     * meshes 15 per device beyond 5, and the result is capped at 600. Examples: 5 sigmesh rows
     * give 120 + 2 * 30 = 180; 20 give 630, capped to 600; 8 mesh rows give 165. The list must be
     * non-empty.
     */
    private fun getSigmeshOrMeshTimeOut(dataList: List<ThingDisplayActiveBean>): Long {
        var timeOut = 120L
        if (dataList[0].isSupport(ThingDeviceActiveModeEnum.SIGMESH_SUB)) {
            if (dataList.size > 3) {
                timeOut += ((dataList.size - 3) * 30).toLong()
            }
        } else {
            if (dataList.size > 5) {
                timeOut += ((dataList.size - 5) * 15).toLong()
            }
        }
        if (timeOut > 600) {
            timeOut = 600
        }
        return timeOut
    }

    /**
     * Each of these four forwards its text unchanged to the matching one-letter helper imported
     * above.
     */
    private fun logi(info: String) {
        i(info)
    }

    internal fun loge(info: String) {
        e(info)
    }

    private fun logd(info: String) {
        d(info)
    }

    private fun logw(info: String) {
        w(info)
    }

    /**
     * Builds and starts the activation for a row. It picks the mode, adds Wi-Fi credentials when
     * an SSID is known, sets the gateway, context, scan bean, a 120 s timeout and the space id.
     * Group modes then collect all their rows into one request and return early if none qualify.
     * Single modes record the chosen mode on the row. The rows are shown as processing.
     */
    private fun realActiveDevice(bean: ThingDisplayActiveBean, builder: ThingDeviceActiveBuilder) {
        val currentBean = bean.scanDeviceBean
        val activeModeList = currentBean.supprotActivatorTypeList
        // Mode priority: LIGHTNING, SUB, EZ, FREE_PASS, then a BLE_WIFI_BATCH request from the
        // builder, then BLE_WIFI for wired devices using BLE_WIFI, else the first listed mode.
        // Example: a row listing [BLE_WIFI, EZ] activates as EZ.
        var currentMode = when {
            activeModeList.contains(ThingDeviceActiveModeEnum.LIGHTNING) -> ThingDeviceActiveModeEnum.LIGHTNING
            activeModeList.contains(ThingDeviceActiveModeEnum.SUB) -> ThingDeviceActiveModeEnum.SUB
            activeModeList.contains(ThingDeviceActiveModeEnum.EZ) -> ThingDeviceActiveModeEnum.EZ
            activeModeList.contains(ThingDeviceActiveModeEnum.FREE_PASS) ->ThingDeviceActiveModeEnum.FREE_PASS
            builder.activeModel == ThingDeviceActiveModeEnum.BLE_WIFI_BATCH -> builder.activeModel
            activeModeList.contains(ThingDeviceActiveModeEnum.BLE_WIRED) && bean.isBleWiredDeviceUseBleWifi() -> ThingDeviceActiveModeEnum.BLE_WIFI
            else -> currentBean.supprotActivatorTypeList[0]
        }
        i("realActiveDevice --- ,activeModel:${ builder.activeModel } realActiveDevice, $bean ")
        val ssid = mView.wifiName()
        // Without an SSID, MULT_MODE is switched to MULT_BLE, the Bluetooth-only batch, and no
        // credentials are set.
        if (TextUtils.isEmpty(ssid)) {
            if (currentMode == ThingDeviceActiveModeEnum.MULT_MODE) {
                currentMode = ThingDeviceActiveModeEnum.MULT_BLE
            }
        } else {
            builder.setSsid(mView.wifiName()).setPassword(mView.wifiPassword())
        }
        // Without gateway plug-and-play, a ZIGBEE_SUB row is activated through the SUB session.
        if(currentMode ==  ThingDeviceActiveModeEnum.ZIGBEE_SUB && !getGatewayIsSupportPlugPlay()){
            currentMode = ThingDeviceActiveModeEnum.SUB
        }
        // Matter discovery uses the thread gateway picked by the user, which may be null; all
        // other modes use the page's gateway id.
        builder.setGwId(
            if (currentMode == ThingDeviceActiveModeEnum.MATTER_DISCOVERY) mMatterGwId else mGatewayId
        )
        builder.setContext(mContext)
            .setActivatorScanDeviceBean(currentBean)
            .setTimeOut(120L)
            .setActiveModel(currentMode)
            .setRelationId(SDKOperateManager.getSpaceId())
        i("presenter --- realActiveDevice, $currentMode")
        when (currentMode) {
            ThingDeviceActiveModeEnum.LIGHTNING -> {
                // One lightning session covers every lightning row, with a 120 s timeout.
                val activeBeanList = getAllTypeDevice(currentMode)
                if (activeBeanList.isEmpty()) {
                    return
                }
                val subDeviceList = activeBeanList.map {
                    it.scanDeviceBean
                }.toMutableList()
                builder.setTimeOut(120L)
                builder.setLightningSearchBeans(subDeviceList)
                mSearchActiveViewModel.startActive(builder)
                mView.itemProcessEffect(activeBeanList)
            }

            // The SUB session lists every SUB row. Without plug-and-play, ZIGBEE_SUB rows that
            // lack SUB are added first, so all ZigBee children pair through the gateway together.
            // Nothing starts when the list is empty.
            ThingDeviceActiveModeEnum.SUB -> {
                // Without plug-and-play support, ZigBee sub devices that do not support SUB join the SUB activation
                val resultList = mutableListOf<ThingDisplayActiveBean>()
                val zigbeeSubList = getAllTypeDevice(ThingDeviceActiveModeEnum.SUB)
                if(!getGatewayIsSupportPlugPlay()){
                    val filterSource = getAllTypeDevice(ThingDeviceActiveModeEnum.ZIGBEE_SUB)
                    val filteredList = filterSource.filter {
                        !it.isSupport(ThingDeviceActiveModeEnum.SUB)
                    }
                    resultList.addAll(filteredList)
                }
                resultList.addAll(zigbeeSubList)
                if(resultList.isEmpty()){
                    return
                }
                mView.itemProcessEffect(resultList)
                builder.setSubSearchBeans(resultList.map { it.scanDeviceBean }.toList())
                mSearchActiveViewModel.startActive(builder)
            }

            ThingDeviceActiveModeEnum.SIGMESH_SUB -> {
                // Sigmesh collects activatable and addible rows. The timeout grows with their
                // number, and the view shows it on each row.
                val filterSource = getAllTypeDevice(currentMode)
                val subList = filterSource.filter {
                    it.isActivatable()||it.isAddible()
                }
                if (subList.isEmpty()) {
                    return
                }
                val subDeviceList = subList.map {
                    it.scanDeviceBean
                }.toMutableList()
                val sigmeshOrMeshTimeOut = getSigmeshOrMeshTimeOut(subList)
                mView.itemProcessEffect(subList,sigmeshOrMeshTimeOut.toInt())
                builder.setMeshSearchBeans(subDeviceList)
                builder.setTimeOut(sigmeshOrMeshTimeOut)
                mSearchActiveViewModel.startActive(builder)
            }
            ThingDeviceActiveModeEnum.MESH_SUB ->  {
                // Mesh collects only activatable rows; the same scaled timeout goes to both the
                // session and the row display.
                val filterSource = getAllTypeDevice(currentMode)
                val subList = filterSource.filter {
                    it.isActivatable()
                }
                if (subList.isEmpty()) {
                    return
                }
                val subDeviceList = subList.map {
                    it.scanDeviceBean
                }.toMutableList()
                builder.setMeshSearchBeans(subDeviceList)
                val meshOrSigmeshTimeout = getSigmeshOrMeshTimeOut(subList)
                builder.setTimeOut(meshOrSigmeshTimeout)
                mSearchActiveViewModel.startActive(builder)
                mView.itemProcessEffect(subList,meshOrSigmeshTimeout.toInt())
            }
            // BLE_CAT1 activates alone and records its mode on the row.
            ThingDeviceActiveModeEnum.BLE_CAT1 -> {
                mSearchActiveViewModel.startActive(builder)
                bean.selectedActiveModeEnum = currentMode
                mView.itemProcessEffect(arrayListOf(bean))
            }
            ThingDeviceActiveModeEnum.BLE_WIFI,
            ThingDeviceActiveModeEnum.MULT_MODE,
            ThingDeviceActiveModeEnum.SINGLE_BLE,
            ThingDeviceActiveModeEnum.BLE_WIFI_BLE_FIRST -> {
                // These single-device Bluetooth modes record the chosen mode on the row, which
                // `cancelActiveDevice` later reads to pick how to cancel.
                mSearchActiveViewModel.startActive(builder)
                bean.selectedActiveModeEnum = currentMode
                mView.itemProcessEffect(arrayListOf(bean))
            }

            ThingDeviceActiveModeEnum.BEACON -> {
                val filterSource = getAllTypeDevice(currentMode)
                val activeList = filterSource.filter {
                    it.isActivatable()
                }
                if (activeList.isEmpty()) {
                    return
                }
                val beanList = activeList.map { it.scanDeviceBean }.toMutableList()
                // Beacon timeout is 5 s per device with a 120 s floor. Example: 30 beacons give
                // 150 s and 10 give 120 s.
                builder.setTimeOut(maxOf(beanList.size * 5L, 120L))
                builder.setMeshSearchBeans(beanList)
                mView.itemProcessEffect(activeList, builder.timeOut.toInt())
                mSearchActiveViewModel.startActive(builder)
            }

            ThingDeviceActiveModeEnum.BLE_WIFI_BATCH -> {
                // Every remaining multi-mode row is tagged BLE_WIFI_BATCH. A running batch is
                // resumed with them, otherwise a new batch starts, so one batch session is used at
                // a time.
                val activeBeanList = getRemainingBatchMultiDevice()
                if (activeBeanList.isEmpty()){
                    return
                }
                val scanDeviceList = mutableListOf<ThingActivatorScanDeviceBean>()
                activeBeanList.forEach { itemBean ->
                    itemBean.selectedActiveModeEnum = ThingDeviceActiveModeEnum.BLE_WIFI_BATCH
                    scanDeviceList.add(itemBean.scanDeviceBean)
                }
                d("startActive BLE_WIFI_BATCH  scanDeviceList  ${scanDeviceList.size}")
                builder.setMeshSearchBeans(scanDeviceList)
                if (mSearchActiveViewModel.isMutilModeBatchActiving()) {
                    val resumeActiveBuilder = ThingResumeActiveBuilder(scanDeviceList)
                    resumeActiveDevices(ThingDeviceActiveModeEnum.BLE_WIFI_BATCH, resumeActiveBuilder)
                }else{
                    mSearchActiveViewModel.startActive(builder)
                }
                mView.itemProcessEffect(activeBeanList)
            }
            ThingDeviceActiveModeEnum.MULT_BLE -> {
                // Same pattern for MULT_BLE: tag every remaining multi-mode/MULT_BLE row, then
                // resume a running MULT_BLE batch or start one.
                val activeBeanList = getRemainingBatchMultiBleDevice()
                if (activeBeanList.isEmpty()){
                    return
                }
                val scanDeviceList = mutableListOf<ThingActivatorScanDeviceBean>()
                activeBeanList.forEach { itemBean ->
                    itemBean.selectedActiveModeEnum = ThingDeviceActiveModeEnum.MULT_BLE
                    scanDeviceList.add(itemBean.scanDeviceBean)
                }
                i("startActive MULT_BLE  scanDeviceList  ${scanDeviceList.size}")
                builder.setMeshSearchBeans(scanDeviceList)
                if (mSearchActiveViewModel.isMutilBleBatchActiving()) {
                    val resumeActiveBuilder = ThingResumeActiveBuilder(scanDeviceList)
                    resumeActiveDevices(ThingDeviceActiveModeEnum.MULT_BLE, resumeActiveBuilder)
                } else {
                    mSearchActiveViewModel.startActive(builder)
                }
                mView.itemProcessEffect(activeBeanList)
            }
            else -> {
                // Any other mode activates only this row with the common builder settings.
                mSearchActiveViewModel.startActive(builder)
                mView.itemProcessEffect(arrayListOf(bean))
            }
        }
    }

    /**
     * Asks the core kit to move these ZigBee sub devices back to the older activation model. Both
     * outcomes are ignored, so callers get no result.
     */
    fun resetZigbeeSub2OldActiveMode(list : List<ThingActivatorScanDeviceBean>){
        ThingActivatorCoreKit.getActiveManager().changeZigBeeSubToOldModel(
            list, object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                }

                override fun onSuccess() {
                }
            })
    }

    /**
     * `EZ_SCAN_DURATION_TIME` is in milliseconds (120000). `SWITCH_WIFI_TIMEOUT` is the 20000
     * timeout given to device Wi-Fi list requests.
     */
    private companion object {
        // EZ扫描超时时间
        private const val EZ_SCAN_DURATION_TIME = 2 * 60 * 1000L
        private const val SWITCH_WIFI_TIMEOUT = 20000L
    }
}
