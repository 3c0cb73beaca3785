/*
 * Classifies a device datapoint as color temperature by looking up its schema entry. Each check
 * fetches the device's function schema list by device id and finds the entry whose relation map
 * holds the dp id. It then tests whether that entry's standard code starts with temp_value. An
 * unknown device, missing config or unmatched dp gives false.
 */
package com.calverex.smart.scene.device.datapointdetail

import com.calverex.smart.dp.extended.ext.isMatterColorTempDp
import com.calverex.smart.dp.extended.ext.isMatterStrategyCode
import com.calverex.smart.scene.business.util.DeviceUtil
import com.calverex.smart.scene.model.device.DeviceActionData
import com.calverex.smart.scene.model.device.DeviceConditionData
import com.calverex.smart.sdk.bean.ProductStandardConfig

internal fun DeviceConditionData.isMatterColorTempDp(): Boolean {
    // Color temperature dp whose strategy code and dp code are both Matter ones
    var isMatterColorTemp = false
    val functionSchemaList = DeviceUtil.getDevice(deviceId)?.productStandardConfig?.functionSchemaList
    val functionSchemaBeans = functionSchemaList?.getFunctionSchemaBeans(datapointId.toInt())
    functionSchemaBeans?.standardCode?.let { functionCode ->
        if (functionCode.startsWith("temp_value")) {
            // Both parts must hold, so a null strategy code or a null dp code makes the result
            // false.
            isMatterColorTemp = functionSchemaBeans.strategyCode
                ?.isMatterStrategyCode() == true && datapointCode?.isMatterColorTempDp() == true
        }
    }
    return isMatterColorTemp
}

internal fun DeviceActionData.isMatterColorTempDp(devId: String): Boolean {
    // Color temperature dp whose strategy code and dp code are both Matter ones
    var isMatterColorTemp = false
    val functionSchemaList = DeviceUtil.getDevice(devId)?.productStandardConfig?.functionSchemaList
    val functionSchemaBeans = functionSchemaList?.getFunctionSchemaBeans(dpId)
    functionSchemaBeans?.standardCode?.let { functionCode ->
        if (functionCode.startsWith("temp_value")) {
            isMatterColorTemp = functionSchemaBeans.strategyCode
                ?.isMatterStrategyCode() == true && dpCode?.isMatterColorTempDp() == true
        }
    }
    return isMatterColorTemp
}

internal fun DeviceActionData.isColorTempDp(devId: String): Boolean {
    // Any dp whose standard code starts with temp_value, Matter ones included
    var isColorTemp = false
    val functionSchemaList = DeviceUtil.getDevice(devId)?.productStandardConfig?.functionSchemaList
    val functionSchemaBeans = functionSchemaList?.getFunctionSchemaBeans(dpId)
    functionSchemaBeans?.standardCode?.let { functionCode ->
        if (functionCode.startsWith("temp_value")) {
            isColorTemp = true
        }
    }
    return isColorTemp
}

/**
 * Returns the first schema entry whose relation map has dpId among its values, and map keys are
 * ignored. Null entries, empty maps and an empty list all give null.
 */
private fun List<ProductStandardConfig.FunctionSchemaBean?>.getFunctionSchemaBeans(
    dpId: Int
): ProductStandardConfig.FunctionSchemaBean? {
    var functionSchemaBean: ProductStandardConfig.FunctionSchemaBean? = null
    if (size > 0) {
        functionSchemaBean = find { schemaBean ->
            schemaBean?.relationDpIdMaps?.run {
                this.size > 0 && this.containsValue(dpId)
            } ?: false
        }
    }
    return functionSchemaBean
}
