package com.calverex.smart.activator.input.wifi.inter

/** Asks the caller of the Wi-Fi input page for a fresh list of the networks its device hears. */
interface InputWifiRefreshRequest {
    fun request(type: String, callback: WifiRequestCallback)
}
