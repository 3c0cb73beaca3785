package com.calverex.smart.activator.device.guide.viewmodel

import android.app.Application
import android.os.SystemClock
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.core.kit.bean.ApnInfoActiveBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanFailureBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanKey
import com.calverex.smart.activator.core.kit.builder.ThingActivatorScanBuilder
import com.calverex.smart.activator.core.kit.callback.ThingActivatorScanCallback
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType
import com.calverex.smart.activator.core.kit.listener.IResultResponse
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.android.ble.api.ScanType

/**
 * The hotspot (AP), router broadband and 4G gateway pages' shared state: the network and token
 * the device is to get, the hotspot's security config, the APN entered for a 4G gateway, the time
 * left of the pairing window, and a Bluetooth scan that offers devices found meanwhile.
 */
class HotspotConnectViewModel(application: Application) : AndroidViewModel(application) {

    var ssid: String? = null
    var pass: String? = null
    var token: String? = null
    var uuid: String? = null
    var securityConfig: String? = null
    var linkMode: ConfigModeEnum? = null

    private var apnInfo: ApnInfoActiveBean? = null
    val apnInfoActiveBean: ApnInfoActiveBean?
        get() = apnInfo

    val scanDevice = MutableLiveData<ThingActivatorScanDeviceBean>()
    val loadingLiveData = MutableLiveData<Boolean>()

    private val startTime = SystemClock.elapsedRealtime()
    private var scanKey: ThingActivatorScanKey? = null

    /** Seconds left of the pairing window that opened with this page. */
    val surplusTime: Long
        get() = (ACTIVE_TIME - (SystemClock.elapsedRealtime() - startTime) / 1000).coerceAtLeast(0)

    fun setApnInfoActiveBean(bean: ApnInfoActiveBean?) {
        apnInfo = bean
    }

    /** Asks the cloud for the hotspot's security config (loading shown meanwhile). */
    fun getSecurityConfig_2() {
        loadingLiveData.value = true
        ThingActivatorCoreKit.getCommonBizOpt().getSecurityConfig(object : IResultResponse<String> {
            override fun onSuccess(result: String?) {
                securityConfig = result
                loadingLiveData.postValue(false)
            }

            override fun onError(errorCode: String?, errorMsg: String?) {
                loge("getSecurityConfig errorCode = $errorCode, errorMsg = $errorMsg")
                loadingLiveData.postValue(false)
            }
        })
    }

    /** Scans for Bluetooth devices in pairing mode (once); each one found is offered. */
    fun startScanEnable() {
        if (scanKey != null) {
            return
        }
        logi("HotspotConnectViewModel startScanEnable")
        scanKey = ThingActivatorCoreKit.getScanDeviceManager().startScan(
            ThingActivatorScanBuilder().apply {
                context = getApplication<Application>()
                scanTypeList = arrayListOf(ThingActivatorScanType.BLUETOOTH)
                blueScanDeviceTypeList = arrayListOf(ScanType.SINGLE)
                millisTimeOut = ACTIVE_TIME * 1000
            },
            object : ThingActivatorScanCallback {
                override fun deviceFound(deviceBean: ThingActivatorScanDeviceBean) {
                    scanDevice.postValue(deviceBean)
                }

                override fun deviceUpdate(deviceBean: ThingActivatorScanDeviceBean) {}

                override fun deviceRepeat(deviceBean: ThingActivatorScanDeviceBean) {}

                override fun scanFinish() {}

                override fun scanFailure(failureBean: ThingActivatorScanFailureBean) {}
            })
    }

    /** Stops the scan. */
    fun destroy() {
        scanKey?.let { ThingActivatorCoreKit.getScanDeviceManager().stopScan(it) }
        scanKey = null
    }

    override fun onCleared() {
        super.onCleared()
        destroy()
    }

    companion object {
        private const val ACTIVE_TIME = 120L
    }
}
