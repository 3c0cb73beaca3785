/*
 * Keeps the process-wide permission configuration for mini-app kits, listing which kit methods
 * need which auth scopes. queryConfigFromCloud runs a request on the thread pool with the kit
 * versions from getCBTGroupVersion. A parsed response is turned into PermissionConfig entries in
 * activePermissionConfig, and its raw JSON is saved in MMKV. On failure, an empty body or a parse
 * error, queryConfigFromLocal rebuilds the list from that saved JSON instead. Every load clears
 * and refills the same list instance that permissionConfig hands out, and a separately cached
 * TTTScopeInfo is parsed lazily from an assets file.
 */
package com.zenlanex.smart.gzlminiapp.core.compliance.permission

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.bean.PermissionCloudConfigBean
import com.zenlanex.smart.gzlminiapp.core.bean.PermissionConfig
import com.zenlanex.smart.gzlminiapp.core.bean.PermissionInnerMethod
import com.zenlanex.smart.gzlminiapp.core.bean.PermissionKitBean
import com.zenlanex.smart.gzlminiapp.core.bean.TTTScopeInfo
import com.zenlanex.smart.gzlminiapp.core.db.GZLMMKVManager
import com.zenlanex.smart.gzlminiapp.core.download.GZLAtopRequest
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager
import com.zenlanex.smart.gzlminiapp.core.utils.GZLFileUtils
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import com.zenlanex.smart.gzlminiapp.core.version.GZLMiniAppVersion
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.BusinessResponseWrapper
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnResponseListener
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

class PermissionConfigLoader {

    /**
     * 权限信息
     */
    private val activePermissionConfig = ArrayList<PermissionConfig>()

    /**
     * 标识当前程序是否已发起过云端权限配置查询.
     * 这条信息仅存于内存中, 即每次程序启动才会重置其值.
     */
    private var hasQueryFormCloud = false

    /**
     * 云端获取的原始权限信息
     */
    var originConfigFromCloud: MutableMap<String, Any>? = null
        private set

    /**
     * Set only by a successful parse in getTTTScopeInfo; while it is null, each call reads and
     * parses the assets file again.
     */
    private var tttScopeInfoCache: TTTScopeInfo? = null

    /**
     * Singleton access: Kotlin callers use instance and Java callers getInstance(), and both
     * return the single Holder.holder object.
     */
    companion object {
        private const val TAG = "PermissionConfigLoader"

        // 是网络请求成功后把服务端下发的权限信息缓存起来, 因为避免防止下次初始化请求失败后, 本地还有个原始配置可用
        private const val MMKV_KEY_LAST_PERMISSION_CLOUD_CONFIG =
            "last_miniapp_cloud_permission_config"

        /**
         * Read only by queryConfigFromAssets, which expects a JSON object whose values are
         * PermissionConfig entries.
         */
        private const val DEFAULT_PERMISSION_CONFIG_PATH =
            "default_miniapp_permission_config.json"

        private const val TTT_PERMISSION_CONFIG_PATH =
            "TTTScopeInfo.json"

        @JvmStatic
        val instance = Holder.holder
            @JvmName("instanceValue") get

        @JvmStatic
        fun getInstance(): PermissionConfigLoader = instance
    }

    /**
     * The nested object is initialized on first access, so the loader is created once, when
     * instance is first read.
     */
    private object Holder {
        val holder = PermissionConfigLoader()
    }

    /**
     * Returns the live list, not a copy, so its contents change whenever a cloud or local load
     * rebuilds it.
     */
    val permissionConfig: ArrayList<PermissionConfig>
        get() = activePermissionConfig

    /**
     * 从云端查询权限配置
     */
    fun queryConfigFromCloud() {
        // Set before the request starts, so it records that a query was issued, not that it
        // succeeded.
        hasQueryFormCloud = true
        ThreadPoolManager.execute {
            val atopRequest = GZLAtopRequest()
            // A null version map counts as empty, and the request then goes out with an empty kit
            // list.
            val cbtGroupVersion =
                GZLMiniAppVersion.getCBTGroupVersion() ?: emptyMap<String, String>()
            val arrayList: ArrayList<PermissionKitBean> = arrayListOf()
            if (cbtGroupVersion.isNotEmpty()) {
                for (it in cbtGroupVersion.entries) {
                    val bean = PermissionKitBean()
                    bean.kitVersion = it.value
                    bean.kitName = it.key
                    arrayList.add(bean)
                }
            }
            // Every outcome ends by rebuilding activePermissionConfig: from the response on
            // success, otherwise from the last saved JSON.
            atopRequest.queryPermissionConfig(
                arrayList,
                object : OnResponseListener<JSONObject> {
                    override fun onFailure(
                        bizResponse: BusinessResponseWrapper?,
                        bizResult: JSONObject?,
                        apiName: String?
                    ) {
                        GZLLog.e(
                            TAG,
                            "queryCloudPermissionConfig onFailure => ${bizResult?.toJSONString()}"
                        )
                        queryConfigFromLocal()
                    }

                    override fun onSuccess(
                        bizResponse: BusinessResponseWrapper?,
                        bizResult: JSONObject?,
                        apiName: String?
                    ) {
                        // Stays empty when the body is null or empty; in that case nothing is saved
                        // and the last cached config is used instead.
                        var resultStr: String = ""
                        var cloudConfigBean: PermissionCloudConfigBean? = null
                        if (bizResult != null && !TextUtils.isEmpty(bizResult.toJSONString())) {
                            resultStr = bizResult.toJSONString()
                            // The raw map is kept even when parsing below fails, so
                            // originConfigFromCloud can hold a response that never reached
                            // activePermissionConfig.
                            originConfigFromCloud = bizResult.innerMap
                            try {
                                // On a parse error the bean stays null and the last cached config
                                // is used instead.
                                cloudConfigBean = JSON.parseObject(
                                    resultStr,
                                    PermissionCloudConfigBean::class.java
                                )
                            } catch (e: Throwable) {
                                GZLLog.e(TAG, "queryCloudPermissionConfig parse fail => ${e.message}")
                            }
                        }
                        if (cloudConfigBean == null) {
                            queryConfigFromLocal()
                            return
                        }
                        trySaveCloudConfigToMemory(cloudConfigBean)
                        // Saved only after a successful parse, so the MMKV copy is always text
                        // that has parsed once into the bean.
                        GZLMMKVManager.set(MMKV_KEY_LAST_PERMISSION_CLOUD_CONFIG, resultStr)
                        GZLLog.d(
                            TAG,
                            "queryCloudPermissionConfig onSuccess => ${bizResult?.toJSONString()}"
                        )
                    }

                })
        }
    }


    /**
     * 尝试将云端配置的权限配置, 格式化后存储于内存中
     */
    private fun trySaveCloudConfigToMemory(cloudConfigBean: PermissionCloudConfigBean?) {
        // Clears first, so a null bean, an empty kitInfoList or a kit list with no methods leaves
        // the list empty rather than stale.
        activePermissionConfig.clear()
        if (cloudConfigBean == null) {
            return
        }
        try {
            if (cloudConfigBean.kitInfoList.isNullOrEmpty()) {
                return
            }
            // Kits without methods are skipped. A method with a null authScopeList gets an empty
            // scope array, so a kit with two methods yields one PermissionConfig holding two
            // PermissionInnerMethod entries.
            cloudConfigBean.kitInfoList?.forEach { kitInfo ->
                if (kitInfo.kitMethodInfoList.isNullOrEmpty()) {
                    return@forEach
                }
                activePermissionConfig.add(PermissionConfig().apply {
                    this.name = kitInfo.kitName
                    this.version = kitInfo.kitVersion
                    this.methods = kitInfo.kitMethodInfoList?.map {
                        PermissionInnerMethod().apply {
                            this.plugin = it.plugin
                            this.name = it.methodName
                            this.scope = it.authScopeList?.toTypedArray() ?: emptyArray()
                        }
                    } ?: emptyList()
                })
            }
        } catch (e: Throwable) {
            // An exception stops the loop, and only the kits added before it stay in the list.
            e.printStackTrace()
        }
    }


    /**
     * 从本地查询上一次获取的的权限配置
     */
    fun queryConfigFromLocal() {
        // Reads the JSON saved by the last successful cloud query. If it is missing or fails to
        // parse, the null bean makes trySaveCloudConfigToMemory clear the list.
        val localConfigStr = GZLMMKVManager.getString(MMKV_KEY_LAST_PERMISSION_CLOUD_CONFIG)
        var cloudConfigBean: PermissionCloudConfigBean? = null;
        if (!TextUtils.isEmpty(localConfigStr)) {
            try {
                cloudConfigBean = JSONObject.parseObject(localConfigStr, PermissionCloudConfigBean::class.java)
            } catch (_: Throwable) {

            }
        }
        trySaveCloudConfigToMemory(cloudConfigBean)
    }

    /**
     * 从assets资源文件中查询
     */
    private fun queryConfigFromAssets(): ArrayList<PermissionConfig> {
        // When a config is already loaded, returns the live list itself and does not read the
        // asset.
        if (activePermissionConfig.isNotEmpty()) {
            return activePermissionConfig
        }
        val res = ArrayList<PermissionConfig>()
        val stringBuilder = StringBuilder()
        val assetManager = GZLMiniAppUtil.getAppContext().assets
        try {
            val inputStreamReader = InputStreamReader(
                assetManager.open(DEFAULT_PERMISSION_CONFIG_PATH), StandardCharsets.UTF_8
            )
            val bufferedReader = BufferedReader(inputStreamReader)
            var line: String?
            while (bufferedReader.readLine().also { line = it } != null) {
                stringBuilder.append(line)
            }
            // The asset is parsed as a JSON object keyed by name; only its values are kept, in the
            // map's iteration order.
            val map = JSON.parseObject(
                stringBuilder.toString(),
                object :
                    TypeReference<Map<String, PermissionConfig>>() {}
            )
            res.addAll(map.values)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // An empty result leaves activePermissionConfig untouched instead of clearing it.
        if (res.isNotEmpty()) {
            saveConfigToMemory(res)
        }
        return res
    }


    /**
     * 将配置的权限信息读取到内存中
     */
    private fun saveConfigToMemory(config: ArrayList<PermissionConfig>) {
        // Replaces the contents in place, so holders of permissionConfig see the new entries
        // without asking again.
        activePermissionConfig.clear()
        activePermissionConfig.addAll(config)
    }


    fun getTTTScopeInfo(): TTTScopeInfo? {
        // The cache is set only on success, so an empty or unparsable asset is read again on every
        // call.
        if (tttScopeInfoCache == null) {
            val infoStr = GZLFileUtils.readStringByAssetsln(
                GZLMiniAppUtil.getAppContext(),
                TTT_PERMISSION_CONFIG_PATH
            );
            if (!TextUtils.isEmpty(infoStr)) {
                try {
                    tttScopeInfoCache = JSON.parseObject(infoStr, TTTScopeInfo::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    GZLLog.e(TAG, "try getTTTScopeInfo form assets : $TTT_PERMISSION_CONFIG_PATH fail")
                }
            }
        }
        return tttScopeInfoCache
    }

}
