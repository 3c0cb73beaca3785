package com.calverex.smart.activator.search.result.ui.control

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calverex.smart.activator.core.kit.active.resumeactive.ThingResumeActiveBuilder
import com.calverex.smart.activator.core.kit.bean.SuccessDeviceMoreInfoBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.builder.ThingActivatorScanBuilder
import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.search.result.R
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.ui.inter.ISearchDeviceListView
import com.calverex.smart.activator.search.result.util.e
import com.calverex.smart.activator.search.result.util.i
import com.calverex.smart.activator.search.result.util.isMultModeFirstActivateSuccess
import com.calverex.smart.activator.search.result.util.setMultModeFirstActivateSuccess
import com.calverex.smart.activator.search.result.viewmodel.SearchActiveViewModel
import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit
import com.calverex.smart.activator.ui.kit.utils.getString
import com.calverex.smart.android.ble.api.ScanType
import com.calverex.smart.api.MicroContext
import com.calverex.smart.sdk.bean.DeviceBean

class SearchDeviceListPresenter(
    internal val mView: ISearchDeviceListView,
    internal val mSearchActiveViewModel: SearchActiveViewModel,
) {

    private var firstSuccess = false

    private var bleWiredDevice: ThingDisplayActiveBean? = null

    /**
     * successDevice MoreInfo
     */
    private val _successDeviceMoreInfoGuideLiveData = MutableLiveData<SuccessDeviceMoreInfoBean>()

    private var mGatewayBean: DeviceBean? = null
    val successDeviceMoreInfoGuideLiveData: LiveData<SuccessDeviceMoreInfoBean>
        get() = _successDeviceMoreInfoGuideLiveData

    internal val successUuidList = mutableListOf<String>()

    internal fun successLogic(activeMsg: Triple<ThingDeviceActiveModeEnum?,
            DeviceBean, SuccessDeviceMoreInfoBean?>) {

        val activeViewModel = activeMsg.first
        val activeDevice = activeMsg.second
        val successDeviceMoreInfo = activeMsg.third

        i("livedata , activeViewModel = ${activeViewModel}" +
                ",activeDeviceName = ${activeDevice.getName()}," +
                "${activeDevice.nodeId},${activeDevice.getUuid()},${activeDevice.devId}")


        // A repeat success report for a device already in the success list returns here, before
        // any UI update, Wi-Fi save or scan. It matches on devId when one is stored, or on the
        // uuid.
        val isInList= mView.successData.any {
            val successDevId = it.successDevId
            (!successDevId.isNullOrEmpty() && TextUtils.equals(successDevId, activeDevice?.devId))
                    || TextUtils.equals(successDevId, activeDevice.uuid)
        }

        if (isInList) {
            e("current device is already success in list!!!,id = ${activeDevice.devId}")
            return
        }
        // A null mode means the success did not come from a local activation mode (logged as
        // MQTT); only these uuids are recorded in successUuidList.
        if (activeViewModel == null) {
            i("success by mqtt!")
            val uuid = activeDevice.getUuid()
            successUuidList.add(uuid)
        }
        var currentData = getCurrentDataInList(activeDevice, activeViewModel)
        if (currentData == null) {
            i("currendata is new one !")
            currentData = ThingDisplayActiveBean(activeDevice)
        }

        refreshMoreGuideInfo(successDeviceMoreInfo)
        currentData.successDeviceMoreInfoBean = successDeviceMoreInfo
        if (!TextUtils.isEmpty(activeDevice.getName()))
            currentData.deviceName = activeDevice.getName()

        if (!TextUtils.isEmpty(activeDevice.iconUrl))
            currentData.deviceIcon = activeDevice.iconUrl
        mView.itemSuccessEffect(currentData)
        saveWifiInfo(currentData, activeDevice)
        dismissCancelMatterDeviceDialog(currentData)
        // This is the field the duplicate check at the top reads, so later reports for the same
        // device are dropped once it is set.
        currentData.successDevId = activeDevice.devId

        // The EZ scan starts only for a multi-mode device whose wifiEnableState is not 1, and only
        // when the view model asks for it.
        if (mSearchActiveViewModel.isNeedStartEzScan && currentData.isMultiModeDevice
            && activeDevice.wifiEnableState != 1) {
            startEZScan()
        }

        // 如果是组合设备，根据激活结果决定后续处理
        if (currentData.isMultiModeDevice) {
            // While a batch multi-mode activation is still running, the remaining devices are
            // resumed and the method returns without calling goNextDeviceActivate. The batch
            // drives its own continuation.
            if (activeViewModel == ThingDeviceActiveModeEnum.BLE_WIFI_BATCH && mSearchActiveViewModel.isMutilModeBatchActiving) {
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
                    // In batch use, only the first multi-mode success without wifiEnableState 1
                    // sets these flags; later successes leave them unchanged.
                    setFirstSuccess(true)

                    /**
                     * 标记第一个配网成功
                     */
                    if (!isMultModeFirstActivateSuccess()) {
                        setMultModeFirstActivateSuccess(true)
                    }
                }
            }
        }
        // Every success path except the batch resume above advances to the next device.
        goNextDeviceActivate()
    }

    fun refreshMoreGuideInfo(successDeviceMoreInfoBean: SuccessDeviceMoreInfoBean?) {
        // With no bean or no moreConfigGuide, the LiveData keeps its previous value. postValue
        // lets this run off the main thread; if several posts arrive before dispatch, only the
        // last is delivered.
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

    fun getGatewayIsSupportPlugPlay(): Boolean {
        if (mGatewayBean == null) {
            return false;
        }
        // This returns false when no gateway has been set, and true only for status 2.
        return mGatewayBean!!.zigBeeBleSubEnableStatus == 2
    }

    /**
     * 2 * 60 * 1000L = 120000 ms, so the EZ scan times out after two minutes.
     */
    private companion object {
        // EZ扫描超时时间
        private const val EZ_SCAN_DURATION_TIME = 2 * 60 * 1000L
    }

    private fun startEZScan() {
        // This is checked again here because failureDisplayLogic also calls this method.
        if(!mSearchActiveViewModel.isNeedStartEzScan){
            logi("startEZScan isNeedStartEzScan:false")
            return
        }
        logi("startEZScan")

        mSearchActiveViewModel.startScan(ThingActivatorScanBuilder().apply {
            setContext(MicroContext.getApplication())
            // SSID, password and token are passed only when non-null; otherwise the builder keeps
            // its own values.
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

    internal fun failureDisplayLogic(
        errorCode: String,
        activeMode: ThingDeviceActiveModeEnum,
        id: String,
        isCanRetry: Boolean,
        msg: String?,
        errDesc: String? = null,
        limitBean: ThingDeviceActiveLimitBean? = null,
    ) {
        // The timeout text is the fallback message whenever no branch below replaces it.
        var errorInfo: String? = getString(R.string.thing_activator_add_device_timeout)
        e(
            "failureDisplayLogic ----- , errorcode = " +
                    "${errorCode},activeMode = ${activeMode}" +
                    "  uuid: " + id
        );

        // A Wi-Fi or router error code blocks the EZ scan at the end of this method.
        var isWifiErrorCode = false;
        when (activeMode) {
            ThingDeviceActiveModeEnum.MATTER_DISCOVERY -> {
                // Matter items take their message from the error-code mapping title, not from
                // errorInfo.
                getAllTypeDevice(activeMode).forEach {
                    if (TextUtils.equals(it.uniqueId, id)) {
                        dismissCancelMatterDeviceDialog(it)
                        it.errorCode = errorCode
                        it.errorMsg = ErrorCodeMappingController.getErrorInfoByCode(errorCode).errorTitle
                        mView.itemFailureEffect(arrayListOf(it))
                    }
                }
            }
            // Every SUB device is marked failed, whatever the id.
            ThingDeviceActiveModeEnum.SUB -> {
                val deviceList = getAllTypeDevice(activeMode)
                if (TextUtils.equals(errorCode, ThingDeviceActiveErrorCode.SUB_DEV_OVER_LIMIT.errorCode)) {
                    errorInfo = String.format(
                        getString(R.string.thing_activator_zigbeesub_limit_tip),
                        mGatewayBean?.name
                    )
                }
                deviceList.forEach {
                    it.errorMsg = errorInfo
                    it.errorCode = errorCode
                }
                mView.itemFailureEffect(deviceList)
            }
            // Each LIGHTNING device gets its own failure effect call.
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
                        // If errDesc is null, the timeout text is kept.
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
                        // A wrong password also clears the stored Wi-Fi info.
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
                        // A custom failure shows msg, or the timeout text when msg is null.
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
                    if (limitBean != null) {
                        // The limit data fills only empty fields; it never overwrites an id or
                        // name already present.
                        if (TextUtils.isEmpty(it.successDevId) && !limitBean.id.isNullOrEmpty()) {
                            it.successDevId = limitBean.id
                        }
                        if (TextUtils.isEmpty(it.deviceName) && !limitBean.name.isNullOrEmpty()) {
                            it.deviceName = limitBean.name
                        }
                    }
                }
                // A retryable error goes to retry first, except for SIGMESH_SUB, which never
                // retries here.
                if (isCanRetry && activeMode != ThingDeviceActiveModeEnum.SIGMESH_SUB) {
                    mView.itemRetryEffect(list)
                } else if (realIsBleWired(activeMode, list)) {
                    // This is cleared so that resetBlueWiredDeviceStatus returns early afterwards.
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
                            // The chosen mode is cleared, so the retried item has no mode
                            // selected.
                            it.selectedActiveModeEnum = null
                        }
                        mView.itemRetryEffect(list)
                    }
                } else {
                    mView.itemFailureEffect(list)
                }
            }
        }
        // This lookup uses the same uniqueId match as above. The flow moves on only when the
        // device cannot be added or supports BLE_WIRED; otherwise it waits on this device.
        val failureBean = mView.allData.firstOrNull { return@firstOrNull TextUtils.equals(it.uniqueId, id) }
        logi("current failureDevice = $failureBean")
        // 如果不可激活，就切换下一个设备激活
        if (failureBean != null && (!failureBean.isAddible || failureBean.isSupport(ThingDeviceActiveModeEnum.BLE_WIRED))) {
            goNextDeviceActivate()
        } else {
            logi("current device is Addible!")
        }

        if (!isWifiErrorCode && mSearchActiveViewModel.isNeedStartEzScan) {
            logi("no Wifi ErrorCode and isNeedStartEzScan")
            startEZScan()
        }
    }

    /**
     * A stored BLE wired device without an error message is shown as cancelled, and with one as
     * retry. It is then cleared and the flow moves to the next device.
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
}
