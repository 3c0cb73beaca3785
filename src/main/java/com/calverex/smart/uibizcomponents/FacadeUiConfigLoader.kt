/*
 * Builds, caches and answers queries about a map from UI component names to style values. `init`
 * stores the resolved map and collects every key whose style is empty into a set, which
 * `isUnSpecifiedStyleComp` then checks. `readCustomConfigUniversal` prefers a non-empty debug
 * selection; otherwise it falls back to `readCustomConfig`. In both cases it lets
 * `AbsUiBizCmpService` expand the map when that service is found. `readCustomConfig` merges two
 * asset JSON files with an optional preview JSON and caches the result. Neither cache is cleared
 * here, so the first result is kept for the life of the process.
 */
package com.calverex.smart.uibizcomponents

import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.JSONReader
import com.alibaba.fastjson.TypeReference
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.logger.LogUtil
import com.calverex.smart.uibizcomponents.api.UiConfigDebugService
import com.calverex.smart.uibizcomponents.core.api.AbsUiComponentsService
import com.calverex.smart.uibizcomponents.external.AbsUiBizCmpService
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

object FacadeUiConfigLoader {
    private const val UI_CONFIG_PATH = "ui_style_config"
    private const val NG_CONFIG_JSON = "ui_config.json"
    private val DEFAULT_CONFIG_JSON = UI_CONFIG_PATH + File.separator + "ui_config_default.json"
    /**
     * Holds the result of `readCustomConfig`. Every return path of that method sets it, so later
     * calls skip the asset and preview reads.
     */
    private var componentsStyle: Map<String, String>? = null
    /**
     * Assigned only in `init`. Once it is set, `readCustomConfigUniversal` returns it without
     * consulting any services.
     */
    private var universalComponentsStyle: Map<String, String>? = null
    private var mContext: Application? = null
    /**
     * Created lazily on the first empty value. It stays null when no key has an empty style.
     */
    private var unSpecifiedStyleComponents: MutableSet<String>? = null

    @JvmStatic
    fun init(context: Application?) {
        // A null context leaves all state untouched.
        if (context == null) {
            return
        }
        mContext = context
        // Whatever this returns is stored as the cache, so debug or template results chosen now
        // persist for later lookups.
        universalComponentsStyle = readCustomConfigUniversal(context)
        if (universalComponentsStyle != null && universalComponentsStyle!!.isNotEmpty()) {
            for ((key, value) in universalComponentsStyle!!) {
                // For example, {"button":"", "dialog":"s2"} adds only "button".
                if (null == value || value.isEmpty()) {
                    if (null == unSpecifiedStyleComponents) {
                        unSpecifiedStyleComponents = LinkedHashSet()
                    }
                    unSpecifiedStyleComponents?.add(key)
                }
            }
        }
    }

    @JvmStatic
    fun isUnSpecifiedStyleComp(componentName: String?): Boolean {
        return unSpecifiedStyleComponents != null && unSpecifiedStyleComponents!!.isNotEmpty() && unSpecifiedStyleComponents!!.contains(componentName)
    }

    /** 返回最终生效的配置项  */
    @JvmStatic
    fun readCustomConfigUniversal(context: Context): Map<String, String> {
        if (universalComponentsStyle != null) {
            return universalComponentsStyle!!
        }
        val serviceClass: Class<*> = UiConfigDebugService::class.java
        val absUiConfigService = MicroContext.findServiceByInterface<UiConfigDebugService>(serviceClass.name)
        val absService = MicroContext.findServiceByInterface<AbsUiBizCmpService>(
            AbsUiBizCmpService::class.java.name
        )

        //如果界面选过模板则只允许使用界面选的最新配置
        var debugSelectNumMap: Map<String, String>? = null
        if (absUiConfigService != null) {
            // A non-empty debug selection overrides everything below: the asset and preview config
            // are not read at all.
            debugSelectNumMap = absUiConfigService.debugSelectNoCache
        }
        if (debugSelectNumMap != null && debugSelectNumMap.isNotEmpty()) {
            return if (absService != null) {
                // If the service yields null, the raw selection is returned as is.
                absService.getAllTemplateCustomConfig(debugSelectNumMap)
                    ?: debugSelectNumMap
            } else debugSelectNumMap
        }

        //根据配置项收集用户所有的自定义模板，并全部输出
        val allMap = readCustomConfig(context)
        return if (absService != null) {
            absService.getAllTemplateCustomConfig(allMap) ?: allMap
        } else allMap
    }

    /** 从app中检测客制化配置项，并在SDK内将其输出  */
    @JvmStatic
    fun readCustomConfig(context: Context): Map<String, String> {
        if (componentsStyle != null) {
            return componentsStyle!!
        }
        // `getIdentifier` returns 0 when the app defines no such boolean; template support is then
        // treated as enabled.
        val isSupportTemplate = context.resources.getIdentifier(
            "is_support_template",
            "bool",
            context.packageName
        )
        if (isSupportTemplate != 0) {
            val isSupport = context.resources.getBoolean(isSupportTemplate)
            if (!isSupport) {
                LogUtil.w(
                    "FacadeUiConfigLoader",
                    "is_support_template is false, can't read " + NG_CONFIG_JSON + " and " + DEFAULT_CONFIG_JSON + "! return empty map."
                )
                // The empty map is cached, so later calls also return empty without rechecking the
                // flag.
                componentsStyle = emptyMap()
                return componentsStyle!!
            }
        }
        //从assets加载配置项
        var map = getConfigFromAssetsFile(context, NG_CONFIG_JSON).toMutableMap()
        val localMap = getConfigFromAssetsFile(context, DEFAULT_CONFIG_JSON).toMutableMap()
        val service = MicroContext.findServiceByInterface<AbsUiComponentsService>(
            AbsUiComponentsService::class.java.name
        )
        var previewJSON: String? = null
        if (service != null) {
            previewJSON = service.previewUIConfig
        }
        //预览模式下允许修改配置项，用现有的客制化配置项直接覆盖即可
        if (!TextUtils.isEmpty(previewJSON)) {
            val previewMap: Map<String, String>? = JSONObject.parseObject(
                previewJSON,
                object : TypeReference<Map<String, String>>() {})
            // Preview values replace custom-file values that share the same key.
            if (previewMap != null && previewMap.isNotEmpty()) {
                //把预览数据更新给最终的 map
                map.putAll(previewMap)
            }
        }
        // For example, with defaults {a,b}, a custom map {a,b,c} is returned unchanged. A custom
        // map {a,c} falls through and is merged to {a,b,c}, keeping the custom value of a.
        if (map.isNotEmpty()) {
            // A custom map that holds every default key is used alone; otherwise the defaults it
            // lacks are merged in below.
            if (map.size >= localMap.size && map.keys.containsAll(localMap.keys)) {
                componentsStyle = map
                return componentsStyle!!
            }
        }
        //如果用户自定义配置项为空，则直接输出默认配置项
        if (map.isEmpty()) {
            // The defaults alone become the cached result.
            componentsStyle = localMap.toMutableMap()
            return componentsStyle!!
        }
        //用用户自定义的覆盖本地配置项映射表
        for ((key, value) in map) {
            localMap[key] = value
        }
        componentsStyle = localMap
        return componentsStyle!!
    }

    /**
     * Reads an asset as a UTF-8 JSON object of string values. Only an `IOException` is caught,
     * which leaves the empty `HashMap` as the result; other exceptions propagate to the caller.
     */
    private fun getConfigFromAssetsFile(
        context: Context,
        fileName: String
    ): Map<String, String> {
        var jsonReader: JSONReader? = null
        var map: Map<String, String> = HashMap()
        val assetManager = context.assets
        try {
            val inputS = assetManager.open(fileName)
            jsonReader = JSONReader(InputStreamReader(inputS, StandardCharsets.UTF_8))
            // The values are read as nullable, so a JSON null arrives as null despite the declared
            // map type; `init` checks for this.
            val o: Any = jsonReader.readObject(object : TypeReference<Map<String, String?>>() {})
            map = o as Map<String, String>
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            if (jsonReader != null) {
                try {
                    // Close errors are swallowed so that the map already read is still returned.
                    jsonReader.close()
                } catch (e: Exception) {
                    //ignore
                }
            }
        }
        return map
    }
}
