package com.calverex.smart.activator.input.wifi.inter

/**
 * Told what the Wi-Fi input page ended with: the network and password, and which button closed it.
 */
interface InputWifiCallback {
    fun wifiInfo(ssid: String?, password: String?, clickType: InputWifiClickTypeEnum)
}
