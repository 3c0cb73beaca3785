/*
 * Stores mini app info as JSON in a key-value store, keyed by mini program id, an optional channel
 * id and the version type, and reads it back by the same rule. clearAll first deletes the
 * downloaded packages named by the stored keys and only then empties the store, because the keys
 * are needed to find the packages.
 */
package com.zenlanex.smart.gzlminiapp.core.utils

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo
import com.zenlanex.smart.gzlminiapp.core.constants.ResourceDownloadType
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper

/**
 * 小程序预览的工具类
 */
object MiniAppPreviewUtil {
    private const val MMKV_PREVIEW_ID = "MiniApp_addMiniApp"
    private val  mmkv  =  GZLWrapper.newMMKVManager(GZLMiniAppUtil.getAppContext(), MMKV_PREVIEW_ID)

    fun saveMiniAppInfo(miniAppInfo: MiniAppInfo?) {
        miniAppInfo?.let {
            val versionType = GZLMiniAppUtil.getMiniAppVersionType(it)
            // An empty channel is left out, so id "abc" with channel "c1" and version type 2 gives
            // "abc_c1_2", and without a channel "abc_2". getMiniAppInfo must build keys the same
            // way.
            val key = if (miniAppInfo.channelId.isNullOrEmpty())
                "${miniAppInfo.miniProgramId}_${versionType}"
            else
                "${miniAppInfo.miniProgramId}_${miniAppInfo.channelId}_${versionType}"
            val value = JSON.toJSONString(it)
            mmkv.set(key, value)
        }
    }

    fun getMiniAppInfo(miniAppId: String?, channelId: String?,versionType: Int?): MiniAppInfo? {
        val key = if (channelId.isNullOrEmpty()) "${miniAppId}_${versionType}" else "${miniAppId}_${channelId}_${versionType}"
        val info = mmkv.getString(key, "")
        // An absent key reads back as the empty default, so the method returns null instead of
        // parsing.
        if (!TextUtils.isEmpty(info)) {
            return JSON.parseObject(info, MiniAppInfo::class.java)
        }
        return null
    }

    fun clearAll(){
        cleanPreviewMiniApp()
        mmkv.clear()
        GZLLog.i("launch step","clearAll---")
    }
    /**
     * 清除缓存的预览小程序
     */
    private fun cleanPreviewMiniApp(){
        val keySet: Array<String> = mmkv.getAllKeys() ?: return
        for (key in keySet) {
            if(key.contains("_")){//小程序key:appid_versionType
                var miniAppId: String? = null
                var versionType = -1
                try {
                    // Only the first and last segments are used, so an id containing "_" keeps
                    // just its first part. If the last segment is not a number, versionType stays
                    // -1.
                    val resultKey: List<String?> = key.split("_")
                    miniAppId = resultKey[0]
                    versionType = resultKey[resultKey.size - 1]!!.toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Keys with an empty id or version type 0 are skipped. Otherwise the package is
                // deleted once for every ResourceDownloadType.
                if (!TextUtils.isEmpty(miniAppId) && versionType != 0) {
                    for (type in ResourceDownloadType.values()) {
                        GZLMiniAppUtil.deletePackageById(type, miniAppId!!, versionType)
                    }
                }
            }
        }
    }
    /**
     * 清除一个小程序
     */
    fun cleanPreviewMiniAppByInfo(miniAppId: String?, versionType: Int) {
        if (!TextUtils.isEmpty(miniAppId) && versionType != 0) {
            GZLMiniAppUtil.deleteMiniAppPackageById(miniAppId, versionType)
        }
    }

}
