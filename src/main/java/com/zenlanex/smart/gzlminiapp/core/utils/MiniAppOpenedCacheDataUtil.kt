/*
 * Keeps a per-user history of opened mini apps in a key-value store, saved as a JSON array keyed
 * by the user marker, newest first, with at most one entry per mini app id. A MiniApp is turned
 * into a MiniAppOpenInfo, which is merged into the stored list, and getMiniAppOpenedCacheData
 * reads that list back. The same store also holds a theme type per mini app id. Every list
 * operation does nothing, or returns an empty list, when no user marker is present.
 */
package com.zenlanex.smart.gzlminiapp.core.utils

import android.os.Bundle
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.open.bean.MiniAppOpenInfo
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IMMKVManagerWrapper
import com.calverex.smart.api.router.UrlRouter

class MiniAppOpenedCacheDataUtil {

    companion object {
        private const val TAG = "MiniAppOpenedCacheDataUtil"

        private var instanceInternal: MiniAppOpenedCacheDataUtil? = null
        private val instance = getInstanceInternal()

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun getInstanceInternal(): MiniAppOpenedCacheDataUtil {
            instanceInternal?.let { return@getInstanceInternal it }
            synchronized(MiniAppOpenedCacheDataUtil::class.java) {
                instanceInternal?.let { return@getInstanceInternal it }
                instanceInternal = MiniAppOpenedCacheDataUtil()
                return instanceInternal!!
            }
        }
    }

    private val MINI_OPENED_CACHE_DATA = "mini_opened_cache_data_mmkv"

    private var newMMKVManager: IMMKVManagerWrapper? = null

    init {
        // The store is opened once, when the single instance is built, and all methods read and
        // write through it.
        newMMKVManager = GZLWrapper.newMMKVManager(GZLMiniAppUtil.getApplication(), MINI_OPENED_CACHE_DATA)
    }

    // Stores the opened mini app at the head of the user's list, dropping any older entry with the same id
    private fun setMiniAppOpenedCacheData(openedInfo: MiniAppOpenInfo) {
        val marker = GZLMiniAppUtil.getUserMarker()
        if (TextUtils.isEmpty(marker)) {
            return
        }
        try {
            // A missing or empty value, including the empty string written by
            // clearMiniAppOpenedCache, starts a new one-item list.
            val string = newMMKVManager?.getString(marker)
            if (string.isNullOrEmpty()) {
                val list = ArrayList<MiniAppOpenInfo>().apply {
                    add(openedInfo)
                }
                newMMKVManager?.set(marker, JSON.toJSONString(list))
            } else {
                val list = JSON.parseObject(string, object : TypeReference<ArrayList<MiniAppOpenInfo>>() {})
                if (list != null) {
                    // The loop stops after the first match, so the list is never changed while the
                    // iteration goes on; a removal without the break would make the for loop fail
                    // on its next step.
                    for (info in list) {
                        if (info.miniprogramId == openedInfo.miniprogramId) {
                            list.remove(info)
                            break
                        }
                    }
                    // The new entry goes to index 0; for a stored list [A, B] with B reopened, the
                    // result is [B', A].
                    list.add(0, openedInfo)
                    newMMKVManager?.set(marker, JSON.toJSONString(list))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getMiniAppOpenedCacheData(): ArrayList<MiniAppOpenInfo> {
        val marker = GZLMiniAppUtil.getUserMarker()
        if (TextUtils.isEmpty(marker)) {
            return ArrayList()
        }
        val string = newMMKVManager?.getString(marker)
        GZLLog.d(TAG, "getMiniAppOpenedCacheData string = $string")
        return if (string.isNullOrEmpty()) {
            ArrayList()
        } else {
            try {
                // Stored text that does not parse yields an empty list instead of an exception.
                JSON.parseObject(string, object : TypeReference<ArrayList<MiniAppOpenInfo>>() {})
            } catch (e: Exception) {
                ArrayList()
            }
        }
    }

    fun setMiniAppOpenedCacheData(miniApp: MiniApp?) {
        if (miniApp == null) {
            return
        }
        val openedInfo = MiniAppOpenInfo().apply {
            miniprogramName = miniApp.miniAppInfo?.miniProgramName
            miniprogramId = miniApp.miniAppInfo?.miniProgramId
            timestamp = System.currentTimeMillis()
            miniprogramType = miniApp.devType
            miniprogramVersion = miniApp.miniAppInfo?.versionCode
            entryCode = miniApp.entryCode
            url = if (miniApp.extraBundle?.getString("url").isNullOrEmpty()) {
                "${UrlRouter.getScheme()}://${miniApp.extraBundle?.getString("routeName")}?url=godzilla://$miniprogramId"
            } else {
                "${UrlRouter.getScheme()}://${miniApp.extraBundle?.getString("routeName")}?url=${miniApp.extraBundle?.getString("url")}"
            }
            params = HashMap<String, Any?>().apply {
                // The launch extras are kept as one JSON string under the key "extraBundle".
                put("extraBundle", bundleToJson(miniApp.extraBundle))
            }
        }

        setMiniAppOpenedCacheData(openedInfo)
    }

    fun getMiniAppThemeType(miniAppId: String?): Int {
        // An id without a saved value, or a store that is not there, gives 3; the key is the id
        // followed by "_theme", so a null id uses the key "null_theme".
        return newMMKVManager?.getInt("${miniAppId}_theme", 3) ?: 3
    }

    fun setMiniAppThemeType(miniAppId: String?, themeType: Int) {
        newMMKVManager?.set("${miniAppId}_theme", themeType)
    }

    fun clearMiniAppOpenedCache() {
        val marker = GZLMiniAppUtil.getUserMarker()
        if (TextUtils.isEmpty(marker)) {
            return
        }
        // The key stays in place with an empty value, which the read and write paths treat the
        // same as a missing entry.
        newMMKVManager?.set(marker, "")
    }

    private fun bundleToJson(bundle: Bundle): String {
        val json = JSONObject()
        bundle.keySet().forEach {
            val value = bundle.get(it)
            try {
                // A value that cannot be put into the JSON object is skipped, and the other keys
                // are still written.
                json.put(it, value)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return json.toString()
    }

}
