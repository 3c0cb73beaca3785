/*
 * Exposes the app's theme to web pages through the JS bridge under the name "plugin.theme".
 * readTheme answers synchronously with the top-level entries of the theme config JSON plus a
 * themeType value. themeChanged stores a completion handler. themeCallback, which is registered
 * with AbsThemeService at construction, later pushes { themeType } to that handler on each UI mode
 * change. The callback is unregistered when the host is destroyed. Both paths use 1 for light and
 * 2 for dark.
 */
package com.calverex.smart.theme.h5

import android.app.Activity
import android.webkit.JavascriptInterface
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.api.MicroContext
import com.calverex.smart.jsbridge.base.LifecycleEventListener
import com.calverex.smart.jsbridge.base.component.JSComponent
import com.calverex.smart.jsbridge.data.ResponseData
import com.calverex.smart.jsbridge.dsbridge.CompletionHandler
import com.calverex.smart.jsbridge.jscomponent.util.SuccessUtil
import com.calverex.smart.jsbridge.runtime.HybridContext
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.api.AbsThemeService
import com.calverex.smart.theme.api.ThemeCallback
import com.calverex.smart.theme.util.NightModeUtil

class ThemeJSComponent(context: HybridContext?) : JSComponent(context), LifecycleEventListener {

    companion object {

        const val PLUGIN_NAME = "plugin.theme"

        const val KEY_THEME_TYPE = "themeType"
    }

    override fun getName(): String {
        return PLUGIN_NAME
    }

    /**
     * Only the latest handler is kept, so a second themeChanged call replaces the first. While it
     * is null, mode changes are dropped.
     */
    private var listener: CompletionHandler<Any>? = null

    // Must be initialized before the init block registers it
    private val themeCallback = object : ThemeCallback {
        override fun onUiModeChanged(isDark: Boolean) {
            // For example, switching to dark sends { themeType: 2 } to the stored handler.
            val themeType = if (isDark) 2 else 1
            if (null != listener) {
                SuccessUtil.success(
                    ResponseData(),
                    mapOf(Pair(KEY_THEME_TYPE, themeType)),
                    listener,
                    false
                )
            }
        }

        override fun beforeViewUpdated(activity: Activity, isDark: Boolean) {
            //do nothing
        }
    }

    init {
        // The lifecycle listener is what lets onHostDestroy unregister the callback. With a null
        // context, only the theme callback is registered.
        addThemChangedListener()
        context?.addLifecycleEventListener(this)
    }

    @JavascriptInterface
    fun themeChanged(msg: Any?, handler: CompletionHandler<Any>) {
        // The handler is kept rather than completed here, so it can be reused for every later
        // change.
        listener = handler
    }

    @JavascriptInterface
    fun readTheme(msg: Any?): ResponseData {
        return ResponseData().apply {
            isSuccess = true
            data = getThemeMap()
        }
    }

    private fun getThemeMap(): MutableMap<String, Any> {
        val result = mutableMapOf<String, Any>()
        val themeDataJson = ThingTheme.getThemeConfigJson()
        //get theme colors
        val jsonObj: JSONObject = JSON.parseObject(themeDataJson) ?: return result
        result.putAll(jsonObj)
        // When the app follows the system, the system night setting decides; otherwise the app's
        // own setting does. For example, following a system that is in night mode gives 2.
        val themeType = if (NightModeUtil.isAppFollowSystemMode()) {
            if (NightModeUtil.isSystemNightYesMode()) 2 else 1
        } else {
            if (NightModeUtil.isAppNightYesMode()) 2 else 1
        }
        //themeType: 1 = LIGHT_MODE, 2 = DARK_MODE
        result[KEY_THEME_TYPE] = themeType
        return result
    }

    private fun addThemChangedListener() {
        val themeService =
            MicroContext.findServiceByInterface<AbsThemeService>(AbsThemeService::class.java.name)
        // If no AbsThemeService is found, nothing is registered and the page never receives
        // updates.
        themeService?.registerThemeCallback(themeCallback)
    }

    private fun removeThemChangedListener() {
        val themeService =
            MicroContext.findServiceByInterface<AbsThemeService>(AbsThemeService::class.java.name)
        // Unregistering relies on passing the same themeCallback instance that was registered in
        // init.
        themeService?.unregisterThemeCallback(themeCallback)
    }

    override fun onHostResume() {
        //do nothing
    }

    override fun onHostPause() {
        //do nothing
    }

    override fun onHostStop() {
        //do nothing
    }

    override fun onHostDestroy() {
        removeThemChangedListener()
    }

}
