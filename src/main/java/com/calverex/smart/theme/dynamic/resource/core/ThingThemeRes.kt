/*
 * Resolves Android resource ids into theme values computed at runtime. Each public getter first
 * resolves the id through OptToolBox.optTypedValue, using the given Theme where one is taken. It
 * returns null when no resource id comes back, or when Resources throws NotFoundException, which
 * it logs. Colors and dimensions are looked up by the resource entry name once a fixed prefix is
 * stripped. Color state lists and drawables are built by parsing the resource XML and passing the
 * tree to an assembler, while drawables and booleans can first be swapped through optional
 * services on OptToolBox. The nested DynamicConfig turns a name rule into a color int through
 * ThingTheme.
 */
package com.calverex.smart.theme.dynamic.resource.core

import android.content.res.ColorStateList
import android.content.res.Resources.NotFoundException
import android.content.res.Resources.Theme
import android.graphics.drawable.Drawable
import androidx.annotation.AnyRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import com.calverex.smart.api.MicroContext
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.config.ThemeConfig
import com.calverex.smart.theme.core.color.ColorTextBlender
import com.calverex.smart.theme.core.extension.asColorWithAlpha
import com.calverex.smart.theme.dynamic.resource.util.Logger

object ThingThemeRes {
    /**
     * Only entry names starting with this prefix count as dynamic colors, and the rest of the name
     * becomes the rule passed to DynamicConfig.getColor.
     */
    private const val colorPrefix = "thing_theme_color_"
    private const val dimenPrefix = "thing_theme_dimen_"

    /**
     * Used with matches(), which must match the whole string, so it accepts a token of exactly one
     * digit such as "2" and rejects "12".
     */
    private val regexDigit = Regex("[0-9]")

    /**
     * 获取颜色值。
     *
     * @param id 指定动态颜色资源id.
     * @param theme ResOpt 使用的 [Theme] 对象。
     * @return 颜色值。
     */
    fun getColor(@ColorRes @AnyRes id: Int, theme: Theme?): Int? {
        // Only NotFoundException is turned into null after logging, so exceptions thrown inside
        // DynamicConfig.getColor reach the caller.
        val appContext = MicroContext.getApplication()
        return try {
            val value = OptToolBox.optTypedValue(id, appContext, theme)

            // A zero resourceId means the typed value did not resolve to a resource, so there is
            // no entry name to read.
            if (value.resourceId == 0) {
                return null
            }

            val colorSymbol =
                appContext.resources.getResourceEntryName(value.resourceId)
            return if (colorSymbol.startsWith(colorPrefix)) {
                // replace removes every occurrence, not just the leading one: for example,
                // "thing_theme_color_m1_n2" becomes the rule "m1_n2".
                val cleanSymbol = colorSymbol.replace(colorPrefix, "")
                DynamicConfig.getColor(cleanSymbol)
            } else null
        } catch (e: NotFoundException) {
            Logger.log(e.localizedMessage ?: "")
            null
        }
    }

    /**
     * 获取一个 [ColorStateList] 对象。
     *
     * @param id 指定动态颜色资源id.
     * @param theme ResOpt 使用的 [Theme] 对象。
     * @return [ColorStateList]。
     */
    fun getColorStateList(
        @ColorRes @AnyRes id: Int, theme: Theme?,
    ): ColorStateList? {
        val appContext = MicroContext.getApplication()
        return try {
            val value = OptToolBox.optTypedValue(id, appContext, theme)

            if (value.resourceId == 0) {
                return null
            }

            // The resolved id is read as XML, so this only succeeds for resources defined in XML;
            // the parsed tree and the same theme go to ColorAssembler.
            val xr = appContext.resources.getXml(value.resourceId)

            val element = XmlParser.parse(xr)
            ColorAssembler.assemble(appContext, element, theme)
        } catch (e: NotFoundException) {
            Logger.log(e.localizedMessage ?: "")
            null
        }
    }

    /**
     * Resolves without a theme; an entry name with the dimen prefix is looked up in ThemeConfig
     * and converted to pixels, and any other name gives null.
     */
    fun getDimension(@DimenRes @AnyRes id: Int): Float? {
        val appContext = MicroContext.getApplication()
        try {
            val value = OptToolBox.optTypedValue(id, appContext, null)
            if (value.resourceId == 0) {
                return null
            }

            val name = appContext.resources.getResourceEntryName(value.resourceId)
            if (name.startsWith(dimenPrefix)) {
                val cleanSymbol = name.replace(dimenPrefix, "")
                return DynamicConfig.getDimension(cleanSymbol)
            }

            return null
        } catch (e: NotFoundException) {
            Logger.log(e.localizedMessage ?: "")
            return null
        }
    }

    /**
     * 获取某个动态Drawable配置的 Drawable。
     * @param id 指定动态Drawable资源id.
     * @param theme ResOpt 使用的 [Theme] 对象。
     * @return [Drawable]。
     */
    fun getDrawable(@DrawableRes @AnyRes id: Int, theme: Theme?): Drawable? {
        val appContext = MicroContext.getApplication()
        try {
            val value = OptToolBox.optTypedValue(id, appContext, theme)

            if (value.resourceId == 0) {
                return null
            }

            // A null service or a false answer falls through to parsing the resource XML; only a
            // claimed id skips the parsing.
            if (OptToolBox.dynamicDrawableService?.isNeedSwap(value.resourceId) == true) {
                return OptToolBox.dynamicDrawableService?.swapRes2Drawable(value.resourceId)
            }

            val xr = appContext.resources.getXml(value.resourceId)

            val element = XmlParser.parse(xr)
            return DrawableAssembler.assemble(appContext, element, theme)
        } catch (e: NotFoundException) {
            Logger.log(e.localizedMessage ?: "")
            return null
        }
    }

    /**
     * Returns a value only when dynamicBoolService exists and claims the resolved id; every other
     * path, including a missing service, gives null.
     */
    fun getBoolean(id: Int): Boolean? {
        val appContext = MicroContext.getApplication()
        try {
            val value = OptToolBox.optTypedValue(id, appContext, null)

            if (value.resourceId == 0) {
                return null
            }

            if (OptToolBox.dynamicBoolService?.isNeedSwap(value.resourceId) == true) {
                return OptToolBox.dynamicBoolService?.swapRes2Boolean(value.resourceId)
            }
        } catch (e: NotFoundException) {
            Logger.log(e.localizedMessage ?: "")
            return null
        }

        return null
    }

    object DynamicConfig {
        /**
         * Custom color keys contain an underscore, for example "b_primary", so splitRule rejoins
         * their first two tokens and both cases are tested before the built-in names.
         */
        private const val CUSTOM_COLOR_PREFIX = "b_"
        private const val CUSTOM_COLOR_PREFIX_UPPER = "B_"

        fun getColor(resRule: String): Int? {
            // 处理指定的透明度
            var alpha = 1.0f
            // Trace: for "m1_alpha_50", the text after the marker is "50", so alpha is 0.5;
            // "_alpha_150" is capped to 1.0. Everything after the marker goes to toInt, which
            // throws if it is not a plain integer.
            val ai = resRule.indexOf("_alpha_")
            if (ai != -1) {
                val a = resRule.substring(ai).replace("_alpha_", "").toInt()
                alpha = (a.toFloat() / 100f).coerceAtMost(1f)
            }

            // The alpha suffix is removed before splitting so that its digits are not taken as
            // rule tokens.
            val resRuleArray = splitRule(
                resRule.replace(
                    Regex("_alpha_[0-9]*"), ""
                )
            )

            if (resRuleArray.size == 1) {
                // A single token names a base color. Custom keys and the b1 to b6 and m1 to m5
                // colors apply the parsed alpha, the _1 and _2 variants are returned as they are,
                // and an unknown name gives null.
                return when {
                    (resRuleArray[0].startsWith(CUSTOM_COLOR_PREFIX)
                            || resRuleArray[0].startsWith(CUSTOM_COLOR_PREFIX_UPPER))
                            && ThingTheme.AllCustomColorUseColorInt()
                        .containsKey(resRuleArray[0]) -> {
                        ThingTheme.GetCustomColorByKeyColor(resRuleArray[0]).asColorWithAlpha(alpha)
                    }

                    else -> when (resRuleArray[0]) {
                        "b1" -> ThingTheme.b1.asColorWithAlpha(alpha)
                        "b2" -> ThingTheme.b2.asColorWithAlpha(alpha)
                        "b3" -> ThingTheme.b3.asColorWithAlpha(alpha)
                        "b4" -> ThingTheme.b4.asColorWithAlpha(alpha)
                        "b5" -> ThingTheme.b5.asColorWithAlpha(alpha)
                        "b6" -> ThingTheme.b6.asColorWithAlpha(alpha)

                        "m1" -> ThingTheme.m1.asColorWithAlpha(alpha)
                        "m2" -> ThingTheme.m2.asColorWithAlpha(alpha)
                        "m3" -> ThingTheme.m3.asColorWithAlpha(alpha)
                        "m4" -> ThingTheme.m4.asColorWithAlpha(alpha)
                        "m5" -> ThingTheme.m5.asColorWithAlpha(alpha)

                        "b1_2" -> ThingTheme.b1_2
                        "b2_2" -> ThingTheme.b2_2
                        "b3_2" -> ThingTheme.b3_2
                        "b4_2" -> ThingTheme.b4_2
                        "b5_2" -> ThingTheme.b5_2
                        "b6_2" -> ThingTheme.b6_2

                        "m1_1" -> ThingTheme.m1_1
                        "m1_2" -> ThingTheme.m1_2
                        "m2_1" -> ThingTheme.m2_1
                        "m2_2" -> ThingTheme.m2_2
                        "m3_1" -> ThingTheme.m3_1
                        "m3_2" -> ThingTheme.m3_2
                        "m4_1" -> ThingTheme.m4_1
                        "m4_2" -> ThingTheme.m4_2
                        "m5_1" -> ThingTheme.m5_1
                        "m5_2" -> ThingTheme.m5_2
                        else -> null
                    }
                }
            }


            // With more than one token, the first token picks a blender to start from; an unknown
            // or unregistered name starts it as null.
            var calculateExperight: ColorTextBlender? = when {
                (resRuleArray[0].startsWith(CUSTOM_COLOR_PREFIX)
                        || resRuleArray[0].startsWith(CUSTOM_COLOR_PREFIX_UPPER))
                        && ThingTheme.AllCustomColorUseColorInt()
                    .containsKey(resRuleArray[0]) -> {
                    ThingTheme.CustomColorByKey(resRuleArray[0])
                }

                else -> {
                    when (resRuleArray[0]) {
                        "b1" -> ThingTheme.B1()
                        "b2" -> ThingTheme.B2()
                        "b3" -> ThingTheme.B3()
                        "b4" -> ThingTheme.B4()
                        "b5" -> ThingTheme.B5()
                        "b6" -> ThingTheme.B6()

                        "m1" -> ThingTheme.M1()
                        "m2" -> ThingTheme.M2()
                        "m3" -> ThingTheme.M3()
                        "m4" -> ThingTheme.M4()
                        "m5" -> ThingTheme.M5()

                        "b1_2" -> ThingTheme.B1_2()
                        "b2_2" -> ThingTheme.B2_2()
                        "b3_2" -> ThingTheme.B3_2()
                        "b4_2" -> ThingTheme.B4_2()
                        "b5_2" -> ThingTheme.B5_2()
                        "b6_2" -> ThingTheme.B6_2()

                        "m1_1" -> ThingTheme.M1_1()
                        "m1_2" -> ThingTheme.M1_2()
                        "m2_1" -> ThingTheme.M2_1()
                        "m2_2" -> ThingTheme.M2_2()
                        "m3_1" -> ThingTheme.M3_1()
                        "m3_2" -> ThingTheme.M3_2()
                        "m4_1" -> ThingTheme.M4_1()
                        "m4_2" -> ThingTheme.M4_2()
                        "m5_1" -> ThingTheme.M5_1()
                        "m5_2" -> ThingTheme.M5_2()
                        else -> null
                    }
                }
            }

            // Trace for ["m1", "n2", "n5"]: index 0 is the start, index 1 replaces the blender
            // with M1().N2(), and the last index returns its n5 value as the color.
            resRuleArray.forEachIndexed { i, rule ->
                if (i == resRuleArray.size - 1) {
                    return when (rule) {
                        "n1" -> calculateExperight?.n1
                        "n2" -> calculateExperight?.n2
                        "n3" -> calculateExperight?.n3
                        "n4" -> calculateExperight?.n4
                        "n5" -> calculateExperight?.n5
                        "n6" -> calculateExperight?.n6
                        "n7" -> calculateExperight?.n7
                        "n8" -> calculateExperight?.n8
                        else -> null
                    }
                }
                // Index 0 is skipped because it already picked the start. An unknown step token
                // sets the blender to null, and the safe calls after it keep the result null.
                if (i > 0) {
                    calculateExperight = when (rule) {
                        "n1" -> calculateExperight?.N1()
                        "n2" -> calculateExperight?.N2()
                        "n3" -> calculateExperight?.N3()
                        "n4" -> calculateExperight?.N4()
                        "n5" -> calculateExperight?.N5()
                        "n6" -> calculateExperight?.N6()
                        "n7" -> calculateExperight?.N7()
                        "n8" -> calculateExperight?.N8()
                        else -> null
                    }
                }
            }

            return null
        }

        /**
         * The configured value for the rule is treated as dp and converted to pixels with the
         * application context.
         */
        fun getDimension(resRule: String): Float {
            val appContext = MicroContext.getApplication()
            return OptToolBox.dp2px(
                appContext, ThemeConfig.getDimen(resRule)
            ).toFloat()
        }

        /**
         * Splits on underscores, then glues single-digit tokens onto the token before them, so
         * variant suffixes stay with their base name.
         */
        private fun splitRule(resRule: String): List<String> {
            val customColor =
                resRule.startsWith(CUSTOM_COLOR_PREFIX) || resRule.startsWith(CUSTOM_COLOR_PREFIX_UPPER)
            val resRuleArray: List<String> = resRule.split("_")

            val newResRuleArray = arrayListOf<String>()
            val ruleEntityBuilder = StringBuilder()
            resRuleArray.forEach {
                // Trace for "b1_2_n3": the tokens are "b1", "2" and "n3". "2" is a digit, so the
                // builder holds "b1_2". "n3" flushes "b1_2" and starts a new token, giving
                // ["b1_2", "n3"].
                if (it.matches(regexDigit)) {
                    ruleEntityBuilder.append("_").append(it)
                } else {
                    // The builder starts empty, so the first token is never flushed as an empty
                    // entry before it is appended.
                    if (ruleEntityBuilder.isNotEmpty()) {
                        val rule = ruleEntityBuilder.toString()
                        newResRuleArray.add(rule)
                        ruleEntityBuilder.clear()
                    }
                    ruleEntityBuilder.append(it)
                }
            }
            // The last token is still in the builder after the loop and has to be added here.
            if (ruleEntityBuilder.isNotEmpty()) {
                val rule = ruleEntityBuilder.toString()
                newResRuleArray.add(rule)
            }

            if (customColor) {
                // Rejoins the custom prefix with its key, for example ["b", "primary", "n2"] to
                // ["b_primary", "n2"]; the left removeAt runs first, so order is kept, and fewer
                // than two tokens make removeAt throw.
                newResRuleArray.add(0, newResRuleArray.removeAt(0) + "_" + newResRuleArray.removeAt(0))
            }

            return newResRuleArray
        }
    }
}
