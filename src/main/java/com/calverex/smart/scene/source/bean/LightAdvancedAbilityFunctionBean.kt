package com.calverex.smart.scene.source.bean

import com.calverex.smart.scene.model.device.ActionDeviceDataPointList

/** One light library (scenario) of a device or group: its type, applet code and the functions it offers. */
class LightAdvancedAbilityFunctionBean {
    var libType: String? = null
    var appletCode: String? = null
    var functions: List<ActionDeviceDataPointList>? = null
}
