package com.calverex.smart.activator.input.wifi.inter

/**
 * How the Wi-Fi input page was closed.
 */
enum class InputWifiClickTypeEnum {
    CONFIRM,
    CANCEL,
    SKIP,
    NOT_FIND_WIFI,
    MIX_FREQ
}
