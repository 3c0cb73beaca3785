/*
 * Answers the container's theme questions by reading ThingTheme and ThemeConfig. It also bridges
 * the container's theme-change listeners to the AbsThemeService found through MicroContext. Each
 * listener is wrapped in a ThemeCallback kept in themeCallbacks, so that the same callback object
 * can later be unregistered. The service is looked up again on each add and each remove.
 */
package com.zenlanex.smart.gzlminiapp.smart.adapter

import com.zenlanex.smart.gzlminiapp.smart_api.adapter.AlphaType
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IThemeAdapter
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnThemeChangeListener
import com.calverex.smart.api.MicroContext
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.api.AbsThemeService
import com.calverex.smart.theme.api.ThemeCallback
import com.calverex.smart.theme.config.ThemeConfig
import com.calverex.smart.theme.util.NightModeUtil
import java.util.concurrent.ConcurrentHashMap

class ThemeAdapter : IThemeAdapter {

    // The callback registered for each listener, for removeOnThemeChangeListener to take off.
    private val themeCallbacks = ConcurrentHashMap<OnThemeChangeListener, ThemeCallback>()

    // UI mode 1 is dark, 2 is light, 3 follows the system setting
    override fun isAppCurrentDark(): Boolean =
        when (ThingTheme.getAppUiMode()) {
            // Mode values other than 1, 2 and 3 give false.
            1 -> true
            2 -> false
            3 -> NightModeUtil.isSystemNightYesMode()
            else -> false
        }

    override fun addOnThemeChangeListener(listener: OnThemeChangeListener) {
        val themeService = MicroContext.findServiceByInterface<AbsThemeService>(AbsThemeService::class.java.name)
        // Each call registers one more callback, until removeOnThemeChangeListener removes it.
        val callback = object : ThemeCallback {
            override fun onUiModeChanged(isNightMode: Boolean) {
                listener.onUiModeChanged(isNightMode)
            }
        }
        themeCallbacks[listener] = callback
        // If no theme service is found, the callback is still stored but never registered, so the
        // listener gets no mode changes.
        themeService?.registerThemeCallback(callback)
    }

    override fun removeOnThemeChangeListener(listener: OnThemeChangeListener) {
        // A listener that was never added, or was already removed, returns here without looking up
        // the service.
        val callback = themeCallbacks.remove(listener) ?: return
        MicroContext.findServiceByInterface<AbsThemeService>(AbsThemeService::class.java.name)
            ?.unregisterThemeCallback(callback)
    }

    override fun getThemeConfigMap(): Map<String, Any> = ThemeAdapterUtils.getConfigMap()

    override fun isDarkColor(color: Int): Boolean = ThingTheme.isDarkColor(color)

    override fun get_B1_Color(): Int = ThingTheme.getB1()

    override fun get_B1_N1_Color(): Int = ThingTheme.B1().n1

    override fun get_B1_N3_Color(): Int = ThingTheme.B1().n3

    override fun get_B4_Color(): Int = ThingTheme.getB4()

    override fun get_B4_N1_Color(): Int = ThingTheme.B4().n1

    override fun get_B4_N7_Color(): Int = ThingTheme.B4().n7

    override fun get_B1_N7_Color(): Int = ThingTheme.B1().n7

    /**
     * ThemeAdapterUtils first turns the AlphaType into the theme's own type, then ThemeConfig
     * returns a CSS RGBA foreground color string for that background color.
     */
    override fun getAlphaValueForConfigColorForRGBA(alphaType: AlphaType, bgColor: Int): String =
        ThemeConfig.getThemeForegroundColorRGBAForCSS(
            ThemeAdapterUtils.mapAlphaTypeToThemeType(alphaType),
            bgColor
        )


}
