package com.calverex.smart.activator.core.kit.bean

/** A Wi-Fi network a device (or the phone) sees: its name, whether it needs a password (1/0), its signal. */
data class ThingActiveWifiInfoBean(
    var ssid: String? = null,
    var needPwd: Int = 0,
    var quality: Int = 0,
    /** the signal in dBm */
    var rssi: Int = 0,
    /** the security, 0: open */
    var sec: Int = 0
) : java.io.Serializable
