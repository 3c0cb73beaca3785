/*
 * Exposes dark-mode state, theme change listeners, the theme config map and a set of named palette
 * colours. It does this by delegating each call to MiniAppConfig.config.themeAdapter after a debug
 * log line. The wrapper stores nothing and caches no result, so every call reaches the adapter and
 * returns its value unchanged.
 */
package com.zenlanex.smart.gzlminiapp.smart_api.wrapper

import com.zenlanex.smart.gzlminiapp.smart_api.MiniAppConfig
import com.zenlanex.smart.gzlminiapp.smart_api.WrapperLog
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.AlphaType
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IThemeAdapter
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnThemeChangeListener

interface ThemeWrapper : IThemeAdapter {
    override fun isAppCurrentDark(): Boolean {
        WrapperLog.d("isAppCurrentDark")
        return MiniAppConfig.config.themeAdapter.isAppCurrentDark()
    }

    /**
     * Each registration is forwarded on its own; the wrapper keeps no list of listeners.
     */
    override fun addOnThemeChangeListener(listener: OnThemeChangeListener) {
        WrapperLog.d("addOnThemeChangeListener")
        MiniAppConfig.config.themeAdapter.addOnThemeChangeListener(listener)
    }

    override fun removeOnThemeChangeListener(listener: OnThemeChangeListener) {
        WrapperLog.d("removeOnThemeChangeListener")
        MiniAppConfig.config.themeAdapter.removeOnThemeChangeListener(listener)
    }

    /**
     * Returns null whenever the adapter does, so callers must handle a missing config map.
     */
    override fun getThemeConfigMap(): Map<String, Any>? {
        WrapperLog.d("getThemeConfigMap")
        return MiniAppConfig.config.themeAdapter.getThemeConfigMap()
    }

    override fun isDarkColor(color: Int): Boolean {
        // The colour is logged as a signed decimal Int, so a value with the top alpha bit set,
        // such as an opaque ARGB colour, appears negative in the log.
        WrapperLog.d("isDarkColor,color=${color}")
        return MiniAppConfig.config.themeAdapter.isDarkColor(color)
    }

    override fun get_B1_Color(): Int {
        WrapperLog.d("get_B1_Color")
        return MiniAppConfig.config.themeAdapter.get_B1_Color()
    }

    override fun get_B1_N1_Color(): Int {
        WrapperLog.d("get_B1_N1_Color")
        return MiniAppConfig.config.themeAdapter.get_B1_N1_Color()
    }


    override fun get_B1_N3_Color(): Int {
        WrapperLog.d("get_B1_N3_Color")
        return MiniAppConfig.config.themeAdapter.get_B1_N3_Color()
    }


    override fun get_B4_Color(): Int {
        WrapperLog.d("get_B4_Color")
        return MiniAppConfig.config.themeAdapter.get_B4_Color()
    }


    override fun get_B4_N1_Color(): Int {
        WrapperLog.d("get_B4_N1_Color")
        return MiniAppConfig.config.themeAdapter.get_B4_N1_Color()
    }


    override fun get_B4_N7_Color(): Int {
        WrapperLog.d("get_B4_N7_Color")
        return MiniAppConfig.config.themeAdapter.get_B4_N7_Color()
    }


    override fun get_B1_N7_Color(): Int {
        WrapperLog.d("get_B1_N7_Color")
        return MiniAppConfig.config.themeAdapter.get_B1_N7_Color()
    }

    override fun getAlphaValueForConfigColorForRGBA(
        alphaType: AlphaType,
        bgColor: Int
    ): String? {
        // The log tag drops the ForRGBA suffix, and neither alphaType nor bgColor is logged, so
        // log searches must use the shorter name.
        WrapperLog.d("getAlphaValueForConfigColor")
        // The nullable String from the adapter is returned as is.
        return MiniAppConfig.config.themeAdapter.
            getAlphaValueForConfigColorForRGBA(alphaType, bgColor)
    }
}
