/*
 * Receives the Wi-Fi entry result and forwards the SSID and password to the callback held in
 * InputWifiOpenTransit, with null turned into an empty string. It then clears that callback so it
 * fires only once.
 */
package com.calverex.smart.activator.plug.mesosphere.impl

import com.calverex.smart.activator.input.wifi.inter.InputWifiCallback
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum

class WifiChangeOperateCallback : InputWifiCallback {
    override fun wifiInfo(ssid: String?, password: String?, clickType: InputWifiClickTypeEnum) {
        InputWifiOpenTransit.inputWifiCallback?.wifiInfo(ssid?:"",password?:"")
        InputWifiOpenTransit.inputWifiCallback = null
    }
}
