/*
 * Exposes the background colors of one ThemeBean. Each lower-case b property asks ThemeConfig for
 * its ThemeType in that bean, and the matching upper-case method wraps that integer in a new
 * ColorTextBlender. Custom colors are looked up by key through ThemeColorTransformer, with a
 * fallback default. The two lazy maps gather every custom key of the bean once, on first access.
 */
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
        // Map keys are lowercased, but the color lookup still uses the original key. Two keys that
        // differ only in case collapse to one entry, and the later one in iteration order wins. A
        // null customColors leaves the map empty.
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
        // Uses the same key handling as the blender map, but stores the raw color integer instead
        // of a ColorTextBlender.
        mutableMapOf<String, Int>().apply {
            themeBean.customColors?.keys?.forEach { key ->
                put(key.lowercase(), GetCustomColorByKeyColor(key))
            }
        }
    }

    /**
     * Each getter queries ThemeConfig again on every read, and nothing is cached. The result is
     * whatever ThemeConfig returns for themeBean at that moment.
     */
    override val b1: Int
        get() = ThemeConfig.getThemeColor(ThemeType.B1, themeBean)

    override val b1_2: Int
        get() = ThemeConfig.getThemeColor(ThemeType.B1_2, themeBean)

    override val b2: Int
        get() = ThemeConfig.getThemeColor(ThemeType.B2, themeBean)

    override val b2_2: Int
        get() = ThemeConfig.getThemeColor(ThemeType.B2_2, themeBean)

    override val b3: Int
        get() = ThemeConfig.getThemeColor(ThemeType.B3, themeBean)

    override val b3_2: Int
        get() = ThemeConfig.getThemeColor(ThemeType.B3_2, themeBean)

    override val b4: Int
        get() = ThemeConfig.getThemeColor(ThemeType.B4, themeBean)

    override val b4_2: Int
        get() = ThemeConfig.getThemeColor(ThemeType.B4_2, themeBean)

    override val b5: Int
        get() = ThemeConfig.getThemeColor(ThemeType.B5, themeBean)

    override val b5_2: Int
        get() = ThemeConfig.getThemeColor(ThemeType.B5_2, themeBean)

    override val b6: Int
        get() = ThemeConfig.getThemeColor(ThemeType.B6, themeBean)

    override val b6_2: Int
        get() = ThemeConfig.getThemeColor(ThemeType.B6_2, themeBean)

    /**
     * Every call builds a fresh ColorTextBlender from the current b1 value. The other B methods
     * below follow the same pattern for their own level.
     */
    override fun B1(): ColorTextBlender {
        return ColorTextBlender(b1)
    }

    override fun B1_2(): ColorTextBlender {
        return ColorTextBlender(b1_2)
    }

    override fun B2(): ColorTextBlender {
        return ColorTextBlender(b2)
    }

    override fun B2_2(): ColorTextBlender {
        return ColorTextBlender(b2_2)
    }

    override fun B3(): ColorTextBlender {
        return ColorTextBlender(b3)
    }

    override fun B3_2(): ColorTextBlender {
        return ColorTextBlender(b3_2)
    }

    override fun B4(): ColorTextBlender {
        return ColorTextBlender(b4)
    }

    override fun B4_2(): ColorTextBlender {
        return ColorTextBlender(b4_2)
    }

    override fun B5(): ColorTextBlender {
        return ColorTextBlender(b5)
    }

    override fun B5_2(): ColorTextBlender {
        return ColorTextBlender(b5_2)
    }

    override fun B6(): ColorTextBlender {
        return ColorTextBlender(b6)
    }

    override fun B6_2(): ColorTextBlender {
        return ColorTextBlender(b6_2)
    }

    /**
     * Wraps the given color directly, with no theme lookup.
     */
    override fun CustomColor(color: Int): ColorTextBlender {
        return ColorTextBlender(color)
    }

    /**
     * The fallback passed to getColorByKey depends only on whether themeBean equals
     * ThemeConfig.lightThemeBean. So the same missing key yields one default for the light bean
     * and another for any other bean.
     */
    override fun CustomColorByKey(key: String): ColorTextBlender {
        return ColorTextBlender(
            bgColor = ThemeColorTransformer.getColorByKey(
                key = key,
                themeBean = themeBean,
                defaultColor = if (themeBean == ThemeConfig.lightThemeBean) 0x00FFFFFF else 0x00000000
            )
        )
    }

    /**
     * A caller-supplied default replaces the choice the one-argument overload makes.
     */
    override fun CustomColorByKey(
        key: String,
        defaultColor: Int
    ): ColorTextBlender {
        return ColorTextBlender(
            bgColor = ThemeColorTransformer.getColorByKey(
                key = key,
                themeBean = themeBean,
                defaultColor = defaultColor
            )
        )
    }

    /**
     * Returns the same integer that the one-argument CustomColorByKey wraps, using the same
     * default rule.
     */
    override fun GetCustomColorByKeyColor(key: String): Int {
        return ThemeColorTransformer.getColorByKey(
            key = key,
            themeBean = themeBean,
            defaultColor = if (themeBean == ThemeConfig.lightThemeBean) 0x00FFFFFF else 0x00000000
        )
    }

    override fun GetCustomColorByKeyColor(
        key: String,
        defaultColor: Int
    ): Int {
        return ThemeColorTransformer.getColorByKey(
            key = key,
            themeBean = themeBean,
            defaultColor = defaultColor
        )
    }

    /**
     * Returns the lazily built map itself, so repeated calls share one instance.
     */
    override fun AllCustomColorUseColorInt(): Map<String, Int> {
        return customColorColorIntMap
    }

    override fun AllCustomColorUseColorTextBlender(): Map<String, ColorTextBlender> {
        return customColorColorTextBlenderMap
    }
}
