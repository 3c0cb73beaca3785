/*
 * Pairs a device condition with its optional dp translation rule so both travel as one value.
 */
package com.calverex.smart.scene.device.datapointdetail

import com.calverex.smart.dp.extended.bean.DpTranslateRule
import com.calverex.smart.scene.model.device.DeviceConditionData

data class ConditionDpBean(
    val deviceConditionData: DeviceConditionData,
    val dpTranslateRule: DpTranslateRule?
)
