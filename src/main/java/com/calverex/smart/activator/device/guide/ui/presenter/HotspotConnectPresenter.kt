/*
 * Collects a Wi-Fi scan result in the background and later reports to analytics whether a
 * supported device hotspot was nearby. initScan must run before ignoreBuried, because until a scan
 * succeeds the stored list is null and the report carries the no-result value.
 */
package com.calverex.smart.activator.device.guide.ui.presenter

import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit
import com.calverex.smart.activator.ui.kit.utils.BindDeviceUtils
import com.calverex.smart.android.common.scanhelper.WifiScanHelper
import com.calverex.smart.android.common.scanhelper.bean.WifiScanBean
import com.calverex.smart.sdk.ThingBaseSdk
import com.calverex.smart.sdk.api.IThingDataCallback

class HotspotConnectPresenter {

    companion object {
        private const val TAG = "HotspotConnectPresenter"
    }

    private var mScanBeanList: List<WifiScanBean>? = null

    fun initScan() {
        // Stops any running scan so that only the new one feeds the stored list.
        WifiScanHelper.getInstance().stopScan()
        WifiScanHelper.getInstance().startScanWithType(
            ThingBaseSdk.getApplication().applicationContext,
            4,
            object : IThingDataCallback<List<WifiScanBean>> {
                override fun onSuccess(data: List<WifiScanBean>) {
                    mScanBeanList = data
                }

                // On error the previous list, if any, is kept.
                override fun onError(errorCode: String?, errorMessage: String?) {
                    logi("errorCode $errorCode / errorMsg = $errorMessage", TAG)
                }
            })
    }

    /**
     * An empty list makes any return false, so the report is 0 rather than 2.
     */
    fun ignoreBuried() {
        logd("buried", TAG)
        // Whether a supported device hotspot was among the scanned Wi-Fi networks: 1 if so, 0 if not, 2 if there is no scan result.
        val result = mScanBeanList?.any {
            BindDeviceUtils.isSuitableAP(
                ThingBaseSdk.getApplication(),
                it.ssid
            )
        }
        ThingActivatorEventPointsUploadKit.getInstance()
            .apPageApInAroundWifi(if (result == true) 1 else if (result == false) 0 else 2)
    }
}
