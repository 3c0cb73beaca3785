package com.zenlanex.smart.gzlminiapp.core.theme

import com.calverex.smart.theme.config.ThemeConfig
import com.calverex.smart.theme.config.bean.ThemeBean
import com.calverex.smart.theme.config.core.ThemeColorTransformer
import com.calverex.smart.theme.config.type.ThemeType
import com.calverex.smart.theme.core.color.ColorTextBlender
import com.calverex.smart.theme.core.color.IColorBackgroundBlender

/**
 * Background color adapter based on MiniAppColor.
 */
class MiniAppColorBackgroundBlender(private val themeBean: ThemeBean) : IColorBackgroundBlender {

    /**
     * Custom colors keyed by lowercased theme key.
     */
    private val customColorColorTextBlenderMap by lazy {
        // Keys are lowercased so lookups ignore case. Two keys that differ only in case collapse
        // to one entry, and the later one in iteration order wins. A null customColors gives an
        // empty map.
        mutableMapOf<String, ColorTextBlender>().apply {
            themeBean.customColors?.keys?.forEach { key ->
                put(key.lowercase(), CustomColorByKey(key))
            }
        }
    }

    /**
     * Custom color integers keyed by lowercased theme key.
     */
    private val customColorColorIntMap by lazy {
        // Keys are lowercased the same way as in the blender map. Each value is resolved once, on
        // first access, and is not refreshed afterwards.
        mutableMapOf<String, Int>().apply {
            themeBean.customColors?.keys?.forEach { key ->
                put(key.lowercase(), GetCustomColorByKeyColor(key))
            }
        }
    }

    /**
     * Colors are looked up from ThemeConfig on every call rather than stored.
     */
    override fun getB1(): Int {
        return ThemeConfig.getThemeColor(ThemeType.B1, themeBean)
    }

    override fun getB1_2(): Int {
        return ThemeConfig.getThemeColor(ThemeType.B1_2, themeBean)
    }

    override fun getB2(): Int {
        return ThemeConfig.getThemeColor(ThemeType.B2, themeBean)
    }

    override fun getB2_2(): Int {
        return ThemeConfig.getThemeColor(ThemeType.B2_2, themeBean)
    }

    override fun getB3(): Int {
        return ThemeConfig.getThemeColor(ThemeType.B3, themeBean)
    }

    override fun getB3_2(): Int {
        return ThemeConfig.getThemeColor(ThemeType.B3_2, themeBean)
    }

    override fun getB4(): Int {
        return ThemeConfig.getThemeColor(ThemeType.B4, themeBean)
    }

    override fun getB4_2(): Int {
        return ThemeConfig.getThemeColor(ThemeType.B4_2, themeBean)
    }

    override fun getB5(): Int {
        return ThemeConfig.getThemeColor(ThemeType.B5, themeBean)
    }

    override fun getB5_2(): Int {
        return ThemeConfig.getThemeColor(ThemeType.B5_2, themeBean)
    }

    override fun getB6(): Int {
        return ThemeConfig.getThemeColor(ThemeType.B6, themeBean)
    }

    override fun getB6_2(): Int {
        return ThemeConfig.getThemeColor(ThemeType.B6_2, themeBean)
    }

    /**
     * Each call wraps the freshly resolved B1 color in a new ColorTextBlender. Nothing is cached
     * here.
     */
    override fun B1(): ColorTextBlender {
        return ColorTextBlender(getB1())
    }

    override fun B1_2(): ColorTextBlender {
        return ColorTextBlender(getB1_2())
    }

    override fun B2(): ColorTextBlender {
        return ColorTextBlender(getB2())
    }

    override fun B2_2(): ColorTextBlender {
        return ColorTextBlender(getB2_2())
    }

    override fun B3(): ColorTextBlender {
        return ColorTextBlender(getB3())
    }

    override fun B3_2(): ColorTextBlender {
        return ColorTextBlender(getB3_2())
    }

    override fun B4(): ColorTextBlender {
        return ColorTextBlender(getB4())
    }

    override fun B4_2(): ColorTextBlender {
        return ColorTextBlender(getB4_2())
    }

    override fun B5(): ColorTextBlender {
        return ColorTextBlender(getB5())
    }

    override fun B5_2(): ColorTextBlender {
        return ColorTextBlender(getB5_2())
    }

    override fun B6(): ColorTextBlender {
        return ColorTextBlender(getB6())
    }

    override fun B6_2(): ColorTextBlender {
        return ColorTextBlender(getB6_2())
    }

    override fun CustomColor(color: Int): ColorTextBlender {
        return ColorTextBlender(color)
    }

    override fun CustomColorByKey(key: String): ColorTextBlender {
        // The fallback is fully transparent (alpha 0): white when themeBean equals
        // ThemeConfig.lightThemeBean, black otherwise.
        return ColorTextBlender(
            color = ThemeColorTransformer.getColorByKey(
                key = key,
                config = themeBean,
                defaultColor = if (themeBean == ThemeConfig.lightThemeBean) 0x00FFFFFF else 0x00000000
            )
        )
    }

    override fun CustomColorByKey(
        key: String,
        defaultColor: Int
    ): ColorTextBlender {
        return ColorTextBlender(
            color = ThemeColorTransformer.getColorByKey(
                key = key,
                config = themeBean,
                defaultColor = defaultColor
            )
        )
    }

    override fun GetCustomColorByKeyColor(key: String): Int {
        // This uses the same transparent, theme-dependent fallback as the one-argument
        // CustomColorByKey, so both return the same color for a key.
        return ThemeColorTransformer.getColorByKey(
            key = key,
            config = themeBean,
            defaultColor = if (themeBean == ThemeConfig.lightThemeBean) 0x00FFFFFF else 0x00000000
        )
    }

    override fun GetCustomColorByKeyColor(
        key: String,
        defaultColor: Int
    ): Int {
        return ThemeColorTransformer.getColorByKey(
            key = key,
            config = themeBean,
            defaultColor = defaultColor
        )
    }

    /**
     * This returns the lazily built map itself, typed as read-only. Its values were captured on
     * first access.
     */
    override fun AllCustomColorUseColorInt(): Map<String, Int> {
        return customColorColorIntMap
    }

    override fun AllCustomColorUseColorTextBlender(): Map<String, ColorTextBlender> {
        return customColorColorTextBlenderMap
    }
}
