/*
 * Turns a ThemeBean's color configuration into packed integer colors for background (B) and main
 * (M) theme types, and looks up custom colors by key. getColor sends each type to
 * getBackgroundColor or getMainColor. These fill missing config with fixed defaults and derive the
 * 20%-alpha (_1) and pressed (_2) variants from a base color, with pressed shades coming from
 * getPressColor. Background fallbacks depend on whether the app background derived from colors.b1
 * is light. getColorByKey reads a process-wide cache of lowercased custom-color maps, built once
 * per distinct customColors map under a lock.
 */
package com.calverex.smart.theme.config.core

import com.calverex.smart.theme.config.bean.ThemeBean
import com.calverex.smart.theme.config.exception.UnsupportedConfigException
import com.calverex.smart.theme.config.type.ThemeType
import com.calverex.smart.theme.config.util.ColorUtil
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

internal object ThemeColorTransformer {

    /**
     * Cache from a bean's customColors map to a copy with lowercased keys; lookups use map
     * equality, so beans with equal custom colors share one entry, and nothing here ever removes
     * an entry.
     */
    private val lowercaseTransformerBeans = ConcurrentHashMap<Map<String, String>, Map<String, String>>()

    fun getColor(type: ThemeType, themeBean: ThemeBean): Int {

        // Parsed on every call, even for M types that never use it; a null b1 falls back to
        // #F8F8F8, and types outside the B and M groups reach the else branch and throw
        // UnsupportedConfigException.
        val appBgColor = ColorUtil.parseColor(themeBean.colors.b1 ?: "#F8F8F8")

        return when (type) {
            ThemeType.B1, ThemeType.B1_2 -> getBackgroundColor(type,
                themeBean.colors.b1,
                appBgColor)

            ThemeType.B2, ThemeType.B2_2 -> getBackgroundColor(type,
                themeBean.colors.b2,
                appBgColor)

            ThemeType.B3, ThemeType.B3_2 -> getBackgroundColor(type,
                themeBean.colors.b3,
                appBgColor)

            ThemeType.B4, ThemeType.B4_2 -> getBackgroundColor(type,
                themeBean.colors.b4,
                appBgColor)

            ThemeType.B5, ThemeType.B5_2 -> getBackgroundColor(type,
                themeBean.colors.b5,
                appBgColor)

            // B6 has no config field, so an empty string is passed; getListBgColor derives its
            // result from the app background alone.
            ThemeType.B6, ThemeType.B6_2 -> getBackgroundColor(type, "", appBgColor)

            ThemeType.M1, ThemeType.M1_1, ThemeType.M1_2 -> getMainColor(type,
                themeBean.colors.m1,
                themeBean)

            ThemeType.M2, ThemeType.M2_1, ThemeType.M2_2 -> getMainColor(type,
                themeBean.colors.m2,
                themeBean)

            ThemeType.M3, ThemeType.M3_1, ThemeType.M3_2 -> getMainColor(type,
                themeBean.colors.m3,
                themeBean)

            ThemeType.M4, ThemeType.M4_1, ThemeType.M4_2 -> getMainColor(type,
                themeBean.colors.m4,
                themeBean)

            ThemeType.M5, ThemeType.M5_1, ThemeType.M5_2 -> getMainColor(type,
                themeBean.colors.m5,
                themeBean)

            else -> throw UnsupportedConfigException("Unsupported config type: ${type.name}")
        }
    }

    /**
     * Case-insensitive lookup: stored keys and the requested key are both lowercased with the
     * default locale, so "Primary" finds a color stored under "PRIMARY"; a missing key returns
     * defaultColor as given.
     */
    fun getColorByKey(key: String, themeBean: ThemeBean, defaultColor: Int): Int {

        val lowerColors = lowercaseCustomColorKey(themeBean)

        return if (lowerColors[key.lowercase(Locale.getDefault())] != null) {
            return ColorUtil.parseColor(lowerColors[key.lowercase(Locale.getDefault())]!!)
        } else {
            defaultColor
        }
    }

    private fun getBackgroundColor(
        themeType: ThemeType,
        colorConfigValue: String?,
        appBgColor: Int,
    ): Int {

        // B1 is the app background itself, B2 to B5 use their own config or a fallback, B6 is the
        // list background, and each _2 type is the press shade of its base type.
        return when (themeType) {
            ThemeType.B1 -> appBgColor
            ThemeType.B1_2 -> getPressColor(appBgColor)
            ThemeType.B2, ThemeType.B3, ThemeType.B4, ThemeType.B5 -> getCommonBgColor(
                colorConfigValue,
                appBgColor)

            ThemeType.B2_2, ThemeType.B3_2, ThemeType.B4_2, ThemeType.B5_2 -> getPressColor(
                getCommonBgColor(
                    colorConfigValue,
                    appBgColor))

            ThemeType.B6 -> getListBgColor(appBgColor)
            ThemeType.B6_2 -> getPressColor(getListBgColor(appBgColor))
            else -> throw UnsupportedConfigException("Unsupported config type: ${themeType.name}")
        }
    }

    private fun getMainColor(
        themeType: ThemeType,
        colorConfigValue: String?,
        themeBean: ThemeBean,
    ): Int {
        // Alpha text for 20% opacity, appended to the resolved color for every _1 variant.
        val alphaChannelPercent20: String = ColorUtil.floatToString(0.2f)
        var value = colorConfigValue
        // Null or empty config gets a per-family default; M5 borrows m1 before the orange default,
        // so with m1 = "#123456" and m5 unset, M5_1 yields #123456 at 20% alpha.
        if (value.isNullOrEmpty()) {
            value = when (themeType) {
                ThemeType.M2, ThemeType.M2_1, ThemeType.M2_2 -> "#FF4444"
                ThemeType.M3, ThemeType.M3_1, ThemeType.M3_2 -> "#00CC99"
                ThemeType.M4, ThemeType.M4_1, ThemeType.M4_2 -> "#1989FA"
                ThemeType.M5, ThemeType.M5_1, ThemeType.M5_2 -> {
                    val m1 = themeBean.colors.m1
                    if (m1.isNullOrEmpty()) {
                        "#FF5A28"
                    } else {
                        m1
                    }
                }
                else -> "#FF5A28"
            }
        }
        // Base types parse the resolved color as is, _1 types add the 20% alpha first, and _2
        // types take the press shade of the parsed color.
        return when (themeType) {
            ThemeType.M1, ThemeType.M2, ThemeType.M3, ThemeType.M4, ThemeType.M5 -> ColorUtil.parseColor(
                value)
            ThemeType.M1_1, ThemeType.M2_1, ThemeType.M3_1, ThemeType.M4_1, ThemeType.M5_1 -> ColorUtil.parseColor(
                ColorUtil.appendAlphaChannel(value, alphaChannelPercent20))
            ThemeType.M1_2, ThemeType.M2_2, ThemeType.M3_2, ThemeType.M4_2, ThemeType.M5_2 -> getPressColor(
                ColorUtil.parseColor(value))
            else -> ColorUtil.parseColor(value)
        }
    }

    /**
     * 按压态
     * 1.若背景为浅色，则在原底色上叠加黑色background-color: rgba(0, 0, 0, 0.1);
     * 2.若是深色背景，则在原底色上叠加白色background-color: rgba(255, 255, 255, 0.1);
     */
    private fun getPressColor(color: Int): Int {
        val alphaColor = if (ColorUtil.isLightColor(color)) {
            ColorUtil.argb(0.1f, 0f, 0f, 0f)
        } else {
            ColorUtil.argb(0.1f, 1f, 1f, 1f)
        }
        return ColorUtil.blendARGB(alphaColor, color)
    }

    /**
     * 通用背景色
     */
    private fun getCommonBgColor(colorConfigValue: String?, appBgColor: Int): Int {
        val isLight = ColorUtil.isLightColor(appBgColor)
        val lightColor = ColorUtil.parseColor("#FFFFFF")
        val darkColor = ColorUtil.blendARGB(ColorUtil.argb(0.1f, 1f, 1f, 1f), appBgColor)
        // A non-empty config value wins outright; otherwise a light app background gives white and
        // a dark one gives the app background with 10% white overlaid.
        return if (!colorConfigValue.isNullOrEmpty()) {
            ColorUtil.parseColor(colorConfigValue)
        } else if (isLight) {
            lightColor
        } else {
            darkColor
        }
    }

    /**
     * 列表背景色
     */
    private fun getListBgColor(appBgColor: Int): Int {
        // Unlike getCommonBgColor, no config value is consulted, so B6 always equals the fallback
        // branches of that method.
        val isLight = ColorUtil.isLightColor(appBgColor)
        val lightColor = ColorUtil.argb(1.0f, 1f, 1f, 1f)
        val darkColor = ColorUtil.blendARGB(ColorUtil.argb(0.1f, 1f, 1f, 1f), appBgColor)
        return if (isLight) {
            lightColor
        } else {
            darkColor
        }
    }

    private fun lowercaseCustomColorKey(bean: ThemeBean): Map<String, String> {
        // Fast path without locking; the second lookup inside the lock keeps threads sharing the
        // same map instance from each building a copy.
        lowercaseTransformerBeans[bean.customColors]?.let { return it }
        synchronized(bean.customColors) {
            lowercaseTransformerBeans[bean.customColors]?.let { return it }
            val temp = LinkedHashMap<String, String>()
            // If two keys differ only in case, the one iterated last overwrites the other in the
            // lowercased copy.
            bean.customColors.forEach {
                temp[it.key.lowercase(Locale.getDefault())] = it.value
            }

            lowercaseTransformerBeans[bean.customColors] = temp
            return temp
        }
    }
}
