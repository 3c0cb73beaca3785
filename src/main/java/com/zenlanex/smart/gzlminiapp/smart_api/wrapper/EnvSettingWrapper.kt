/*
 * Forwards environment queries to MiniAppConfig.config.envSettingAdapter, logging each call name
 * through WrapperLog.d except for log itself. Most methods wrap the call in a try/catch on
 * Exception, print the stack trace and return a fixed fallback. The fallback is null for strings,
 * false for booleans, an empty string for getLang and a two-zero array for the container size.
 * isDebugOpen and getApplication are not wrapped, so their exceptions reach the caller. Catching
 * Exception does not catch Error subclasses, which still propagate from every method.
 */
package com.zenlanex.smart.gzlminiapp.smart_api.wrapper

import android.app.Application
import android.content.Context

import com.zenlanex.smart.gzlminiapp.smart_api.MiniAppConfig
import com.zenlanex.smart.gzlminiapp.smart_api.WrapperLog
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IEnvSettingAdapter
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.LogType

/**
 * envSetting safe adapter wrapper
 */
interface EnvSettingWrapper : IEnvSettingAdapter {

    /**
     * On failure this returns null rather than def, so callers that need def must apply it
     * themselves. The log line records def but not context.
     */
    override fun getCountryCode(context: Context?, def: String?): String? {
        WrapperLog.d("getCountryCode,def=${def}")
        return try {
            MiniAppConfig.config.envSettingAdapter.getCountryCode(context, def)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Unlike isPad and isAppDebug, this boolean query has no try/catch, so an exception from the
     * adapter is not turned into false.
     */
    override fun isDebugOpen(): Boolean {
        WrapperLog.d("isDebugOpen")
        return MiniAppConfig.config.envSettingAdapter.isDebugOpen()
    }

    override fun isPad(): Boolean {
        WrapperLog.d("isPad")
        return try {
            MiniAppConfig.config.envSettingAdapter.isPad()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun showAsNormalPad(context: Context?): Boolean {
        WrapperLog.d("showAsNormalPad")
        return try {
            MiniAppConfig.config.envSettingAdapter.showAsNormalPad(context)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun isSupportSplit(context: Context?): Boolean {
        WrapperLog.d("isSupportSplit")
        return try {
            MiniAppConfig.config.envSettingAdapter.isSupportSplit(context)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * The non-null Application return allows no fallback, so failures propagate.
     */
    override fun getApplication(): Application {
        WrapperLog.d("getApplication")
        return MiniAppConfig.config.envSettingAdapter.getApplication()
    }

    override fun getAppVersionName(context: Context?): String? {
        WrapperLog.d("getAppVersionName")
        return try {
            MiniAppConfig.config.envSettingAdapter.getAppVersionName(context)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun getRegionCode(): String? {
        WrapperLog.d("getRegionCode")
        return try {
            MiniAppConfig.config.envSettingAdapter.getRegionCode()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * getLang must return a non-null String, so the fallback is an empty string rather than null.
     */
    override fun getLang(context: Context?): String {
        WrapperLog.d("getLang")
        return try {
            MiniAppConfig.config.envSettingAdapter.getLang(context)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Forwards without a WrapperLog.d entry of its own. If the adapter fails, only a stack trace
     * is printed and the message is dropped.
     */
    override fun log(type: LogType, tag: String?, msg: String?) {
        try {
            MiniAppConfig.config.envSettingAdapter.log(type, tag, msg)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun openHelpCenter(context: Context?, miniAppId: String) {
        WrapperLog.d("openHelpCenter,miniAppId=${miniAppId}")
        try {
            MiniAppConfig.config.envSettingAdapter.openHelpCenter(context, miniAppId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * deviceId is non-null by type here; title may be null and is passed on and logged as is.
     */
    override fun openPanelHelpCenter(context: Context?, deviceId: String, title: String?) {
        WrapperLog.d("openPanelHelpCenter,deviceId=${deviceId},title=${title}")
        try {
            MiniAppConfig.config.envSettingAdapter.openPanelHelpCenter(context, deviceId, title)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getConfigCenterJson(configPath: String, configKey: String): String? {
        WrapperLog.d("getConfigCenterJson,configPath=${configPath},configKey=${configKey}")
        return try {
            MiniAppConfig.config.envSettingAdapter.getConfigCenterJson(configPath, configKey)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun getTimeZone(): String? {
        WrapperLog.d("getTimeZone")
        return try {
            MiniAppConfig.config.envSettingAdapter.getTimeZone()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun isAppDebug(): Boolean {
        WrapperLog.d("isAppDebug")
        return try {
            MiniAppConfig.config.envSettingAdapter.isAppDebug()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * The fallback always has two elements, so when the adapter throws, callers reading indices 0
     * and 1 get 0 and 0 instead of an index error.
     */
    override fun getLandscapeContainerSize(context: Context): IntArray {
        WrapperLog.d("getLandscapeContainerSize")
        return try {
            MiniAppConfig.config.envSettingAdapter.getLandscapeContainerSize(context)
        } catch (e: Exception) {
            e.printStackTrace()
            intArrayOf(0, 0)
        }
    }
}
