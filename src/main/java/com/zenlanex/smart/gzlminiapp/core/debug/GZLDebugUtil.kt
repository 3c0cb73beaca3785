/*
 * Keeps debug-only mini app settings: per-app IDE debug flags held in memory, plus a
 * JSON-serialised DToolsData blob and several scalar flags stored through GZLMMKVManager. Most
 * DToolsData getters return a stored value only when GZLMiniAppUtil.isAppDebug() is true, so a
 * non-debug build ignores any stored overrides and gets null or JSEngineType.NONE. Each of these
 * getters parses the whole blob again. addMiniApp reads the blob, edits its pre-change list and
 * writes the whole object back. getDToolsInfo turns the active overrides into a readable summary,
 * and getDebugJS loads injectable scripts from assets when injection is enabled.
 */
package com.zenlanex.smart.gzlminiapp.core.debug

import android.os.Bundle
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.zenlanex.smart.gzlminiapp.R
import com.zenlanex.smart.gzlminiapp.core.api.ide.DToolsData
import com.zenlanex.smart.gzlminiapp.core.api.ide.DToolsPreChangeData
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSEngineType
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppPackage
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.db.GZLMMKVManager
import com.zenlanex.smart.gzlminiapp.core.utils.GZLFileUtils
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import java.io.File
import java.io.IOException
import java.io.InputStream

object GZLDebugUtil {

    /**
     * Per-app flags keyed by mini app id, kept only in memory. An id that was never set reads as
     * false.
     */
    private val isDebugMap: MutableMap<String, Boolean> = LinkedHashMap()

    /**
     * A global flag, separate from the per-app map that isIDEDebug(miniAppId) consults.
     */
    @JvmField
    var isIDEDebug: Boolean = false

    // Debug 插件 JS 所在的 assets 目录
    const val DEBUG_ASSETS_DIR = "debug_plugin_js"

    /**
     * Holds one script loaded from DEBUG_ASSETS_DIR: its asset file name and its text.
     */
    class DebugJsInfo {
        @JvmField var fileName: String? = null
        @JvmField var jsContent: String? = null
    }

    fun setIDEDebug(miniAppId: String?, isDebug: Boolean) {
        // Null or empty ids are ignored, so the map never gets such a key. Setting the same id
        // again overwrites its earlier value.
        if (TextUtils.isEmpty(miniAppId)) return
        isDebugMap[miniAppId!!] = isDebug
    }

    fun isIDEDebug(miniAppId: String?): Boolean {
        val isDebug = isDebugMap[miniAppId]
        return isDebug ?: false
    }

    private const val DTOOLS_DATA_JSON = "dtools_data_json"
    /**
     * Null is stored as an empty string rather than removing the key.
     */
    fun saveDToolsData(json: String?) {
        GZLMMKVManager.set(DTOOLS_DATA_JSON, json ?: "")
    }

    fun dToolsData(): DToolsData? {
        // There is no caching, so every call parses the stored JSON again. Any parse exception is
        // logged and returns null, so callers treat malformed data the same as unconfigured data.
        return try {
            JSONObject.parseObject(
                GZLMMKVManager.getString(DTOOLS_DATA_JSON),
                DToolsData::class.java
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }

    /**
     * 内存缓存
     * @return null：未配置
     */
    fun memSwitch(): Boolean? {
        return if (GZLMiniAppUtil.isAppDebug()) dToolsData()?.memCache else null
    }

    /**
     * JS 引擎
     * @return JSEngineType.NONE：未配置
     */
    @JvmStatic
    fun getJSEngine(): JSEngineType {
        // A non-debug build, a missing blob and a missing field all collapse to NONE.
        return if (GZLMiniAppUtil.isAppDebug()) dToolsData()?.jsEngineType ?: JSEngineType.NONE else JSEngineType.NONE
    }

    @JvmStatic
    fun getJssdkUrlString(): String? {
        return if (GZLMiniAppUtil.isAppDebug()) dToolsData()?.jssdkUrl else null
    }

    @JvmStatic
    fun getJssdkVersion(): String? {
        return if (GZLMiniAppUtil.isAppDebug()) dToolsData()?.jssdkVersion else null
    }

    @JvmStatic
    fun getRouterUrlString(): String? {
        return if (GZLMiniAppUtil.isAppDebug()) dToolsData()?.routerUrlString else null
    }

    @JvmStatic
    fun getContainerVersion(): String? {
        return if (GZLMiniAppUtil.isAppDebug()) dToolsData()?.containerVersion else null
    }


    @JvmStatic
    fun addMiniApp(key: String?, miniAppName: String?, bundle: Bundle?) {
        // The token is read before the debug check. A null bundle gives a null token, so goPre
        // ends up false.
        val miniapp_pre_token = bundle?.getString("miniapp_pre_token")
        if (GZLMiniAppUtil.isAppDebug()) {
            val data = dToolsData() ?: DToolsData()
            // The first entry with the same key is removed and the new entry is appended, so each
            // key is kept once and re-adding moves it to the end. For example, [A, B] plus A gives
            // [B, A'].
            val list = data.preChangeListData ?: ArrayList()
            for (item in list) {
                if (item.key == key) {
                    list.remove(item)
                    break
                }
            }
            list.add(
                DToolsPreChangeData(key, miniAppName, "experience" == miniapp_pre_token)
            )
            data.preChangeListData = list
            // The whole object is written back, so the other fields keep the values they had when
            // they were read.
            saveDToolsData(JSONObject.toJSONString(data))
        }
    }

    /**
     * 是否切换到预览阶段
     *
     * @return null：未配置
     */
    @JvmStatic
    fun isPreChange(key: String?): Boolean? {
        // The goPre of the first entry whose key matches is returned. Null means the build is not
        // debug, the key is empty, there is no list or there is no match, which is distinct from a
        // stored false.
        if (GZLMiniAppUtil.isAppDebug() && !TextUtils.isEmpty(key)) {
            val list = dToolsData()?.preChangeListData
            if (list != null) {
                for (item in list) {
                    if (key == item.key) {
                        return item.goPre
                    }
                }
            }
        }
        return null
    }

    fun getDToolsInfo(): String {
        val text = StringBuilder()
        if (GZLMiniAppUtil.isAppDebug()) {
            val context = GZLMiniAppUtil.getAppContext()
            val data = dToolsData()
            // The JSSDK line is added only when both the URL and the version are set.
            if (!TextUtils.isEmpty(data?.jssdkUrl) &&
                !TextUtils.isEmpty(data?.jssdkVersion)
            ) {
                text.append(context.getString(R.string.dtools_miniapp_infos_1)).append("\n")
            }
            val temp = StringBuilder()
            data?.preChangeListData?.let { list ->
                for (da in list) {
                    if (da.goPre == true) {
                        // Names are joined with a trailing comma, for example "A,B,".
                        temp.append(da.miniAppName).append(",")
                    }
                }
            }
            if (!TextUtils.isEmpty(temp.toString())) {
                text.append(context.getString(R.string.dtools_miniapp_infos_2)).append(temp)
                    .append("\n")
            }
            // memCache is printed whenever it is non-null, including a false value.
            data?.memCache?.let {
                text.append(context.getString(R.string.dtools_miniapp_infos_3)).append(it)
                    .append("\n")
            }
            if (data?.jsEngineType != null && data.jsEngineType != JSEngineType.NONE) {
                text.append(context.getString(R.string.dtools_miniapp_infos_4))
                    .append(data.jsEngineType).append("\n")
            }
            if (!TextUtils.isEmpty(data?.containerVersion)) {
                text.append(context.getString(R.string.dtools_miniapp_infos_7))
                    .append(data?.containerVersion).append("\n")
            }
            // The header and footer are added only if at least one line was collected. If nothing
            // was set, the method returns an empty string.
            if (!TextUtils.isEmpty(text)) {
                text.insert(0, context.getString(R.string.dtools_miniapp_infos_5) + "\n")
                text.append(context.getString(R.string.dtools_miniapp_infos_6) + "\n")
            }
        }
        return if (!TextUtils.isEmpty(text)) text.toString() else ""
    }

    @JvmStatic
    fun getDebugJS(): List<DebugJsInfo>? {
        // Returns null when injection is off. Otherwise it returns a list, which may be empty.
        if (!isInjectDebugJS()) {
            return null
        }
        val listJs = ArrayList<DebugJsInfo>()
        var inputStream: InputStream? = null
        try {
            val assetManager = GZLMiniAppUtil.getApplication().assets
            val listPaths = assetManager.list(DEBUG_ASSETS_DIR)
            if (listPaths != null && listPaths.size > 0) {
                for (path in listPaths) {
                    // This script is excluded by name; files with empty content are skipped below.
                    if (TextUtils.equals(path, "TUNINavigatorManager.js")) {
                        continue
                    }
                    // Files are read in the order AssetManager.list returned them.
                    inputStream =
                        assetManager.open(DEBUG_ASSETS_DIR + File.separator + path)
                    val jsContent = GZLFileUtils.readFileToString(inputStream)
                    if (!TextUtils.isEmpty(jsContent)) {
                        val debugJsInfo = DebugJsInfo()
                        debugJsInfo.fileName = path
                        debugJsInfo.jsContent = jsContent
                        listJs.add(debugJsInfo)
                    }
                }
            }
            val stringBuilder = StringBuilder()
            for (debugJsInfo in listJs) {
                stringBuilder.append(debugJsInfo.fileName)
                stringBuilder.append(" ")
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return listJs
    }


    private const val KEY_MINIAPP_SCAN_URL = "miniAppScanUrl"
    private const val KEY_MINIAPP_DEBUG_JSENGINE_TYPE = "key_miniapp_debug_jsengine_type"
    private const val KEY_MINIAPP_DEBUG_INJECT_JS = "miniAppDebugInjectJs"

    @JvmStatic
    fun getScanUrl(): String? {
        // Returns an empty string when nothing has been stored.
        return GZLMMKVManager.getString(KEY_MINIAPP_SCAN_URL, "")
    }

    @JvmStatic
    fun setScanUrl(url: String?) {
        GZLMMKVManager.set(KEY_MINIAPP_SCAN_URL, url)
    }

    @JvmStatic
    fun getJSEngine1(): JSEngineType {
        // Not gated by the debug check, and separate from getJSEngine, which reads DToolsData.
        // Unset reads as NONE. A stored string that is not a constant name makes valueOf throw
        // IllegalArgumentException.
        return JSEngineType.valueOf(
            GZLMMKVManager.getString(
                KEY_MINIAPP_DEBUG_JSENGINE_TYPE,
                JSEngineType.NONE.name
            )
        )
    }

    @JvmStatic
    fun setJSEngine1(jsEngine: JSEngineType) {
        GZLMMKVManager.set(KEY_MINIAPP_DEBUG_JSENGINE_TYPE, jsEngine.name)
    }

    @JvmStatic
    fun isInjectDebugJS(): Boolean {
        // The stored default is true, so in debug builds injection stays on until
        // setDebugInjectJS(false) is called.
        return if (!GZLMiniAppUtil.isAppDebug()) {
            false
        } else GZLMMKVManager.getBoolean(KEY_MINIAPP_DEBUG_INJECT_JS, true)
    }

    @JvmStatic
    fun setDebugInjectJS(injectDebugJS: Boolean) {
        GZLMMKVManager.set(KEY_MINIAPP_DEBUG_INJECT_JS, injectDebugJS)
    }

    @JvmStatic
    fun getIDELocalViewJS(miniApp: MiniApp?): String? {
        if (miniApp == null) {
            return null
        }
        val viewJSFile = File(
            GZLMiniAppPackage.getMiniAppPackageDirPath(
                miniApp.miniAppInfo
            ) + "/view.js"
        )
        return if (viewJSFile.exists()) GZLFileUtils.readFileToString(viewJSFile.path) else null
    }


}
