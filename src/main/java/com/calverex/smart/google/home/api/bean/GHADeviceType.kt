/*
 * Pairs each device kind with the lowercase string held in its category property.
 */
package com.calverex.smart.google.home.api.bean

enum class GHADeviceType(val category: String) {
    SWITCH("switch"),
    OUTLET("outlet"),
    LIGHT("light")
}
