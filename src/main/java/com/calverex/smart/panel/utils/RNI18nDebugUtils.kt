/*
 * Rewrites i18n JSON by tagging strings that carry a language id with product context. The public
 * i18nProcess looks up the UI id for the product, parses the text and walks the object
 * recursively, with process rewriting each string. isI18NDebug separately reports whether the
 * language debug service is in debug mode.
 */
package com.calverex.smart.panel.utils

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.dynamic.string.api.AbsLanguageDebugStatusService
import com.calverex.smart.interior.api.IThingDevicePlugin

object RNI18nDebugUtils {

    /**
     * Returns false when no AbsLanguageDebugStatusService is registered.
     */
    fun isI18NDebug(): Boolean =
        (MicroServiceManager.getInstance().findServiceByInterface<AbsLanguageDebugStatusService>(
            AbsLanguageDebugStatusService::class.java.name
        ) as AbsLanguageDebugStatusService?)?.isDebugMode() ?: false

    fun i18nProcess(i18nData: String?, pid: String?): String? {
        val uiid = fetchUiid(pid)
        i18nData ?: return null
        val i18nDataJson = JSON.parseObject(i18nData)
        return i18nProcess(i18nDataJson, pid, uiid).toJSONString()
    }

    // fetch uiid
    private fun fetchUiid(pid: String?): String? {
        if (pid.isNullOrEmpty()) return null
        val plugin = PluginManager.service(IThingDevicePlugin::class.java)

        // The UI id is the part of the product's ui string before the first underscore, so "ab_1"
        // gives "ab". The result is null when the plugin, product or ui string is missing.
        return plugin?.thingDeviceDataInstance?.getProductBean(pid)?.uiInfo?.ui?.split(
            "_"
        )?.get(0)
    }

    private fun i18nProcess(
        i18nData: JSONObject,
        pid: String?,
        uiid: String?
    ): JSONObject {
        if (i18nData.isEmpty()) {
            return JSONObject()
        }
        val result = JSONObject()
        // Only string and nested object values are carried over; numbers, arrays and other types
        // are left out of the result.
        i18nData.entries.forEach {
            val rawData = it.value
            if (rawData is String) {
                result[it.key] = process(rawData, pid, uiid)
            } else if (rawData is JSONObject) {
                result[it.key] = i18nProcess(rawData, pid, uiid)
            }
        }
        return result
    }


    // rnLangId || ||_  there are lauguage info existed
    private fun process(value: String?, pid: String?, uiid: String?): String {
        value ?: return ""
        if (value.isEmpty()) return value
        // if rn lauguage id existed
        if (value.endsWith("||_")) {
            val residuum = value.substringAfterLast("|||", "")
            val rnLangId = residuum.substringBefore("||_", "")
            if (rnLangId.isNotEmpty() && !(rnLangId.startsWith("{") && rnLangId.endsWith("}"))) {
                val processObject = JSONObject()
                pid.takeIf { !it.isNullOrEmpty() }?.let {
                    processObject["pid"] = it
                }
                uiid.takeIf { !it.isNullOrEmpty() }?.let {
                    processObject["uiId"] = it
                }
                processObject["langId"] = rnLangId
                val processContent = processObject.toJSONString()
                return value.substringBeforeLast("|||", "") + "|||" + processContent + "||_"
            }
        }
        // if rn lauguage id not exist
        return value
    }
}
