/*
 * Reads a device's current data point values and schema properties by data point code and converts
 * them to a requested type. getCurrentValue finds the schema entry with that code and takes the
 * device's stored value under that entry's id. It passes the value to parseObject, which
 * hex-decodes values of type raw. parseObject then returns the text when String is requested, or
 * parses it as JSON with fastjson. getSchemaProperty parses the schema entry's property JSON the
 * same way. A missing device, code, schema entry or value gives null or false.
 */
package com.calverex.smart.camera.ipccamerasdk.dp

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.common.utils.HexUtil
import com.calverex.smart.android.device.bean.SchemaBean
import com.calverex.smart.camera.middleware.bddbqbq
import com.calverex.smart.camera.utils.chaos.L
import com.calverex.smart.sdk.bean.DeviceBean
import kotlin.jvm.JvmStatic

object DpStaticHelper {

    private fun getDeviceBean(devId: String?): DeviceBean? {
        return bddbqbq.bdpdqbp(devId)
    }

    /**
     * Matches by code and returns the first such entry in the schema map's value order.
     */
    private fun getSchemaBean(devId: String?, dpCode: String?): SchemaBean? {
        val deviceBean = getDeviceBean(devId) ?: return null
        val schemaMap = deviceBean.schemaMap ?: return null
        for (schemaBess in schemaMap.values) {
            if (schemaBess.code == dpCode) {
                return schemaBess
            }
        }
        return null
    }

    @JvmStatic
    fun isDPSupport(devId: String?, dpCode: String?): Boolean {
        if (dpCode == null) return false
        return getSchemaBean(devId, dpCode) != null
    }

    @JvmStatic
    fun <T> parseObject(devId: String?, dpCode: String?, dpValueAny: Any?, tClass: Class<T>): T? {
        if (dpValueAny == null) {
            return null
        }
        var dpValue = dpValueAny
        if (dpCode.isNullOrEmpty() || !isDPSupport(devId, dpCode)) {
            return null
        }
        val schemaBean = getSchemaBean(devId, dpCode)
        // For raw data points, the value is read as a hex string, decoded to bytes, then turned
        // into text with the platform default charset. If decoding returns null, the original
        // value is kept.
        if (schemaBean?.type == "raw") {
            val hexStringToBytes = HexUtil.hexStringToBytes(dpValue.toString())
            if (hexStringToBytes != null) {
                dpValue = String(hexStringToBytes)
            }
        }
        try {
            // A String target gets the text as it is; any other class goes through fastjson, and a
            // parse failure returns null.
            if (tClass == String::class.java) {
                L.i("DpHelper", "$dpCode getCurrentValue:$dpValue")
                return dpValue.toString() as T
            } else {
                val tObject = JSON.parseObject(dpValue.toString(), tClass)
                L.i("DpHelper", "$dpCode getCurrentValue:$tObject")
                return tObject
            }
        } catch (e: Exception) {
            L.e("DpHelper", "$dpCode getCurrentValue Json parsing failed, error json:\n$dpValue")
            e.printStackTrace()
        }
        return null
    }

    @JvmStatic
    fun <T> getCurrentValue(devId: String?, dpCode: String?, tClass: Class<T>): T? {
        if (dpCode == null || dpCode.isEmpty()) {
            return null
        }
        if (!isDPSupport(devId, dpCode)) {
            return null
        }
        val schemaBean = getSchemaBean(devId, dpCode) ?: return null
        val deviceBean = getDeviceBean(devId)
        val dpStrMap = deviceBean?.dps ?: return null
        // Device values are keyed by schema id, so the code is first resolved to its id.
        val dpValue = dpStrMap[schemaBean.id] ?: return null
        return parseObject(devId, dpCode, dpValue, tClass)
    }

    @JvmStatic
    fun <T> getSchemaProperty(devId: String?, dpCode: String?, tClass: Class<T>): T? {
        if (dpCode == null || dpCode.isEmpty()) {
            return null
        }
        if (!isDPSupport(devId, dpCode)) {
            return null
        }
        val schemaBean = getSchemaBean(devId, dpCode) ?: return null
        val property = schemaBean.property ?: return null
        try {
            val tObject = JSON.parseObject(property, tClass)
            L.i("DpHelper", "getSchemaProperty:$tObject")
            return tObject
        } catch (e: Exception) {
            L.e("DpHelper", "getSchemaProperty Json parsing failed")
            e.printStackTrace()
        }
        return null
    }
}
