/*
 * Answers the mini app's theme queries from a fixed mode type and the two blenders handed in at
 * construction. The mode type decides darkness, and background colors come from
 * backgroundColorBlender. Config maps and alpha mappings go through a lazily created
 * ThemeAdapterUtils built from both blenders. Theme change listeners are accepted but never stored
 * or called.
 */
package com.zenlanex.smart.gzlminiapp.core.theme

import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.AlphaType
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IThemeAdapter
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnThemeChangeListener
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.config.ThemeConfig

/**
 * Mini app theme adapter that reuses custom background and main blenders.
 */
class MiniThemeAdapter(
    private val modeType: Int,
    private val backgroundColorBlender: MiniAppColorBackgroundBlender,
    private val mainColorBlender: MiniAppColorMainBlender
) : IThemeAdapter {

    /**
     * Shared helper for mini-app theme conversion.
     */
    private val utils by lazy {
        // Created on the first call to getThemeConfigMap or getAlphaValueForConfigColorForRGBA,
        // then reused.
        ThemeAdapterUtils(backgroundColorBlender, mainColorBlender)
    }

    /**
     * Returns the mini-app theme mode type.
     */
    fun getMiniAppThemeType(): Int {
        return modeType
    }

    override fun isAppCurrentDark(): Boolean {
        // Mode 1 always reports dark and 2 always light. Mode 3 follows
        // GZLWrapper.isAppCurrentDark(), and any other value, such as 0, reports light.
        return when (getMiniAppThemeType()) {
            1 -> true
            2 -> false
            3 -> GZLWrapper.isAppCurrentDark()
            else -> {
                false
            }
        }
    }

    override fun addOnThemeChangeListener(listener: OnThemeChangeListener) {
        // Listeners are not supported.
    }

    override fun removeOnThemeChangeListener(listener: OnThemeChangeListener) {
        // Nothing was kept, so there is nothing to remove.
    }

    override fun getThemeConfigMap(): Map<String, Any> {
        return utils.getConfigMap()
    }

    override fun isDarkColor(color: Int): Boolean {
        return ThingTheme.isDarkColor(color)
    }

    override fun get_B1_Color(): Int {
        return backgroundColorBlender.b1
    }

    override fun get_B1_N1_Color(): Int {
        // Builds a new ColorTextBlender from b1 on each call and reads its n1 color. The n3 and n7
        // getters, and their B4 versions, work the same way.
        return backgroundColorBlender.B1().n1
    }

    override fun get_B1_N3_Color(): Int {
        return backgroundColorBlender.B1().n3
    }

    override fun get_B4_Color(): Int {
        return backgroundColorBlender.b4
    }

    override fun get_B4_N1_Color(): Int {
        return backgroundColorBlender.B4().n1
    }

    override fun get_B4_N7_Color(): Int {
        return backgroundColorBlender.B4().n7
    }

    override fun get_B1_N7_Color(): Int {
        return backgroundColorBlender.B1().n7
    }

    override fun getAlphaValueForConfigColorForRGBA(
        alphaType: AlphaType,
        bgColor: Int
    ): String {
        // The shared utils first convert the AlphaType to a ThemeType. ThemeConfig then formats
        // the foreground color for bgColor as a CSS RGBA string.
        return ThemeConfig.getThemeForegroundColorRGBAForCSS(
            utils.mapAlphaTypeToThemeType(alphaType),
            bgColor
        )
    }
}
