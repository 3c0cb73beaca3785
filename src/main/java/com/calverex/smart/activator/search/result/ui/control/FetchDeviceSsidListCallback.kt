/*
 * Converts the Wi-Fi list reported by the device into WiFiScanResult entries and hands them to the
 * request callback. Each entry uses the SSID for both name fields, fixed values of 1 for two
 * fields, and the entry's own security type and signal strength. An empty list yields an empty
 * result.
 */
package com.calverex.smart.activator.search.result.ui.control

import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean
import com.calverex.smart.activator.input.wifi.inter.WifiRequestCallback
import com.calverex.smart.activator.search.result.util.i
import com.calverex.smart.sdk.bean.WiFiScanResult

/**
 * @Description 获取ssid列表回调
 */
internal class FetchDeviceSsidListCallback(private val callback: WifiRequestCallback): (List<ThingActiveWifiInfoBean>) -> Unit {
    override fun invoke(list: List<ThingActiveWifiInfoBean>) {
        i("fetchDeviceSsidListByRefresh update $list")
        callback.onRequestCallback(
            list.map {
                WiFiScanResult(
                    it.sec,
                    it.ssid,
                    it.ssid,
                    1,
                    1,
                    it.rssi
                )
            }.toMutableList()
        )
    }
}
