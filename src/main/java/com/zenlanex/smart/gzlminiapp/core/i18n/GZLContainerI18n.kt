/*
 * Keeps the container-level language data in memory, backed by a JSON string held in
 * GZLStorageManager. getLangData parses the stored string on first use. updateContainerI18n and a
 * successful network response both rewrite storage and refresh the in-memory copy. realContentMap
 * and hasLoaded look up the current language key inside langContent. initData reloads from storage
 * and then starts a network refresh with no listener.
 */
package com.zenlanex.smart.gzlminiapp.core.i18n

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.db.GZLStorageManager
import com.zenlanex.smart.gzlminiapp.core.download.GZLAtopRequest
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.BusinessResponseWrapper
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnResponseListener

object GZLContainerI18n {

    private var langData: I18NData? = null


    /**
     * If the stored string parses to null, the cache stays null and parsing is retried on every
     * call.
     */
    private fun getLangData(): I18NData? {
        if (langData == null) {
            langData = JSON.parseObject(
                GZLStorageManager.getContainerI18n(), I18NData::class.java
            )
        }
        return langData
    }

    /**
     * 更新终端多语言信息
     */
    fun updateContainerI18n(langData: I18NData) {
        GZLStorageManager.setContainerI18n(JSON.toJSONString(langData))
        // Storage and the cache are set together, so later reads return this object without
        // reparsing.
        GZLContainerI18n.langData = langData
    }

    /**
     * 获取终端多语言数据
     */
    val realContentMap: JSONObject?
        get() {
            val langType: String
            langType =
                GZLWrapper.getLang(GZLWrapper.getApplication())
            if (getLangData() != null) {
                val langContent = getLangData()!!.langContent
                if (langContent != null) {
                    // For example, if the current language is "en" but its entry is not a
                    // JSONObject, the cast fails and null is returned.
                    val data = langContent[langType]
                    return try {
                        data as JSONObject?
                    } catch (e: Exception) {
                        null
                    }
                }
            }
            return null
        }

    fun hasLoaded(): Boolean {
        // In debug mode this always reports not loaded, whatever is cached.
        if (GZLWrapper.isDebugOpen()) {
            return false
        }
        val langType = GZLWrapper.getLang(GZLWrapper.getApplication())
        val langData = getLangData()
        // Only an entry for the current language counts; data held for other languages gives
        // false.
        return langData?.langContent?.get(langType) != null
    }

    fun initData() {
        langData = JSON.parseObject(GZLStorageManager.getContainerI18n(), I18NData::class.java)
        // With no listener, the response only updates storage and the cache.
        requestContainerI18n(null)
    }

    /**
     * 获取终端多语言
     */
    fun requestContainerI18n(listener: OnResponseListener<String>?) {

        val request = GZLAtopRequest()
        val langType = GZLWrapper.getLang(GZLWrapper.getApplication())
        // The language is captured when the request is sent, so a later language change is not
        // reflected in this response.
        request.requestMiniAppBaseLanguage(langType, null, object : OnResponseListener<String?> {
            override fun onFailure(
                bizResponse: BusinessResponseWrapper?, bizResult: String?, apiName: String?
            ) {
                GZLLog.i("GZLContainerI18n,onFailure=", bizResult)
                // A failure leaves both the stored string and the cached data unchanged.
                if (listener != null) {
                    listener.onFailure(bizResponse, bizResult, apiName)
                }
            }

            override fun onSuccess(
                bizResponse: BusinessResponseWrapper?, bizResult: String?, apiName: String?
            ) {
                GZLLog.i("GZLContainerI18n,onSuccess=", bizResult)
                // The raw response is persisted first and then reparsed from storage, so the cache
                // matches exactly what was saved.
                GZLStorageManager.setContainerI18n(bizResult)
                langData = JSON.parseObject(
                    GZLStorageManager.getContainerI18n(), I18NData::class.java
                )
                if (listener != null) {
                    listener.onSuccess(bizResponse, bizResult, apiName)
                }
            }
        })
    }
}
