package com.calverex.smart.activator.input.wifi.inter

import com.calverex.smart.sdk.bean.WiFiScanResult

/** The networks a device heard, as a refresh of the Wi-Fi list asked for them. */
interface WifiRequestCallback {
    fun onRequestCallback(wifiList: List<WiFiScanResult>?)
}
