/*
 * Pairs each trait constant with the lowercase string code stored in its code property.
 */
package com.calverex.smart.google.home.api.bean

enum class DeviceTraitDPCode(val code: String) {
    SWITCH("switch"),
    BRIGHT("bright"),
    COLOR_HUE("color_hue"),
    COLOR_STAT("color_saturation")
}
