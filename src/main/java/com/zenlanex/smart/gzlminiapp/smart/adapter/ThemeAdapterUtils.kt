/*
 * Builds a flat map of theme values keyed by --app- names, giving callers the current theme as
 * strings. getConfigMap is the entry point. It starts from the base colors of initTypeMapValue,
 * adds nine shade entries for every blender from initTypeMap, then merges the spacing, size and
 * text dimension maps, all read from ThingTheme at call time. Colors become rgba() strings through
 * toRgbaString and dimensions become strings ending in px. The helper mapAlphaTypeToThemeType
 * separately converts an AlphaType to the ThemeType of the same name.
 */
package com.zenlanex.smart.gzlminiapp.smart.adapter

import com.zenlanex.smart.gzlminiapp.smart_api.adapter.AlphaType
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.config.type.DimenType
import com.calverex.smart.theme.config.type.ThemeType
import com.calverex.smart.theme.config.util.ColorUtil
import com.calverex.smart.theme.core.color.ColorTextBlender

internal object ThemeAdapterUtils {
    /**
     * Prefix shared by every key the builders produce, so a name such as B1 becomes --app-B1.
     */
    private val head = "--app-"
    private val TAG = "AppThemeUtil"

    /**
     * 映射alpha类型
     */
    fun mapAlphaTypeToThemeType(alphaType: AlphaType): ThemeType {
        // Looks up the ThemeType constant whose name equals the AlphaType's name. valueOf throws
        // IllegalArgumentException when no such constant exists, and that case falls back to N1
        // instead of failing.
        return try {
            ThemeType.valueOf(alphaType.name)
        } catch (e: IllegalArgumentException) {
            ThemeType.N1
        }
    }


    fun toRgbaString(color: Int): String {
        val r = ColorUtil.red(color)
        val g = ColorUtil.green(color)
        val b = ColorUtil.blue(color)
        // Alpha is scaled from 0..255 to a float fraction, so 255 gives 1.0 and 0 gives 0.0. An
        // opaque red therefore becomes rgba(255,0,0,1.0), with no spaces after the commas.
        val a = ColorUtil.alpha(color) / 255f
        return "rgba($r,$g,$b,$a)"
    }


    /**
     * Returns a new mutable map on each call, holding the unshaded base colors, because
     * getConfigMap goes on to add shade and dimension entries to it.
     */
    private fun initTypeMapValue(): MutableMap<String, Any> = mutableMapOf(
        "${head}B1" to toRgbaString(ThingTheme.getB1()),
        "${head}B1_2" to toRgbaString(ThingTheme.getB1_2()),
        "${head}B2" to toRgbaString(ThingTheme.getB2()),
        "${head}B2_2" to toRgbaString(ThingTheme.getB2_2()),
        "${head}B3" to toRgbaString(ThingTheme.getB3()),
        "${head}B3_2" to toRgbaString(ThingTheme.getB3_2()),
        "${head}B4" to toRgbaString(ThingTheme.getB4()),
        "${head}B4_2" to toRgbaString(ThingTheme.getB4_2()),
        "${head}B5" to toRgbaString(ThingTheme.getB5()),
        "${head}B5_2" to toRgbaString(ThingTheme.getB5_2()),
        "${head}B6" to toRgbaString(ThingTheme.getB6()),
        "${head}B6_2" to toRgbaString(ThingTheme.getB6_2()),
        "${head}M1" to toRgbaString(ThingTheme.getM1()),
        "${head}M1_1" to toRgbaString(ThingTheme.getM1_1()),
        "${head}M1_2" to toRgbaString(ThingTheme.getM1_2()),
        "${head}M2" to toRgbaString(ThingTheme.getM2()),
        "${head}M2_1" to toRgbaString(ThingTheme.getM2_1()),
        "${head}M2_2" to toRgbaString(ThingTheme.getM2_2()),
        "${head}M3" to toRgbaString(ThingTheme.getM3()),
        "${head}M3_1" to toRgbaString(ThingTheme.getM3_1()),
        "${head}M3_2" to toRgbaString(ThingTheme.getM3_2()),
        "${head}M4" to toRgbaString(ThingTheme.getM4()),
        "${head}M4_1" to toRgbaString(ThingTheme.getM4_1()),
        "${head}M4_2" to toRgbaString(ThingTheme.getM4_2()),
        "${head}M5" to toRgbaString(ThingTheme.getM5()),
        "${head}M5_1" to toRgbaString(ThingTheme.getM5_1()),
        "${head}M5_2" to toRgbaString(ThingTheme.getM5_2()),
    )


    /**
     * Maps each base color name, without the prefix, to its ColorTextBlender. The custom colors
     * from ThingTheme are merged after the built-in ones, so a custom entry with a built-in name
     * replaces it.
     */
    private fun initTypeMap(): Map<String, ColorTextBlender> = mutableMapOf(
        "B1" to ThingTheme.B1(),
        "B1_2" to ThingTheme.B1_2(),
        "B2" to ThingTheme.B2(),
        "B2_2" to ThingTheme.B2_2(),
        "B3" to ThingTheme.B3(),
        "B3_2" to ThingTheme.B3_2(),
        "B4" to ThingTheme.B4(),
        "B4_2" to ThingTheme.B4_2(),
        "B5" to ThingTheme.B5(),
        "B5_2" to ThingTheme.B5_2(),
        "B6" to ThingTheme.B6(),
        "B6_2" to ThingTheme.B6_2(),
        "M1" to ThingTheme.M1(),
        "M1_1" to ThingTheme.M1_1(),
        "M1_2" to ThingTheme.M1_2(),
        "M2" to ThingTheme.M2(),
        "M2_1" to ThingTheme.M2_1(),
        "M2_2" to ThingTheme.M2_2(),
        "M3" to ThingTheme.M3(),
        "M3_1" to ThingTheme.M3_1(),
        "M3_2" to ThingTheme.M3_2(),
        "M4" to ThingTheme.M4(),
        "M4_1" to ThingTheme.M4_1(),
        "M4_2" to ThingTheme.M4_2(),
        "M5" to ThingTheme.M5(),
        "M5_1" to ThingTheme.M5_1(),
        "M5_2" to ThingTheme.M5_2()
    ).apply {
        this.putAll(ThingTheme.AllCustomColorUseColorTextBlender())
    }


    /**
     * Every call rebuilds the map from current ThingTheme values, so nothing is cached and a theme
     * change shows up on the next call.
     */
    fun getConfigMap(): Map<String, Any> {
        val themeDataMap = initTypeMapValue()
        val typeMap = initTypeMap()
        // Each blender contributes nine keys of the form --app-<name>-N1 to -N9; for B1 the first
        // is --app-B1-N1. Custom colors from initTypeMap get shade keys here but no base key
        // without a suffix.
        typeMap.forEach { (key, blender) ->
            themeDataMap["${head}$key-N1"] = toRgbaString(blender.n1)
            themeDataMap["${head}$key-N2"] = toRgbaString(blender.n2)
            themeDataMap["${head}$key-N3"] = toRgbaString(blender.n3)
            themeDataMap["${head}$key-N4"] = toRgbaString(blender.n4)
            themeDataMap["${head}$key-N5"] = toRgbaString(blender.n5)
            themeDataMap["${head}$key-N6"] = toRgbaString(blender.n6)
            themeDataMap["${head}$key-N7"] = toRgbaString(blender.n7)
            themeDataMap["${head}$key-N8"] = toRgbaString(blender.n8)
            themeDataMap["${head}$key-N9"] = toRgbaString(blender.n9)
        }
        // Dimension maps are merged in this order after the colors. putAll overwrites, so on a
        // repeated key the later map wins.
        themeDataMap.putAll(getCMap())
        themeDataMap.putAll(getIMap())
        themeDataMap.putAll(getPMap())
        themeDataMap.putAll(getTMap())
        themeDataMap.putAll(getICMap())
        return themeDataMap
    }

    /**
     * Produces one entry per listed C type, keyed by --app- plus the enum name. The value is the
     * result of ThingTheme.getDimen followed by px, so a value of 12 for C1 would give --app-C1
     * mapped to 12px.
     */
    private fun getCMap(): Map<String, Any> {
        val dimenTypeList = listOf<DimenType>(
            DimenType.C1,
            DimenType.C1_1,
            DimenType.C1_2,
            DimenType.C1_3,
            DimenType.C2,
            DimenType.C2_2,
            DimenType.C2_3,
            DimenType.C3_1,
            DimenType.C3_2,
            DimenType.C3_3,
            DimenType.C3_4
        )
        return HashMap<String, Any>().apply {
            for (dimenType in dimenTypeList) {
                put("$head${dimenType.name}", "${ThingTheme.getDimen(dimenType)}px")
            }
        }
    }

    private fun getIMap(): Map<String, Any> {
        val dimenTypeList = listOf<DimenType>(
            DimenType.I1,
            DimenType.I2,
            DimenType.I3,
            DimenType.I4,
            DimenType.I5,
            DimenType.I6,
            DimenType.I7,
        )
        return HashMap<String, Any>().apply {
            for (dimenType in dimenTypeList) {
                put("$head${dimenType.name}", "${ThingTheme.getDimen(dimenType)}px")
            }
        }
    }


    /**
     * Same key and px format as getCMap, for P0 through P9.
     */
    private fun getPMap(): Map<String, Any> {
        val dimenTypeList = listOf<DimenType>(
            DimenType.P0,
            DimenType.P1,
            DimenType.P2,
            DimenType.P3,
            DimenType.P4,
            DimenType.P5,
            DimenType.P6,
            DimenType.P7,
            DimenType.P8,
            DimenType.P9,
        )
        return HashMap<String, Any>().apply {
            for (dimenType in dimenTypeList) {
                put("$head${dimenType.name}", "${ThingTheme.getDimen(dimenType)}px")
            }
        }
    }


    private fun getTMap(): Map<String, Any> {
        // T types are looked up by string rather than DimenType. Each name yields three lookups
        // with a dot suffix, T1.f, T1.p and T1.h, stored under keys with a hyphen, --app-T1-f,
        // --app-T1-p and --app-T1-h. Thirteen names therefore give thirty-nine entries.
        val dimenTypeList = listOf<String>(
            "T1",
            "T2",
            "T3",
            "T4",
            "T5",
            "T6",
            "T7",
            "T8",
            "T9",
            "T10",
            "T11",
            "T12",
            "T13"
        )
        return HashMap<String, Any>().apply {
            for (dimenType in dimenTypeList) {
                put("$head${dimenType}-f", "${ThingTheme.getDimen("$dimenType.f")}px")
                put("$head${dimenType}-p", "${ThingTheme.getDimen("$dimenType.p")}px")
                put("$head${dimenType}-h", "${ThingTheme.getDimen("$dimenType.h")}px")
            }
        }
    }


    /**
     * Same key and px format as getCMap, for IC1 through IC6.
     */
    private fun getICMap(): Map<String, Any> {
        val dimenTypeList = listOf<DimenType>(
            DimenType.IC1,
            DimenType.IC2,
            DimenType.IC3,
            DimenType.IC4,
            DimenType.IC5,
            DimenType.IC6
        )
        return HashMap<String, Any>().apply {
            for (dimenType in dimenTypeList) {
                put("$head${dimenType.name}", "${ThingTheme.getDimen(dimenType)}px")
            }
        }
    }
}
