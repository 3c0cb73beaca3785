/*
 * Declares host environment queries (region, language, device form, debug flags and config
 * lookups), plus logging and help-center navigation. EnvSettingWrapper forwards these to
 * MiniAppConfig.config.envSettingAdapter and substitutes fallbacks when most of them throw.
 */
package com.zenlanex.smart.gzlminiapp.smart_api.adapter

import android.app.Application
import android.content.Context

/**
 * envSetting adapter
 */
interface IEnvSettingAdapter {

    fun getCountryCode(context: Context?, def: String?): String?

    fun isDebugOpen(): Boolean

    fun isPad(): Boolean

    fun showAsNormalPad(context: Context?): Boolean

    fun isSupportSplit(context: Context?): Boolean

    /**
     * The return is non-null, so the wrapper has no fallback to substitute and lets failures
     * propagate.
     */
    fun getApplication(): Application

    fun getAppVersionName(context: Context?): String?

    fun getRegionCode(): String?

    fun getLang(context: Context?): String

    fun log(type: LogType, tag: String?, msg: String?)

    fun openHelpCenter(context: Context?, miniAppId: String)

    fun openPanelHelpCenter(context: Context?, deviceId: String, title: String?)

    fun getConfigCenterJson(configPath: String, configKey: String): String?

    fun getTimeZone(): String?

    fun isAppDebug(): Boolean

    fun getLandscapeContainerSize(context: Context): IntArray
}
