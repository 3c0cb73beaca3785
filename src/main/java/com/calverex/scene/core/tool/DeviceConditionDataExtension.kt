package com.calverex.scene.core.tool

import com.calverex.smart.dp.extended.ext.isMatterColorTempDp
import com.calverex.smart.scene.model.device.DeviceConditionData

/** Whether the condition's dp is a Matter light's colour temperature (its scale runs the other way). */
fun DeviceConditionData.isMatterColorTempDp(): Boolean = datapointCode.isMatterColorTempDp()
