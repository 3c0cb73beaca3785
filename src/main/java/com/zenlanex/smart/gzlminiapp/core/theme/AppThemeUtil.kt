/*
 * Resolves theme values for mini apps and turns them into CSS custom-property strings. Each
 * MiniThemeAdapter is built from a dark-mode type plus background and main color blenders for a
 * chosen ThemeBean. Adapters are cached in themeAdapters, and the config map each adapter yields
 * is cached in themeConfigMap, both keyed by mini app id. initConfig loads the default config and
 * the "default" adapter. initMiniAppTheme replaces an app's entries from its dark-mode setting,
 * while getConfigMap, getConfigCSSString and getThemeConfigUtil create missing entries lazily
 * through createThemeAdapter. A null or empty id falls back to the default entries.
 */
package com.zenlanex.smart.gzlminiapp.core.theme

import android.graphics.Color
import com.alibaba.fastjson.JSON
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager
import com.zenlanex.smart.gzlminiapp.core.bean.GZLMiniAppConfig
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo
import com.zenlanex.smart.gzlminiapp.core.track.TimeConstUtil
import com.zenlanex.smart.gzlminiapp.core.utils.GZLColorUtil
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppOpenedCacheDataUtil
import com.zenlanex.smart.gzlminiapp.core.view.navigatorbar.ColorUtil
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.config.ThemeConfig
import com.calverex.smart.theme.config.bean.ThemeBean
import java.util.Locale

object AppThemeUtil {
    @JvmField
    val head = "--app-"
    /**
     * A key that starts with this marker is parsed by getThemeConfigValue as a color-plus-alpha
     * expression instead of a plain lookup.
     */
    const val ALHPA_HEAD = "@Theme.alpha("
    private val TAG = "AppThemeUtilAlex"
    const val LIGHT_TYPE = "light"
    const val DARK_TYPE = "dark"

    /**
     * 默认主题的配置map
     */
    private var defaultThemeConfig: Map<String, Any>? = null

    /**
     * 小程序id和其主题配置map的缓存
     */
    private val themeConfigMap: HashMap<String, Map<String, Any>?> = HashMap()

    /**
     * 小程序id和其主题适配器的缓存
     */
    private val themeAdapters: HashMap<String, MiniThemeAdapter> = HashMap()
    /**
     * Each access fetches the map from GZLWrapper again. It neither reads nor updates
     * defaultThemeConfig.
     */
    val configMap: Map<String, Any>?
        /**
         * 获取默认主题配置 做兼容
         * @return Map<String, Any>
         */
        get() {
            GZLLog.i(TAG,"getConfigMap")
            return GZLWrapper.getThemeConfigMap()
        }

    /**
     * 获取指定小程序的主题配置
     * @param miniAppId 小程序id
     * @return Map<String, Any> 主题配置的map
     */
    @JvmStatic
    fun getConfigMap(miniAppId: String?): Map<String, Any>? {
        GZLLog.i(TAG,"getConfigMap by miniAppId")
        if (miniAppId.isNullOrEmpty()) {
            return defaultThemeConfig
        }

        // 若主题配置map中无该小程序的主题配置，则创建该小程序的主题适配器并缓存其主题配置
        if (themeConfigMap[miniAppId] == null) {
            if (themeAdapters[miniAppId] == null) {
                themeAdapters[miniAppId] = createThemeAdapter(miniAppId)
            }
            val themeAdapter = themeAdapters[miniAppId]
            themeConfigMap[miniAppId] = themeAdapter?.getThemeConfigMap()
        }
        return themeConfigMap[miniAppId]
    }


    /**
     * 根据指定key和miniAppId获取对应的自己定义主题配置值
     * @param miniAppId 小程序id
     * @param key 键
     * @return Any?
     */
    fun getConfigValue(miniAppId: String?, key: String): Any? {
        if (miniAppId.isNullOrEmpty()) {
            return getThemeConfigValue(key, defaultThemeConfig)
        }
        // Unlike getConfigMap, this never creates an adapter. An uncached app falls back to the
        // default config, and the result is null while initConfig has not run.
        return if (themeConfigMap[miniAppId] == null) {
            getThemeConfigValue(key, defaultThemeConfig ?: return null)
        } else {
            getThemeConfigValue(key, themeConfigMap[miniAppId])
        }
    }

    /**
     * 根据给定的键和映射，获取与键对应的主题值
     * 如果键以 "@Theme.alpha(" 开头，则尝试解析透明度值并返回对应的RGBA值
     * @param key 主题键，后面可以跟透明度设置
     * @param configMap 主题配置映射，包含颜色值的映射
     * @return Any? 返回从配置映射中获取的主题值，如果无法解析则返回配置映射中的值
     */
    private fun getThemeConfigValue(key: String, configMap: Map<String, Any>?): Any? {
        val finalKey = key.trim()
        // 检查键是否包含透明度设置
        return if (finalKey.startsWith(ALHPA_HEAD)) {
            // 提取透明度设置
            val alpha = finalKey.substring(ALHPA_HEAD.length, finalKey.length - 1)
            GZLLog.i(TAG,"getConfigValue $alpha")
            val strings = alpha.split(",")
            // 获取基础颜色值
            val colorStr = strings[0].replace("'", "")
            val baseColor = configMap?.get(colorStr)
            // 如果没有透明度设置，则直接返回基础颜色值
            if (strings.size == 1) {
                baseColor
            } else {
                // 解析颜色字符串为整数值
                val color = parseColorInt(baseColor.toString())
                // 解析颜色的红、绿、蓝分量
                val r = ColorUtil.red(color)
                val g = ColorUtil.green(color)
                val b = ColorUtil.blue(color)
                // 尝试解析透明度值，默认为1（不透明）
                val a = try {
                    // A valid value such as 0.5 is printed as 0.5. A non-numeric value falls back
                    // to the Int 1, so the string ends in ,1) rather than ,1.0).
                    strings[1].toFloat()
                } catch (e: NumberFormatException) {
                    1
                }
                // 格式化为RGBA字符串
                "rgba($r,$g,$b,$a)"
            }
        } else {
            // 如果没有透明度设置，直接返回配置映射中的值
            configMap?.get(key)
        }
    }

    /**
     * 解析颜色字符串为颜色int值
     * @param originalColor 原始颜色字符串
     * @return Int 解析得到的颜色int值
     */
    private fun parseColorInt(originalColor: String): Int {
        // Opaque black is returned for empty input, for "initial" and for any name missing from
        // the named-color table.
        var finalColor = "#FF000000"
        if (!originalColor.isNullOrEmpty()) {
            val color = originalColor.lowercase(Locale.getDefault()).trim()
            // 根据颜色字符串的前缀判断颜色类型，进行相应的解析
            finalColor = when {
                color == "initial" -> finalColor
                color.startsWith("#") -> GZLColorUtil.parseHexColor(color)
                color.startsWith("rgb") || color.startsWith("rgba") -> GZLColorUtil.parseRGBAColor(color)
                color.startsWith("hsl") || color.startsWith("hsla") -> GZLColorUtil.parseHSLAColor(color)
                else -> GZLColorUtil.mapCSSNamedColors[color]?.toString() ?: finalColor
            }
        }
        // Color.parseColor accepts #RRGGBB, #AARRGGBB and a set of color names, and throws
        // IllegalArgumentException for anything else.
        return Color.parseColor(finalColor)
    }

    /**
     * Until this runs, getConfigMap and getConfigValue called with no id return null, and the
     * "default" adapter is only created on demand by getThemeConfigUtil.
     */
    @Synchronized
    fun initConfig() {
        GZLLog.i(TAG,"initConfig")
        TimeConstUtil.startTimeCost(TAG)
        defaultThemeConfig = GZLWrapper.getThemeConfigMap()
        // 添加适配器
        themeAdapters["default"] = MiniThemeAdapter(
            ThingTheme.getAppUiMode(),
            MiniAppColorBackgroundBlender(ThemeConfig.currentThemeBean),
            MiniAppColorMainBlender(ThemeConfig.currentThemeBean)
        )
        GZLLog.i(TAG,JSON.toJSONString(defaultThemeConfig))
        TimeConstUtil.endTimeCost(TAG)
    }

    /**
     * 获取默认主题配置对应的CSS字符串
     * @return String
     */
    fun getConfigCSSString(): String {
        GZLLog.i(TAG,"getConfigCSSString")
        // Falls back to the wrapper's map when initConfig has not run yet.
        return getConfigCSSString(defaultThemeConfig ?: GZLWrapper.getThemeConfigMap())
    }

    /**
     * 根据给定的小程序ID获取其CSS字符串配置
     * @param miniAppId 小程序ID，如果为空，则返回默认的CSS字符串
     * @return String 返回小程序的CSS字符串，如果没有指定小程序ID，则返回默认CSS字符串
     */
    @JvmStatic
    fun getConfigCSSString(miniAppId: String?): String {
        GZLLog.i(TAG,"getConfigCSSString and miniAppId")
        if (miniAppId.isNullOrEmpty()) {
            return getConfigCSSString(defaultThemeConfig ?: GZLWrapper.getThemeConfigMap())
        }

        if (themeConfigMap[miniAppId] == null) {
            if (themeAdapters[miniAppId] == null) {
                themeAdapters[miniAppId] = createThemeAdapter(miniAppId)
            }
            val themeAdapter = themeAdapters[miniAppId]
            themeConfigMap[miniAppId] = themeAdapter?.getThemeConfigMap()
        }

        return getConfigCSSString(themeConfigMap[miniAppId])
    }

    /**
     * 初始化小程序主题
     *
     * @param miniAppInfo 小程序信息，包含小程序ID等信息
     * @param config 配置信息，包含主题的深色模式等配置
     */
    @JvmStatic
    fun initMiniAppTheme(miniAppInfo: MiniAppInfo, config: GZLMiniAppConfig?, uniqueCode: String?) {
        GZLLog.i(TAG,"initMiniAppTheme")
        val miniProgramId = miniAppInfo.miniProgramId
        val themeBean: ThemeBean?
        if (config == null) {
            themeBean = ThemeConfig.currentThemeBean
        } else if ("dark" == config.getDarkmode()) {
            themeBean = ThemeConfig.darkThemeBean
        } else if (LIGHT_TYPE == config.getDarkmode()) {
            themeBean = ThemeConfig.lightThemeBean
        } else {
            themeBean = ThemeConfig.currentThemeBean
        }

        // Unlike the lazy paths, this overwrites any cached adapter and config for the app, so
        // later lookups use the new dark-mode choice.
        themeAdapters[miniProgramId] = MiniThemeAdapter(
            getMiniAppThemeModeType(config?.getDarkmode()),
            MiniAppColorBackgroundBlender(themeBean),
            MiniAppColorMainBlender(themeBean)
        )
        themeConfigMap[miniProgramId] = themeAdapters[miniProgramId]?.getThemeConfigMap()
        // The mode type is also stored under uniqueCode when one is given, so the opened-app cache
        // can be read by either key.
        MiniAppOpenedCacheDataUtil.getInstance()
            .setMiniAppThemeType(miniProgramId, getMiniAppThemeModeType(config?.getDarkmode()))
        if (!uniqueCode.isNullOrEmpty()) {
            MiniAppOpenedCacheDataUtil.getInstance()
                .setMiniAppThemeType(uniqueCode, getMiniAppThemeModeType(config?.getDarkmode()))
        }
    }

    @JvmStatic
    fun getThemeConfigUtil(miniAppId: String?): MiniThemeAdapter {
        if (miniAppId.isNullOrEmpty()) {
            var defaultThemeConfigUtil = themeAdapters["default"]
            if (defaultThemeConfigUtil == null) {
                GZLLog.i(TAG,"default is null")
                // 添加默认适配器
                defaultThemeConfigUtil = MiniThemeAdapter(
                    ThingTheme.getAppUiMode(),
                    MiniAppColorBackgroundBlender(ThemeConfig.currentThemeBean),
                    MiniAppColorMainBlender(ThemeConfig.currentThemeBean)
                )
                themeAdapters["default"] = defaultThemeConfigUtil
            }
            return themeAdapters["default"]!!
        }

        if (themeAdapters[miniAppId] == null) {
            themeAdapters[miniAppId] = createThemeAdapter(miniAppId)
        }
        return themeAdapters[miniAppId]!!
    }

    private fun createThemeAdapter(miniAppId: String): MiniThemeAdapter {
        val miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId)
        // The app UI mode is kept only when the mini app is not found. A found app without a
        // config gets type 3.
        var darkMode = ThingTheme.getAppUiMode()
        var themeBean: ThemeBean? = null
        themeBean = when {
            miniApp?.getConfig() == null -> ThemeConfig.currentThemeBean
            "dark" == miniApp?.getConfig()?.darkmode -> ThemeConfig.darkThemeBean
            LIGHT_TYPE == miniApp?.getConfig()?.darkmode -> ThemeConfig.lightThemeBean
            else -> ThemeConfig.currentThemeBean
        }

        if (miniApp != null) {
            darkMode = getMiniAppThemeModeType(miniApp.getConfig()?.darkmode)
        }
        val backgroundBlender = MiniAppColorBackgroundBlender(themeBean)
        val mainBlender = MiniAppColorMainBlender(themeBean)
        return MiniThemeAdapter(darkMode, backgroundBlender, mainBlender)
    }

    /**
     * 从带有自定义前缀的主题map中转为css字符串
     * @param mergeThemeMap Map<String, Any>
     * @return String ":root {--theme1:value1;--theme2:value2;--theme3:value3...}"
     */
    @JvmStatic
    fun getConfigCSSString(mergeThemeMap: Map<String, Any>?): String {
        // Example: {"--a":"#fff","--b":"1px"} has each "," replaced by ; and the other quotes
        // removed, giving ":root {--a:#fff;--b:1px}". A null map serialises to null, giving ":root
        // null".
        val js = JSON.toJSONString(mergeThemeMap)
        val replaceJS = js.replace("\",\"", ";")
        val realJS = replaceJS.replace("\"", "")
        return ":root $realJS"
    }

    // dark -> 1, light -> 2, 其他 -> 3
    fun getMiniAppThemeModeType(darkmode: String?): Int {
        return when (darkmode) {
            DARK_TYPE -> 1
            LIGHT_TYPE -> 2
            else -> 3
        }
    }
}
