/*
 * Gathers the theme's colors, blenders and sizes behind one object for Kotlin and Java callers.
 * Each background slot (b1 to b6 and its _2 variant) is read through one shared
 * ColorBackgroundBlender, which also serves custom colors by key. Each main slot (m1 to m5 with _1
 * and _2) is asked of ThemeConfig by its ThemeType. Every slot comes in three forms: a property, a
 * getX() method, and an X() that returns a ColorTextBlender. The UI-mode calls come from the
 * AppUiMode instance that IAppUiMode is delegated to.
 */
package com.calverex.smart.theme

import android.content.Context
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSON
import com.calverex.smart.theme.config.ThemeConfig
import com.calverex.smart.theme.config.type.DimenType
import com.calverex.smart.theme.config.type.ThemeType
import com.calverex.smart.theme.core.color.ColorBackgroundBlender
import com.calverex.smart.theme.core.color.ColorTextBlender
import com.calverex.smart.theme.core.extension.AppUiMode
import com.calverex.smart.theme.core.extension.IAppUiMode
import com.calverex.smart.theme.core.extension.disableColor
import com.calverex.smart.theme.core.extension.greyColor
import com.calverex.smart.theme.core.extension.isDarkColor
import com.calverex.smart.theme.core.extension.isLightColor
import com.calverex.smart.theme.core.extension.pressedColor
import com.calverex.smart.thingpackconfig.PackConfig

/**
 * The one entry to the theme: background colors b1..b6 and their text blenders B1()..B6(), main
 * colors m1..m5 and M1()..M5(), sizes by name, color helpers and the app's UI mode. Colors are read
 * from [ThemeConfig] on every access, so they follow a theme switch.
 */
object ThingTheme : IAppUiMode by AppUiMode() {

    /**
     * The one blender that all b slots and all custom color calls go through. Each getter below
     * reads from it on every call, and nothing here keeps the value.
     */
    private val background = ColorBackgroundBlender()

    val b1: Int
        @JvmName("b1") get() = background.b1

    /**
     * An explicit getter for Java callers, returning the same value as the b1 property.
     */
    fun getB1(): Int = background.b1

    /**
     * Returns a blender of foreground colors for text drawn on b1, not the b1 color itself.
     */
    fun B1(): ColorTextBlender = background.B1()

    val b1_2: Int
        @JvmName("b1_2") get() = background.b1_2

    fun getB1_2(): Int = background.b1_2

    fun B1_2(): ColorTextBlender = background.B1_2()

    val b2: Int
        @JvmName("b2") get() = background.b2

    fun getB2(): Int = background.b2

    fun B2(): ColorTextBlender = background.B2()

    val b2_2: Int
        @JvmName("b2_2") get() = background.b2_2

    fun getB2_2(): Int = background.b2_2

    fun B2_2(): ColorTextBlender = background.B2_2()

    val b3: Int
        @JvmName("b3") get() = background.b3

    fun getB3(): Int = background.b3

    fun B3(): ColorTextBlender = background.B3()

    val b3_2: Int
        @JvmName("b3_2") get() = background.b3_2

    fun getB3_2(): Int = background.b3_2

    fun B3_2(): ColorTextBlender = background.B3_2()

    val b4: Int
        @JvmName("b4") get() = background.b4

    fun getB4(): Int = background.b4

    fun B4(): ColorTextBlender = background.B4()

    val b4_2: Int
        @JvmName("b4_2") get() = background.b4_2

    fun getB4_2(): Int = background.b4_2

    fun B4_2(): ColorTextBlender = background.B4_2()

    val b5: Int
        @JvmName("b5") get() = background.b5

    fun getB5(): Int = background.b5

    fun B5(): ColorTextBlender = background.B5()

    val b5_2: Int
        @JvmName("b5_2") get() = background.b5_2

    fun getB5_2(): Int = background.b5_2

    fun B5_2(): ColorTextBlender = background.B5_2()

    val b6: Int
        @JvmName("b6") get() = background.b6

    fun getB6(): Int = background.b6

    fun B6(): ColorTextBlender = background.B6()

    val b6_2: Int
        @JvmName("b6_2") get() = background.b6_2

    fun getB6_2(): Int = background.b6_2

    fun B6_2(): ColorTextBlender = background.B6_2()

    /**
     * Main colors bypass the background blender: each read asks ThemeConfig for ThemeType.M1.
     */
    val m1: Int
        @JvmName("m1") get() = ThemeConfig.getThemeColor(ThemeType.M1)

    /**
     * Same value as m1, for callers that want a getter.
     */
    fun getM1(): Int = m1

    /**
     * Builds a new blender on each call, keyed by the ThemeType rather than by a fixed color
     * value.
     */
    fun M1(): ColorTextBlender = ColorTextBlender(ThemeType.M1)

    val m1_1: Int
        @JvmName("m1_1") get() = ThemeConfig.getThemeColor(ThemeType.M1_1)

    fun getM1_1(): Int = m1_1

    fun M1_1(): ColorTextBlender = ColorTextBlender(ThemeType.M1_1)

    val m1_2: Int
        @JvmName("m1_2") get() = ThemeConfig.getThemeColor(ThemeType.M1_2)

    fun getM1_2(): Int = m1_2

    fun M1_2(): ColorTextBlender = ColorTextBlender(ThemeType.M1_2)

    val m2: Int
        @JvmName("m2") get() = ThemeConfig.getThemeColor(ThemeType.M2)

    fun getM2(): Int = m2

    fun M2(): ColorTextBlender = ColorTextBlender(ThemeType.M2)

    val m2_1: Int
        @JvmName("m2_1") get() = ThemeConfig.getThemeColor(ThemeType.M2_1)

    fun getM2_1(): Int = m2_1

    fun M2_1(): ColorTextBlender = ColorTextBlender(ThemeType.M2_1)

    val m2_2: Int
        @JvmName("m2_2") get() = ThemeConfig.getThemeColor(ThemeType.M2_2)

    fun getM2_2(): Int = m2_2

    fun M2_2(): ColorTextBlender = ColorTextBlender(ThemeType.M2_2)

    val m3: Int
        @JvmName("m3") get() = ThemeConfig.getThemeColor(ThemeType.M3)

    fun getM3(): Int = m3

    fun M3(): ColorTextBlender = ColorTextBlender(ThemeType.M3)

    val m3_1: Int
        @JvmName("m3_1") get() = ThemeConfig.getThemeColor(ThemeType.M3_1)

    fun getM3_1(): Int = m3_1

    fun M3_1(): ColorTextBlender = ColorTextBlender(ThemeType.M3_1)

    val m3_2: Int
        @JvmName("m3_2") get() = ThemeConfig.getThemeColor(ThemeType.M3_2)

    fun getM3_2(): Int = m3_2

    fun M3_2(): ColorTextBlender = ColorTextBlender(ThemeType.M3_2)

    val m4: Int
        @JvmName("m4") get() = ThemeConfig.getThemeColor(ThemeType.M4)

    fun getM4(): Int = m4

    fun M4(): ColorTextBlender = ColorTextBlender(ThemeType.M4)

    val m4_1: Int
        @JvmName("m4_1") get() = ThemeConfig.getThemeColor(ThemeType.M4_1)

    fun getM4_1(): Int = m4_1

    fun M4_1(): ColorTextBlender = ColorTextBlender(ThemeType.M4_1)

    val m4_2: Int
        @JvmName("m4_2") get() = ThemeConfig.getThemeColor(ThemeType.M4_2)

    fun getM4_2(): Int = m4_2

    fun M4_2(): ColorTextBlender = ColorTextBlender(ThemeType.M4_2)

    val m5: Int
        @JvmName("m5") get() = ThemeConfig.getThemeColor(ThemeType.M5)

    fun getM5(): Int = m5

    fun M5(): ColorTextBlender = ColorTextBlender(ThemeType.M5)

    val m5_1: Int
        @JvmName("m5_1") get() = ThemeConfig.getThemeColor(ThemeType.M5_1)

    fun getM5_1(): Int = m5_1

    fun M5_1(): ColorTextBlender = ColorTextBlender(ThemeType.M5_1)

    val m5_2: Int
        @JvmName("m5_2") get() = ThemeConfig.getThemeColor(ThemeType.M5_2)

    fun getM5_2(): Int = m5_2

    fun M5_2(): ColorTextBlender = ColorTextBlender(ThemeType.M5_2)

    /**
     * A blender for text on an arbitrary color, made by the background blender. CustomMRuleColor
     * differs: it builds one directly with the main-color rule.
     */
    fun CustomColor(color: Int): ColorTextBlender = background.CustomColor(color)

    /** A blender on a main color: n1 on a dark one is opaque white. */
    fun CustomMRuleColor(color: Int): ColorTextBlender = ColorTextBlender(color, true)

    /**
     * Key lookups and the two maps below are served entirely by the background blender, so custom
     * colors and the b slots share one source.
     */
    fun CustomColorByKey(key: String): ColorTextBlender = background.CustomColorByKey(key)

    fun CustomColorByKey(key: String, defaultColor: Int): ColorTextBlender =
        background.CustomColorByKey(key, defaultColor)

    /**
     * Returns the color int for the key instead of a blender.
     */
    fun GetCustomColorByKeyColor(key: String): Int = background.GetCustomColorByKeyColor(key)

    fun GetCustomColorByKeyColor(key: String, defaultColor: Int): Int =
        background.GetCustomColorByKeyColor(key, defaultColor)

    /**
     * Every custom color, either as blenders or as plain ints, keyed by name.
     */
    fun AllCustomColorUseColorTextBlender(): Map<String, ColorTextBlender> =
        background.AllCustomColorUseColorTextBlender()

    fun AllCustomColorUseColorInt(): Map<String, Int> = background.AllCustomColorUseColorInt()

    /** The color of a color resource in the context's (light or dark) configuration. */
    fun getColor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

    /** A size in dp by name, as "p4", "t6.h" or "1.5t1.f" (see DimenType). */
    fun getDimen(name: String): Float = ThemeConfig.getDimen(name)

    /**
     * Passes the enum's name (for example "P4" for DimenType.P4) to the same ThemeConfig lookup as
     * the string form. A part of a text size, such as .h, can only be asked for through the string
     * form.
     */
    fun getDimen(type: DimenType): Float = ThemeConfig.getDimen(type.name)

    /** A dimension resource in pixels. */
    fun getDimen(context: Context, dimenRes: Int): Float = context.resources.getDimension(dimenRes)

    /**
     * The color checks and variants below are thin wrappers that let Java call the Int extensions
     * of the core extension package.
     */
    fun isDarkColor(color: Int): Boolean = color.isDarkColor()

    fun isLightColor(color: Int): Boolean = color.isLightColor()

    fun disableColor(color: Int): Int = color.disableColor()

    fun greyColor(color: Int): Int = color.greyColor()

    fun pressedColor(color: Int): Int = color.pressedColor()

    /** Whether views re-resolve theme attributes when they are inflated (pack config switch). */
    fun isDynamicToggleOn(): Boolean =
        PackConfig.staticValueBoolean("is_theme_dynamic_resource_support", false)

    /** The loaded theme config (light theme with its dark theme) as JSON. */
    fun getThemeConfigJson(): String = JSON.toJSONString(ThemeConfig.getThemeConfigBean())
}
