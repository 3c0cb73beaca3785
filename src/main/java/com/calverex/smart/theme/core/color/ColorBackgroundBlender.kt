/*
 * Turns theme color slots and custom color keys into ints or ColorTextBlender wrappers, reading
 * every value from ThemeConfig. The slot properties are getters, so each access reads ThemeConfig
 * again and reflects the current theme. The B functions wrap those values in a new
 * ColorTextBlender on each call. The two custom-color maps, by contrast, are built once on first
 * access from the keys of currentThemeBean.customColors and then reused.
 */
package com.calverex.smart.theme.core.color

import com.calverex.smart.theme.config.ThemeConfig
import com.calverex.smart.theme.config.type.ThemeType
import java.util.Locale

//全局所有颜色请使用此类生成颜色对象，请不要直接使用ThemeConfig获取任何自定义颜色
internal class ColorBackgroundBlender: IColorBackgroundBlender {


    //注意，使用 lazy 作为懒加载：
    //如果不调用AllCustomColorUseColorTextBlender，映射不会被初始化，这样可以更好的节约资源
    private val customColorColorTextBlenderMap : Map<String,ColorTextBlender> by lazy {
        // Keys are lowercased with Locale.ROOT. Two keys that differ only in case collapse into
        // one entry, and the later one wins, while each value is still looked up with the original
        // key.
        val map = mutableMapOf<String,ColorTextBlender>()
        // A null customColors map leaves the result empty.
        ThemeConfig.currentThemeBean.customColors?.keys?.forEach {
            map[it.lowercase(Locale.ROOT)] = CustomColorByKey(it)
        }
        map
    }

    private val customColorColorIntMap : Map<String,Int> by lazy {
        val map = mutableMapOf<String,Int>()
        // Built apart from the blender map, so reading one does not fill the other. Neither map is
        // rebuilt if the theme changes later.
        ThemeConfig.currentThemeBean.customColors?.keys?.forEach {
            map[it.lowercase(Locale.ROOT)] = GetCustomColorByKeyColor(it)
        }
        map
    }

    /**
     * Each read calls ThemeConfig.getThemeColor, so no slot value is cached here.
     */
    override val b1: Int
        get() = ThemeConfig.getThemeColor(ThemeType.B1)

    override val b1_2: Int
        get() = ThemeConfig.getThemeColor(ThemeType.B1_2)

    override val b2: Int
        get() = ThemeConfig.getThemeColor(ThemeType.B2)

    override val b2_2: Int
        get() = ThemeConfig.getThemeColor(ThemeType.B2_2)

    override val b3: Int
        get() = ThemeConfig.getThemeColor(ThemeType.B3)

    override val b3_2: Int
        get() = ThemeConfig.getThemeColor(ThemeType.B3_2)

    override val b4: Int
        get() = ThemeConfig.getThemeColor(ThemeType.B4)

    override val b4_2: Int
        get() = ThemeConfig.getThemeColor(ThemeType.B4_2)

    override val b5: Int
        get() = ThemeConfig.getThemeColor(ThemeType.B5)

    override val b5_2: Int
        get() = ThemeConfig.getThemeColor(ThemeType.B5_2)

    override val b6: Int
        get() = ThemeConfig.getThemeColor(ThemeType.B6)

    override val b6_2: Int
        get() = ThemeConfig.getThemeColor(ThemeType.B6_2)

    /**
     * Returns a new wrapper around the current B1 value on every call, and the other slot
     * functions follow the same pattern.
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
     * Wraps any color int directly, without consulting ThemeConfig.
     */
    override fun CustomColor(color: Int): ColorTextBlender  {
        return ColorTextBlender(color)
    }

    override fun CustomColorByKey(key: String): ColorTextBlender {
        return ColorTextBlender(ThemeConfig.getCustomColorByKey(key))
    }

    /**
     * The default is passed on to ThemeConfig.getCustomColorByKey, and that call decides when the
     * default is used.
     */
    override fun CustomColorByKey(key: String,defaultColor: Int): ColorTextBlender {
        return ColorTextBlender(ThemeConfig.getCustomColorByKey(key,defaultColor))
    }

    override fun GetCustomColorByKeyColor(key: String): Int {
        return ThemeConfig.getCustomColorByKey(key)
    }

    override fun GetCustomColorByKeyColor(key: String, defaultColor: Int): Int {
        return ThemeConfig.getCustomColorByKey(key,defaultColor)
    }

    /**
     * Returns the same lazily built map on every call.
     */
    override fun AllCustomColorUseColorTextBlender(): Map<String,ColorTextBlender> {
        return customColorColorTextBlenderMap
    }

    override fun AllCustomColorUseColorInt(): Map<String,Int> {
        return customColorColorIntMap
    }
}
