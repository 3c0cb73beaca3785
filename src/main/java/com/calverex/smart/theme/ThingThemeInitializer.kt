/*
 * Sets up theming: init takes a custom preview color config from secure preferences, or otherwise
 * the bundled asset when no theme bean is held yet. It then picks light or dark from dark-mode
 * support and the app's night mode, and passes both to loadTheme. loadTheme routes to the dynamic
 * resource service on pads or for previews, and to ThemeConfig otherwise. When dark mode is
 * supported, init also hooks activity creation, configuration changes and the theme service's
 * callback, so later mode switches update the theme. The size config is read on an IO thread.
 */
package com.calverex.smart.theme

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.logger.LogUtil
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.theme.api.AbsThemeService
import com.calverex.smart.theme.api.ThemeCallback
import com.calverex.smart.theme.config.ThemeConfig
import com.calverex.smart.theme.config.bean.ThemeConfigBeanHolder
import com.calverex.smart.theme.dynamic.resource.api.AbsThemeDynamicResourceService
import com.calverex.smart.theme.util.AppUtil
import com.calverex.smart.theme.util.NightModeUtil
import com.calverex.smart.theme.util.SPManager
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

object ThingThemeInitializer {

    private const val TAG = "ThingThemeInitializer"

    /**
     * 自定义默认UI模式：详见[UiMode]
     * 如果应用不支持深色模式，则不需要关注
     * @param mode UiMode
     */
    fun setDefaultThemeMode(@UiMode mode: Int) {
        // Only stores the mode under this key; it takes effect when NightModeUtil reads it, so it
        // must be called before init to affect startup.
        SPManager.putInt(MicroContext.getApplication(), "thing_theme_current_mode", mode)
    }

    /**
     * 主题服务，通过接口名查找获取
     */
    val themeService by lazy {
        // Resolved lazily on first access and then cached; it becomes null when no service is
        // found or the found object is not an AbsThemeService, so every caller uses safe calls.
        val serviceInterface: String = AbsThemeService::class.java.name
        val obj = MicroContext.findServiceByInterface<Any>(serviceInterface)
        if (obj is AbsThemeService) obj else null
    }

    /**
     * 旨在处理资源包的切换
     * @param configFilePath String? 配色配置 JSON
     * @param useDefaultTheme Boolean 是否使用默认（浅色）主题
     * @param forceUseConfigJson Boolean 强制使用传入的配色配置
     */
    private fun loadTheme(
        configFilePath: String?,
        useDefaultTheme: Boolean,
        forceUseConfigJson: Boolean
    ) {
        //获取资源包服务，通过接口名查找获取
        val themeDynamicResourceService =
            MicroContext.findServiceByInterface(AbsThemeDynamicResourceService::class.java.name) as AbsThemeDynamicResourceService?
        if ((AppUtil.isPad() || forceUseConfigJson) && themeDynamicResourceService != null) {
            /**
             * 平板 或者 用户自定义主题预览 走新的逻辑 动态配色resource
             */
            themeDynamicResourceService.loadThemeConfig(
                configFilePath,
                useDefaultTheme,
                forceUseConfigJson
            )
        } else {
            // Fallback when the device is not a pad and no preview is forced, or when the dynamic
            // resource service is not registered.
            ThemeConfig.loadTheme(configFilePath, useDefaultTheme, forceUseConfigJson)
        }
    }

    /**
     * 外部初始化，不接受外部指定的自定义主题
     * @param context Context
     */
    fun init(context: Context?) {
        // A null context aborts all setup, so neither the theme nor the callbacks are installed.
        if (context == null) {
            LogUtil.e(TAG, "ThingThemeInitializer#init -> params{context} is null.")
            return
        }
        var configFile: String? = null
        // Runs before any NightModeUtil mode query below, so those queries see the initialized
        // global configuration.
        NightModeUtil.initialGlobalConf()

        var useIotPreviewConfig: Boolean

        //自定义主题预览
        val previewConfig = ThingSecurityPreferenceGlobalUtil.getString("home_theme_data");
        // Both null and "" count as no preview, so the bundled config path is taken.
        useIotPreviewConfig = !TextUtils.isEmpty(previewConfig);

        if (useIotPreviewConfig) {
            LogUtil.i(TAG, "自定义主题配置加载，即将生效...");
            configFile = previewConfig;
            LogUtil.w(TAG, "自定义主题配置: $configFile");
        } else {
            // configFile is still null here, so this only checks whether a theme bean is already
            // held; if one is, configFile stays null and loadTheme receives null.
            if (TextUtils.isEmpty(configFile) && ThemeConfigBeanHolder.getThemeConfigBean() == null) {
                //走app内置默认配色
                try {
                    // On a read failure the exception is printed and configFile stays null, so
                    // startup continues without a config string.
                    configFile = context.assets.open("thingTheme/ui_theme_config.json").use {
                        it.readBytes().toString(Charset.forName("UTF-8"))
                    }
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        // 2：浅色，1：深色，3：跟随系统
        var mode = 2
        // true means the light theme; without dark-mode support the values stay 2 and true.
        var useDefaultTheme = true
        val isSupportDarkMode = ThingTheme.isSupportDarkMode()
        if (isSupportDarkMode) {
            // Example: follow-system mode with the system in dark gives mode 3 and useDefaultTheme
            // false; app "night yes" gives mode 1 and false; any other mode keeps 2 and true.
            when {
                NightModeUtil.isAppNightYesMode() -> {
                    mode = 1
                    useDefaultTheme = false
                }

                NightModeUtil.isAppFollowSystemMode() -> {
                    mode = 3
                    useDefaultTheme = !NightModeUtil.isSystemNightYesMode()
                }
            }
        }

        // The preview flag doubles as forceUseConfigJson, so a preview config goes to the dynamic
        // resource service even on phones.
        loadTheme(configFile, useDefaultTheme, useIotPreviewConfig)

        //application设置深浅色
        NightModeUtil.setAppNightMode(mode)

        //支持深色模式时注册系统模式及主题切换回调
        if (isSupportDarkMode) {
            // These listeners only act on mode changes, so they are skipped when dark mode is
            // unsupported.
            registerActivityLifecycleCallbacks()
            registerComponentCallbacks()
            registerThemeCallback()
        }

        //加载尺寸配置，读取失败时传入null
        ThemeConfig.setPad(AppUtil.isPad())
        // Runs off the calling thread, so the size config may load after init returns; runCatching
        // turns any failure, including a missing asset, into null.
        ThreadEnv.io().execute {
            ThemeConfig.loadSizeConfig(
                context.assets.run {
                    runCatching {
                        open("thingTheme/size_config.json").use {
                            it.readBytes().toString(StandardCharsets.UTF_8)
                        }
                    }.getOrNull()
                }
            );
        }
    }

    /**
     * 跟随系统模式下，Activity创建时先回调[AbsThemeService.getThemeCallbacks]的[ThemeCallback.beforeViewUpdated]，
     * 再回调该Activity对应的ActivityThemeCallback
     */
    private fun registerActivityLifecycleCallbacks() {
        MicroContext.getApplication().registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Only follow-system mode needs the system state re-read per activity; fixed modes
                // return early.
                if (!NightModeUtil.isAppFollowSystemMode()) return
                val nightYes = NightModeUtil.isSystemNightYesMode()
                // Global callbacks run first, then the single callback registered for this exact
                // activity class name, if any.
                themeService?.themeCallbacks?.forEach {
                    it.beforeViewUpdated(activity, nightYes)
                }
                themeService?.activityThemeCallbacks?.get(activity.javaClass.name)
                    ?.beforeViewUpdated(activity, nightYes)
            }

            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivityResumed(activity: Activity) = Unit
        })
    }

    /**
     * 自定义主题切换监听
     */
    private fun registerThemeCallback() {
        themeService?.registerThemeCallback(object : ThemeCallback {
            override fun onUiModeChanged(isNightYes: Boolean) {
                // Night state is updated before the theme is chosen. A fixed dark app mode forces
                // dark, follow-system uses isNightYes, and any other mode forces light.
                NightModeUtil.updateNightMode(isNightYes)
                if (NightModeUtil.isAppNightYesMode()) {
                    ThemeConfig.setTheme(false)
                } else if (NightModeUtil.isAppFollowSystemMode()) {
                    ThemeConfig.setTheme(!isNightYes)
                } else {
                    ThemeConfig.setTheme(true)
                }
            }
        })
    }

    /**
     * 注册App的配置变化回调, 用于接收系统模式的切换
     */
    private fun registerComponentCallbacks() {
        MicroContext.getApplication().registerComponentCallbacks(object : ComponentCallbacks {
            override fun onLowMemory() {
            }

            override fun onConfigurationChanged(newConfig: Configuration) {
                // Callbacks fire only when NightModeUtil reports a relevant change and the app
                // follows the system; fixed modes ignore system switches.
                if (NightModeUtil.onConfigurationChanged(newConfig)) {
                    //回调系统模式
                    if (NightModeUtil.isAppFollowSystemMode()) {
                        callUiModeChanged()
                    }
                }
            }
        })
    }

    // 回调系统模式
    internal fun callUiModeChanged() {
        // Returns silently when the service is missing or has no callbacks.
        val callbacks = themeService?.themeCallbacks?.takeIf { it.isNotEmpty() } ?: return
        // The system state is read once, so every callback receives the same value.
        val nightYes = NightModeUtil.isSystemNightYesMode()
        callbacks.forEach {
            it.onUiModeChanged(nightYes)
        }
    }
}
