package com.zenlanex.smart.gzlminiapp.core.theme

import com.calverex.smart.theme.config.ThemeConfig
import com.calverex.smart.theme.config.bean.ThemeBean
import com.calverex.smart.theme.config.type.ThemeType
import com.calverex.smart.theme.core.color.ColorTextBlender

/**
 * Main colours M1..M5 (with their _1/_2 shades) of a mini app's theme, beside
 * MiniAppColorBackgroundBlender: colour values are read from ThemeConfig on each call, the
 * blenders wrap them for the text colours on top.
 */
class MiniAppColorMainBlender(private val themeBean: ThemeBean) {

    val M1: Int
        get() = ThemeConfig.getThemeColor(ThemeType.M1, themeBean)

    val M1_1: Int
        get() = ThemeConfig.getThemeColor(ThemeType.M1_1, themeBean)

    val M1_2: Int
        get() = ThemeConfig.getThemeColor(ThemeType.M1_2, themeBean)

    val M2: Int
        get() = ThemeConfig.getThemeColor(ThemeType.M2, themeBean)

    val M2_1: Int
        get() = ThemeConfig.getThemeColor(ThemeType.M2_1, themeBean)

    val M2_2: Int
        get() = ThemeConfig.getThemeColor(ThemeType.M2_2, themeBean)

    val M3: Int
        get() = ThemeConfig.getThemeColor(ThemeType.M3, themeBean)

    val M3_1: Int
        get() = ThemeConfig.getThemeColor(ThemeType.M3_1, themeBean)

    val M3_2: Int
        get() = ThemeConfig.getThemeColor(ThemeType.M3_2, themeBean)

    val M4: Int
        get() = ThemeConfig.getThemeColor(ThemeType.M4, themeBean)

    val M4_1: Int
        get() = ThemeConfig.getThemeColor(ThemeType.M4_1, themeBean)

    val M4_2: Int
        get() = ThemeConfig.getThemeColor(ThemeType.M4_2, themeBean)

    val M5: Int
        get() = ThemeConfig.getThemeColor(ThemeType.M5, themeBean)

    val M5_1: Int
        get() = ThemeConfig.getThemeColor(ThemeType.M5_1, themeBean)

    val M5_2: Int
        get() = ThemeConfig.getThemeColor(ThemeType.M5_2, themeBean)

    fun M1(): ColorTextBlender = ColorTextBlender(M1)

    fun M1_1(): ColorTextBlender = ColorTextBlender(M1_1)

    fun M1_2(): ColorTextBlender = ColorTextBlender(M1_2)

    fun M2(): ColorTextBlender = ColorTextBlender(M2)

    fun M2_1(): ColorTextBlender = ColorTextBlender(M2_1)

    fun M2_2(): ColorTextBlender = ColorTextBlender(M2_2)

    fun M3(): ColorTextBlender = ColorTextBlender(M3)

    fun M3_1(): ColorTextBlender = ColorTextBlender(M3_1)

    fun M3_2(): ColorTextBlender = ColorTextBlender(M3_2)

    fun M4(): ColorTextBlender = ColorTextBlender(M4)

    fun M4_1(): ColorTextBlender = ColorTextBlender(M4_1)

    fun M4_2(): ColorTextBlender = ColorTextBlender(M4_2)

    fun M5(): ColorTextBlender = ColorTextBlender(M5)

    fun M5_1(): ColorTextBlender = ColorTextBlender(M5_1)

    fun M5_2(): ColorTextBlender = ColorTextBlender(M5_2)
}
