/*
 * Supplies the mini-app framework with facts and actions from the host environment: the
 * application, language, region, time zone, screen form, config values, logging and help-center
 * navigation. Each method delegates to a host utility or to a service looked up at call time, and
 * none of them keeps state. Where a Context parameter is nullable, the pad and split checks fall
 * back to the application context. Service lookups are null-safe, so a missing service gives null
 * or false.
 */
package com.zenlanex.smart.gzlminiapp.smart.adapter

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IEnvSettingAdapter
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.LogType
import com.calverex.basic.pad.ThingPadUtil
import com.calverex.basic.split.LargeScreen
import com.calverex.basic.split.ThingSplitController
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.user.api.IThingUserAggregationPlugin
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.common.utils.ThingCommonUtil
import com.calverex.smart.android.network.ThingSmartNetWork
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.dynamic.string.api.AbsLanguageDebugStatusService
import com.calverex.smart.thingtangramapi.TangramApiService
import com.calverex.utilscore.config.ThingAppConfig

class EnvSettingAdapter : IEnvSettingAdapter {

    override fun getApplication(): Application {
        return MicroContext.getApplication()
    }

    override fun openHelpCenter(context: Context?, miniAppId: String) {
        // A null context silently skips the navigation.
        context?.let {
            val bundle = Bundle().apply {
                // These fixed route parameters select the help center business entry.
                putString("bizCode", "help_center")
                putString("check_user", "1")
            }
            GZLWrapper.route(context, "helpCenter", bundle)
        }
    }

    override fun openPanelHelpCenter(context: Context?, deviceId: String, title: String?) {
        context?.let {
            // The device id and title go into the route bundle along with fixed keys; a null title
            // is stored as null.
            val b = Bundle().apply {
                putString("hdId", deviceId)
                putString("key", "categorieLast")
                putInt("hdType", 2)
                putString("check_user", "1")
                putString("title", title)
            }
            GZLWrapper.route(context, "helpCenter", b)
        }
    }

    override fun showAsNormalPad(context: Context?): Boolean {
        // A null context is replaced by the application.
        return LargeScreen.showAsNormalPad(context ?: MicroContext.getApplication())
    }

    override fun getConfigCenterJson(configPath: String, configKey: String): String? {
        return MicroContext.getServiceManager().findServiceByInterface<TangramApiService?>(
            TangramApiService::class.java.name
        )?.path(configPath)?.valueString(configKey, "")
    }

    override fun log(type: LogType, tag: String?, msg: String?) {
        // Any LogType outside these four falls through to verbose logging.
        when (type) {
            LogType.I -> L.i(tag, msg)
            LogType.D -> L.d(tag, msg)
            LogType.W -> L.w(tag, msg)
            LogType.E -> L.e(tag, msg)
            else -> L.v(tag, msg)
        }
    }

    override fun getLang(context: Context?): String {
        return ThingCommonUtil.getLang(context)
    }

    override fun getRegionCode(): String? {
        // The network region is preferred. A null or empty region falls back to the logged-in
        // user's domain region code, and with no user the result is null.
        return ThingSmartNetWork.getRegion().takeIf { !it.isNullOrEmpty() }
            ?: getUser()?.domain?.regionCode
    }

    private fun getUser(): User? {
        val userService = PluginManager.service(IThingUserAggregationPlugin::class.java)
        // A missing plugin or user manager gives null.
        return userService?.userCoreManager?.user
    }

    override fun getAppVersionName(context: Context?): String? {
        return ThingCommonUtil.getAppVersionName(context)
    }

    override fun getTimeZone(): String? {
        return ThingCommonUtil.getTimeZone()
    }

    override fun getCountryCode(context: Context?, def: String?): String? {
        return ThingCommonUtil.getCountryCode(context, def)
    }

    override fun getLandscapeContainerSize(context: Context): IntArray {
        // When no safe area size is available, {0, 0} is returned.
        return LargeScreen.getSafeAreaSize(context) ?: intArrayOf(0, 0)
    }

    override fun isAppDebug(): Boolean {
        return ThingAppConfig.isDebug()
    }

    override fun isPad(): Boolean {
        return ThingPadUtil.isPad()
    }

    override fun isSupportSplit(context: Context?): Boolean {
        return ThingSplitController.isSupportSplit(context ?: MicroContext.getApplication())
    }

    override fun isDebugOpen(): Boolean {
        return MicroServiceManager.getInstance().findServiceByInterface<AbsLanguageDebugStatusService?>(
            AbsLanguageDebugStatusService::class.java.name
        )?.isDebugMode?:false
    }

    //递归获取context
    private fun resolveActivity(context: Context): Activity? {
        // Returns the first Activity met while unwrapping base contexts; a chain that ends in a
        // context that is neither an Activity nor a wrapper gives null.
        if (context is Activity) {
            return context
        }
        if (context is ContextWrapper) {
            // Each call goes one wrapper level deeper through baseContext.
            return resolveActivity((context as ContextWrapper).baseContext)
        }
        return null
    }

}
