package com.calverex.smart.camera.wifiswitch.bean

/**
 * A Wi-Fi network as the camera reports it: its name and the signal (0..100) the camera measures.
 */
class WifiValueBean {
    var ssid: String? = null
    var signal: Int = 0
}
