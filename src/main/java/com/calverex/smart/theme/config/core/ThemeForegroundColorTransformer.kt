/*
 * Picks foreground colors for the N1 to N9 text types. Each is black or white with an alpha taken
 * from colorAlpha or, when that is unset, from a default chosen by whether the background is
 * light. Every type has an integer form (getColor) and a CSS rgba string form (getColorRGBAForCSS)
 * built from the same alpha table, so both tables must change together. The background can be
 * given as a packed color or as a ThemeType, which is first resolved through
 * ThemeColorTransformer. forceMRule replaces the table with opaque white when the background
 * counts as dark.
 */
package com.calverex.smart.theme.config.core

import com.calverex.smart.theme.config.bean.ThemeBean
import com.calverex.smart.theme.config.exception.UnsupportedConfigException
import com.calverex.smart.theme.config.type.ThemeType
import com.calverex.smart.theme.config.util.ColorUtil

internal object ThemeForegroundColorTransformer {

    fun getColor(
        foregroundThemeType: ThemeType,
        backgroundThemeType: ThemeType,
        themeBean: ThemeBean,
    ): Int {
        // Resolving through ThemeColorTransformer means an unsupported background type throws
        // before any foreground logic runs.
        val bgColor = ThemeColorTransformer.getColor(backgroundThemeType, themeBean)
        return getColor(foregroundThemeType,
            bgColor,
            themeBean,
            isMThemeColor(backgroundThemeType) && foregroundThemeType == ThemeType.N1)
    }


    fun getColor(
        foregroundThemeType: ThemeType, bgColor: Int, themeBean: ThemeBean, forceMRule: Boolean,
    ): Int {
        // Checked before the type switch, so with forceMRule set even an unsupported foreground
        // type returns white on a dark background.
        if (forceMRule && ColorUtil.isDarkColor(bgColor)) {
            return ColorUtil.argb(1.0f, 1f, 1f, 1f)
        }

        // Each row gives the light-background and then the dark-background default alpha; for
        // example, N1 with no configured n1 is black at 0.9 on a light background and white at 1.0
        // on a dark one.
        return when (foregroundThemeType) {
            ThemeType.N1 -> getTextColor(themeBean.colorAlpha.n1, bgColor, 0.9f, 1.0f)
            ThemeType.N2 -> getTextColor(themeBean.colorAlpha.n2, bgColor, 0.7f, 0.7f)
            ThemeType.N3 -> getTextColor(themeBean.colorAlpha.n3, bgColor, 0.5f, 0.5f)
            ThemeType.N4 -> getTextColor(themeBean.colorAlpha.n4, bgColor, 0.3f, 0.3f)
            ThemeType.N5 -> getTextColor(themeBean.colorAlpha.n5, bgColor, 0.7f, 0.7f)
            ThemeType.N6 -> getTextColor(themeBean.colorAlpha.n6, bgColor, 0.2f, 0.2f)
            ThemeType.N7 -> getTextColor(themeBean.colorAlpha.n7, bgColor, 0.1f, 0.1f)
            // N8 stays black on both backgrounds, and only its default alpha changes, 0.4 versus
            // 0.7.
            ThemeType.N8 -> getN8Color(themeBean.colorAlpha.n8, bgColor, 0.4f, 0.7f)
            ThemeType.N9 -> getTextColor(themeBean.colorAlpha.n9, bgColor, 0.03f, 0.1f)
            else -> throw UnsupportedConfigException("Unsupported type: ${foregroundThemeType.name}")
        }
    }

    /**
     * Same rules and alpha table as the integer getColor above, returning CSS rgba text instead.
     */
    fun getColorRGBAForCSS(
        foregroundThemeType: ThemeType, bgColor: Int, themeBean: ThemeBean, forceMRule: Boolean,
    ): String {
        if (forceMRule && ColorUtil.isDarkColor(bgColor)) {
            return ColorUtil.getWhiteWithAlphaRGBA(1.0f)
        }
        return when (foregroundThemeType) {
            ThemeType.N1 -> getTextColorRGBAForCSS(themeBean.colorAlpha.n1, bgColor, 0.9f, 1.0f)
            ThemeType.N2 -> getTextColorRGBAForCSS(themeBean.colorAlpha.n2, bgColor, 0.7f, 0.7f)
            ThemeType.N3 -> getTextColorRGBAForCSS(themeBean.colorAlpha.n3, bgColor, 0.5f, 0.5f)
            ThemeType.N4 -> getTextColorRGBAForCSS(themeBean.colorAlpha.n4, bgColor, 0.3f, 0.3f)
            ThemeType.N5 -> getTextColorRGBAForCSS(themeBean.colorAlpha.n5, bgColor, 0.7f, 0.7f)
            ThemeType.N6 -> getTextColorRGBAForCSS(themeBean.colorAlpha.n6, bgColor, 0.2f, 0.2f)
            ThemeType.N7 -> getTextColorRGBAForCSS(themeBean.colorAlpha.n7, bgColor, 0.1f, 0.1f)
            ThemeType.N8 -> getN8ColorRGBAForCSS(themeBean.colorAlpha.n8, bgColor, 0.4f, 0.7f)
            ThemeType.N9 -> getTextColorRGBAForCSS(themeBean.colorAlpha.n9, bgColor, 0.03f, 0.1f)
            else -> throw UnsupportedConfigException("Unsupported type: ${foregroundThemeType.name}")
        }
    }

    /**
     * Never applies the M-family white override.
     */
    fun getColor(foregroundThemeType: ThemeType, bgColor: Int, themeBean: ThemeBean): Int {
        return getColor(foregroundThemeType, bgColor, themeBean, false)
    }

    private fun getTextColor(
        colorConfigValue: Float?,
        bgColor: Int,
        lightDefValue: Float,
        darkDefValue: Float,
    ): Int {
        val isLight = ColorUtil.isLightColor(bgColor)
        // A configured alpha overrides both defaults, so n2 = 0.5 gives 0.5 on light and dark
        // alike; 0 counts as a value, not as missing.
        val alpha: Float = colorConfigValue ?: if (isLight) lightDefValue else darkDefValue
        val color = if (isLight) "#000000" else "#FFFFFF"
        return ColorUtil.parseColor(ColorUtil.appendAlphaChannel(color,
            ColorUtil.floatToString(alpha)))
    }

    private fun getTextColorRGBAForCSS(
        colorConfigValue: Float?,
        bgColor: Int,
        lightDefValue: Float,
        darkDefValue: Float,
    ): String {
        val isLight = ColorUtil.isLightColor(bgColor)
        val alpha: Float = colorConfigValue ?: if (isLight) lightDefValue else darkDefValue
        return if (isLight) {
            ColorUtil.getBlackWithAlphaRGBA(alpha)
        } else {
            ColorUtil.getWhiteWithAlphaRGBA(alpha)
        }
    }

    private fun getN8ColorRGBAForCSS(
        colorConfigValue: Float?,
        bgColor: Int,
        lightDefValue: Float,
        darkDefValue: Float,
    ): String {
        // Lightness only selects the default alpha here, because the color is black on either
        // background.
        val isLight = ColorUtil.isLightColor(bgColor)
        val alpha: Float = colorConfigValue ?: if (isLight) lightDefValue else darkDefValue
        return ColorUtil.getBlackWithAlphaRGBA(alpha)
    }

    private fun getN8Color(
        colorConfigValue: Float?,
        bgColor: Int,
        lightDefValue: Float,
        darkDefValue: Float,
    ): Int {
        val isLight = ColorUtil.isLightColor(bgColor)
        val alpha: Float = colorConfigValue ?: if (isLight) lightDefValue else darkDefValue
        val color = "#000000"
        return ColorUtil.parseColor(ColorUtil.appendAlphaChannel(color,
            ColorUtil.floatToString(alpha)))
    }

    /**
     * True for all fifteen M-family types, M1 to M5 together with their _1 and _2 variants.
     */
    private fun isMThemeColor(themeType: ThemeType): Boolean {
        return themeType == ThemeType.M1 || themeType == ThemeType.M1_1 || themeType == ThemeType.M1_2 || themeType == ThemeType.M2 || themeType == ThemeType.M2_1 || themeType == ThemeType.M2_2 || themeType == ThemeType.M3 || themeType == ThemeType.M3_1 || themeType == ThemeType.M3_2 || themeType == ThemeType.M4 || themeType == ThemeType.M4_1 || themeType == ThemeType.M4_2 || themeType == ThemeType.M5 || themeType == ThemeType.M5_1 || themeType == ThemeType.M5_2
    }
}
