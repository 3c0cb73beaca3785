package com.calverex.smart.activator.home.entrance.autoscan.action

import android.text.TextUtils
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.input.wifi.inter.InputWifiCallback
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil

/**
 * The auto scan's Wi-Fi row opened the Wi-Fi input page: a confirmed network's password is kept for
 * the auto scan (the view model reads it per network as THING_AUTOSCAN_WIFI_PASSWD + ssid, and the
 * Wi-Fi row then shows the network as set up).
 */
class JumpWifiInputCallback : InputWifiCallback {
    override fun wifiInfo(ssid: String?, password: String?, clickType: InputWifiClickTypeEnum) {
        logi("auto scan wifi input: $ssid, $clickType")
        if (clickType == InputWifiClickTypeEnum.CONFIRM && !TextUtils.isEmpty(ssid)) {
            ThingSecurityPreferenceGlobalUtil.set("THING_AUTOSCAN_WIFI_PASSWD$ssid", password ?: "")
        }
    }
}
