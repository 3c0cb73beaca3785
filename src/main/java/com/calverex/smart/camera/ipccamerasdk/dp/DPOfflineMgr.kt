/*
 * Keeps an in-memory, per-device cache of data point values, but only for devices whose schema
 * contains the offline_show_set code. Values arrive in two ways. updateDevDPCache(devId, dps)
 * translates a JSON object keyed by data point id into codes through the device schema.
 * syncDPValueFromServer requests the device cache, and its callback stores the first returned
 * entry. getCurrentCacheValue and isNotDPSynchronized read from the cache. getDevDPCacheMap
 * returns null for unsupported devices, so no value is stored or read for them.
 */
package com.calverex.smart.camera.ipccamerasdk.dp

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.calverex.smart.android.device.bean.DeviceRespBean
import com.calverex.smart.android.device.bean.SchemaBean
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.camera.ipccamerasdk.business.DPBusiness
import com.calverex.smart.camera.middleware.bddbqbq
import com.calverex.smart.camera.utils.chaos.JsonUtil
import com.calverex.smart.camera.utils.chaos.L
import org.json.JSONException

/**
 * 缓存支持离线 DP 同步的设备的 DP 值。
 */
object DPOfflineMgr {

    /**
     * Maps a device id to that device's cached values; getDevDPCacheMap creates each entry on
     * first access.
     */
    val mDevMap = mutableMapOf<String, MutableMap<String, Any?>>()

    const val TAG = "DPOfflineMgr"

    const val DP_OFFLINE_SHOW_SET = "offline_show_set"

    /**
     * Matches schema entries by id, unlike DpStaticHelper, which matches by code. Returns null
     * when the device or its schema is unknown.
     */
    private fun getSchemaBean(devId: String?, dpId: String?): SchemaBean? {
        val deviceBean = bddbqbq.bdpdqbp(devId) ?: return null
        val schemaMap = deviceBean.schemaMap ?: return null
        for (schemaBess in schemaMap.values) {
            if (schemaBess.id == dpId) {
                return schemaBess
            }
        }
        return null
    }

    /**
     * 检查设备是否支持 DP 保护机制。[DP_OFFLINE_SHOW_SET]
     */
    fun isSupportDPOffline(devId: String?): Boolean {
        val deviceBean = bddbqbq.bdpdqbp(devId) ?: return false
        val schemaMap = deviceBean.schemaMap ?: return false
        for (entry in schemaMap.entries) {
            if (DP_OFFLINE_SHOW_SET == entry.value.code) {
                return true
            }
        }
        return false
    }

    /**
     * Turns a JSON object keyed by data point id into one keyed by code. If schema id 101 has code
     * c, then {"101": true} becomes {c = true}. Ids with no schema entry or no code are dropped.
     * Unparsable, empty or entirely unmapped input gives null.
     */
    private fun getDPCodeMapFromDps(devId: String?, dps: String?): Map<String, Any?>? {
        if (dps.isNullOrEmpty()) {
            return null
        }
        val dpIdMap: Map<String, Any?>? = try {
            JsonUtil.toMap(dps)
        } catch (e: JSONException) {
            L.d(TAG, e.toString())
            null
        }
        val dpCodeMap = mutableMapOf<String, Any?>()
        if (null == dpIdMap) {
            return null
        }
        for (entry in dpIdMap.entries) {
            val schemaBean = getSchemaBean(devId, entry.key) ?: continue
            val code = schemaBean.code ?: continue
            dpCodeMap[code] = entry.value
        }

        if (dpCodeMap.isNotEmpty()) {
            return dpCodeMap
        }
        return null
    }

    private fun getDevDPCacheMap(devId: String?): MutableMap<String, Any?>? {
        if (devId.isNullOrEmpty()) {
            return null
        }
        if (!isSupportDPOffline(devId)) {
            return null
        }
        // Creates and stores an empty map the first time a supported device is seen, so writers
        // always get a map to fill.
        val dpCache = mDevMap[devId] ?: return mDevMap.getOrPut(devId) { mutableMapOf() }
        return dpCache
    }

    private fun updateDevDPCache(devId: String?, dpMap: Map<String, Any?>?) {
        if (null == dpMap) {
            return
        }
        for (entry in dpMap.entries) {
            L.i(TAG, "update cache $entry")
            // The cache map is looked up again for each entry. A null map, meaning an unsupported
            // device, drops the value.
            val devDPCacheMap = getDevDPCacheMap(devId)
            devDPCacheMap?.put(entry.key, entry.value)
        }
    }

    /**
     * 获取 DP 缓存值。
     */
    fun getCurrentCacheValue(devId: String?, dpCode: String?): Any? {
        if (devId.isNullOrEmpty() || dpCode.isNullOrEmpty()) {
            return null
        }

        val devDPCacheMap = getDevDPCacheMap(devId)
        return devDPCacheMap?.get(dpCode)
    }

    /**
     * 检查 DP 是否未同步。
     */
    fun isNotDPSynchronized(devId: String?, dpCode: String?): Boolean {
        if (devId.isNullOrEmpty() || dpCode.isNullOrEmpty()) {
            return false
        }
        val devDPCacheMap = getDevDPCacheMap(devId)
        // True when a non-null value is cached for the code; a missing or null entry gives false.
        return devDPCacheMap?.get(dpCode) != null
    }

    private class OfflineDpCallback(val devId: String?) : Business.ResultListener<ArrayList<*>> {
        override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<*>?, apiName: String?) {
        }

        override fun onSuccess(bizResponse: BusinessResponse?, t: ArrayList<*>?, apiName: String?) {
            try {
                var dpMap = mutableMapOf<String, Any?>()
                if (null != t) {
                    // Only the first DeviceRespBean is used. Its cache field is parsed as JSON,
                    // and the keys are stored as they are, without the id-to-code mapping. If no
                    // item matches, the map stays empty and nothing is updated.
                    for (deviceRespBean in t) {
                        if (deviceRespBean !is DeviceRespBean) {
                            continue
                        }
                        val dpMapTemp = JSON.parseObject(
                            deviceRespBean.cache,
                            object : TypeReference<MutableMap<String, Any?>>() {})
                        L.i(TAG, "devId $devId use cache when offline: $dpMapTemp")
                        dpMap = dpMapTemp
                        break
                    }
                }
                updateDevDPCache(devId, dpMap)
            } catch (e: Exception) {
                L.e(TAG, e.toString())
            }
        }
    }

    /**
     * 从服务器获取 APP 与设备不同步的 DP。
     */
    fun syncDPValueFromServer(devId: String?) {
        if (devId.isNullOrEmpty()) {
            return
        }
        if (!isSupportDPOffline(devId)) {
            return
        }

        // The cache changes only when onSuccess runs; onFailure leaves it as it was.
        DPBusiness().getDeviceCache(devId, OfflineDpCallback(devId))
    }

    /**
     * 从设备更新 DP 缓存。
     */
    fun updateDevDPCache(devId: String?, dps: String?) {
        L.i(TAG, "update cache from publish")

        if (devId.isNullOrEmpty() || dps.isNullOrEmpty()) {
            return
        }
        if (!isSupportDPOffline(devId)) {
            return
        }

        val dpCodeMapFromDps = getDPCodeMapFromDps(devId, dps)

        // A null result means nothing could be mapped, and the cache is left untouched.
        if (dpCodeMapFromDps != null) {
            updateDevDPCache(devId, dpCodeMapFromDps)
        }
    }


}
