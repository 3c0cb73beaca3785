/*
 * Classifies a device's data points by parsing the device's schema extension JSON into a map keyed
 * by data point id and then matching the entry's input type. The map is rebuilt from the device on
 * every type lookup and is not cached, so each call reads the device's current schema.
 */
package com.calverex.scene.core.util

import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.calverex.smart.scene.lib.util.DeviceUtil
import com.calverex.smart.scene.model.constant.DeviceDpValueType
import com.calverex.smart.scene.model.device.SchemaExt

object DeviceUtils {

    /**
     * The checks run top to bottom and the first input type that matches wins, and any input type
     * that matches none of the four falls back to DP_VALUE_TYPE_NORMAL.
     */
    fun getDeviceDpValueType(deviceId: String, dpId: Int?): DeviceDpValueType {
        val extMap = getSchemaMap(deviceId)
        val schemaExt = extMap[dpId]

        return when {
            TextUtils.equals(
                schemaExt?.inputType,
                DeviceDpValueType.DP_VALUE_TYPE_COUNTDOWN.type
            ) -> {
                DeviceDpValueType.DP_VALUE_TYPE_COUNTDOWN
            }
            TextUtils.equals(
                schemaExt?.inputType,
                DeviceDpValueType.DP_VALUE_TYPE_COUNTDOWN_1.type
            ) -> {
                DeviceDpValueType.DP_VALUE_TYPE_COUNTDOWN_1
            }
            TextUtils.equals(
                schemaExt?.inputType,
                DeviceDpValueType.DP_VALUE_TYPE_PERCENT.type
            ) -> {
                DeviceDpValueType.DP_VALUE_TYPE_PERCENT
            }
            TextUtils.equals(
                schemaExt?.inputType,
                DeviceDpValueType.DP_VALUE_TYPE_PERCENT_1.type) -> {
                DeviceDpValueType.DP_VALUE_TYPE_PERCENT_1
            }
            else -> {
                DeviceDpValueType.DP_VALUE_TYPE_NORMAL
            }
        }
    }

    fun getSchemaMap(devId: String): Map<Int, SchemaExt> {
        val mSchemaExtMap = hashMapOf<Int, SchemaExt>()
        val dev = DeviceUtil.getDevice(devId)
        // An unknown device or an empty schemaExt string returns an empty map, never null.
        if (dev != null && !TextUtils.isEmpty(dev.schemaExt)) {
            val schemaExtList = JSONArray.parseArray(
                dev.schemaExt,
                SchemaExt::class.java
            )
            // This map call is run only to fill mSchemaExtMap, and when two entries share an id
            // the later one replaces the earlier.
            schemaExtList?.map {
                mSchemaExtMap.put(it.id, it)
            }
        }

        return mSchemaExtMap
    }
}
