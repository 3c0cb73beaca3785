package com.calverex.smart.scene.source.bean

import com.calverex.smart.scene.model.device.ActionDeviceDataPointList

/** A device's action functions together with its light libraries' advanced functions (may be null). */
data class FunctionsWithLightAdvancedAbilityBean(
    val fusedFunctions: List<ActionDeviceDataPointList>,
    val lightAdvancedAbilityFunctionList: List<LightAdvancedAbilityFunctionBean>?
)
