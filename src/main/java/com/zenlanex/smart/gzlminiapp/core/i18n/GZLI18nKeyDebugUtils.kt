/*
 * Rewrites language data in debug mode so that each string ending in a langId marker carries a
 * JSON blob naming the product, UI id, mini program and langId. `i18nOriginalProcess` is the entry
 * point: it sets `version` to "0", resolves the UI id through `fetchUiid`, then walks the object
 * with `i18nMiniAppProcess`. That method recurses into nested objects and passes each string to
 * `process`.
 */
package com.zenlanex.smart.gzlminiapp.core.i18n

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper

object GZLI18nKeyDebugUtils {

    /**
     * Outside debug the input is returned untouched, even when empty. In debug, null or empty
     * input yields null.
     */
    fun i18nOriginalProcess(i18nData: String?, pid: String?, miniAppId: String): String? {
        if (!GZLWrapper.isDebugOpen()) {
            return i18nData
        }
        if (i18nData.isNullOrEmpty()) {
            return null
        }
        //根据产品id获取uiid
        val uiid = fetchUiid(pid)

        val i18nDataJSON = JSON.parseObject(i18nData)
        // 将"version"字段修改为"0"
        if (i18nDataJSON.containsKey("version")) {
            // Only an existing key is changed. "0" matches the version the function i18n manager
            // uses when debug is open.
            i18nDataJSON["version"] = "0"
        }

        return i18nMiniAppProcess(i18nDataJSON, pid, uiid, miniAppId).toJSONString()
    }

    /**
     * Returns null for a null or empty pid. Otherwise it keeps only the text before the first
     * underscore, so "abc_x_y" becomes "abc".
     */
    private fun fetchUiid(pid: String?): String? {

        val uiid = if (pid.isNullOrEmpty()) {
            null
        } else {
            var miniUiId = GZLWrapper.getUIByProductId(pid)
            if (!miniUiId.isNullOrEmpty()) {
                // 有可能是"2002bp_dzx"这种格式的，需要转换成"2002bp"
                miniUiId = miniUiId.split("_")[0]
            }
            miniUiId
        }
        return uiid
    }

    /**
     * Builds a new object instead of editing the input. Only string and object values are carried
     * over, so numbers, booleans and arrays are dropped from the result; null or empty input gives
     * an empty object.
     */
    private fun i18nMiniAppProcess(
        i18nData: JSONObject?,
        pid: String?,
        uiid: String?,
        miniAppId: String
    ): JSONObject {
        if (i18nData.isNullOrEmpty()) {
            return JSONObject()
        }
        val jsonObject = JSONObject()
        for (entry in i18nData) {
            val value = entry.value
            if (value is String) {
                jsonObject[entry.key] = process(value.toString(), pid, uiid, miniAppId)
            } else if (value is JSONObject) {
                jsonObject[entry.key] = i18nMiniAppProcess(value, pid, uiid, miniAppId)
            }
        }
        return jsonObject
    }

    /**
     * Strings without the trailing marker are returned unchanged.
     */
    private fun process(value: String?, pid: String?, uiid: String?, miniAppId: String): String? {
        /**
         * 形如下面这种类型
         * "<text|math.random()*70+15^&parseInt(${55245365||_en|||langId|||langId||_en||_$.setTextColor#.slice(-6)$>3>1)<4&value=$v+'°'#&0#splitWithSpacedtype#&0*paddingHorizontal@100%@100%$532179f674eb171b}${55245366||_en|||langId|||langId||_en||_$.setTextColor#.slice(-6)$>3>3)<4&value=$v+'h'#&0#splitWithSpacedtype#&0*^83&83$60ee26d0a4c34c608475$10|text#&#&16|text#EdgeInsets.only(right:10)$null>
         */
        if (value.isNullOrEmpty()) {
            // Null and empty input both come back as an empty string.
            return value ?: ""
        }
        if (value.endsWith("||_")) {
            // For "title|||hello||_", the last part is "hello||_" and `langId` becomes "hello".
            val lastPart = value.substringAfterLast("|||", "")
            val langId = lastPart.substringBefore("||_", "")
            // A string with no "|||" gives an empty `langId` and is left as is.
            if (langId.isNullOrEmpty()) {
                return value
            }
            // A value already rewritten here holds a JSON object in this slot, so skipping it
            // stops a second wrap.
            if (langId.startsWith("{") && langId.endsWith("}")) {
                //判断是json格式的，不处理
                return value
            }
            val i18nKeyDebugData = JSONObject()
            // pid, uiId and miniProgramId are added only when non-empty, while `langId` is always
            // present.
            if (!pid.isNullOrEmpty()) {
                i18nKeyDebugData["pid"] = pid
            }
            if (!uiid.isNullOrEmpty()) {
                i18nKeyDebugData["uiId"] = uiid
            }
            if (miniAppId.isNotEmpty()) {
                i18nKeyDebugData["miniProgramId"] = miniAppId
            }
            i18nKeyDebugData["langId"] = langId
            val i18nKeyDebugStr = i18nKeyDebugData.toJSONString()
            // Keeps everything before the last "|||" and swaps the langId for the blob. With no
            // pid, uiid or `miniAppId`, "title|||hello||_" becomes
            // "title|||{"langId":"hello"}||_".
            return value.substringBeforeLast("|||", "") + "|||" + i18nKeyDebugStr + "||_"
        }

        return value
    }
}
