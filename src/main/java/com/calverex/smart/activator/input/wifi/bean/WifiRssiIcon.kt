package com.calverex.smart.activator.input.wifi.bean

import com.calverex.smart.activator.input.wifi.R

/** The Wi-Fi strength icon of a signal level (1 weakest .. 4 strongest). */
enum class WifiRssiIcon(val resId: Int) {
    STRENGTH_NONE(R.drawable.activator_wifi_strength_none),
    STRENGTH_1(R.drawable.activator_wifi_strength_1),
    STRENGTH_2(R.drawable.activator_wifi_strength_2),
    STRENGTH_3(R.drawable.activator_wifi_strength_3),
    STRENGTH_4(R.drawable.activator_wifi_strength_4)
}
