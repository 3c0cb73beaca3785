/*
 * Flattens the current theme into one map of keys prefixed with "--app-", for a mini app. Colours
 * become "rgba(r,g,b,a)" strings and dimensions become the string form of ThingTheme.getDimen with
 * "px" appended. getConfigMap is the entry point. It starts from the base colour entries and adds
 * nine -N1 to -N9 entries for each ColorTextBlender. It then adds the lower-cased custom colours
 * and the five dimension maps, so a later put overwrites an earlier key of the same name. The
 * colours are read from the two blenders given to the constructor.
 */
package com.zenlanex.smart.gzlminiapp.core.theme

import com.zenlanex.smart.gzlminiapp.smart_api.adapter.AlphaType
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.config.type.DimenType
import com.calverex.smart.theme.config.type.ThemeType
import com.calverex.smart.theme.config.util.ColorUtil
import com.calverex.smart.theme.core.color.ColorTextBlender

internal class ThemeAdapterUtils(
    private val backgroundColorBlender: MiniAppColorBackgroundBlender,
    private val mainColorBlender: MiniAppColorMainBlender
) {
    /**
     * Prefix put in front of every key returned by getConfigMap. The keys of initTypeMap lack it
     * and only receive it when getConfigMap builds the variant keys.
     */
    private val head = "--app-"

    // 将 AlphaType 映射为 ThemeType
    fun mapAlphaTypeToThemeType(alphaType: AlphaType): ThemeType {
        // valueOf needs an exact constant name. An AlphaType name with no ThemeType of the same
        // name throws IllegalArgumentException, which is caught so the result falls back to N1.
        return try {
            ThemeType.valueOf(alphaType.name)
        } catch (e: IllegalArgumentException) {
            ThemeType.N1
        }
    }

    // 颜色转RGBA字符串
    fun toRgbaString(color: Int): String {
        val red = ColorUtil.red(color)
        val green = ColorUtil.green(color)
        val blue = ColorUtil.blue(color)
        // The alpha channel is divided by 255f to give a float between 0 and 1, while red, green
        // and blue stay integers. For example, an alpha of 255 prints as 1.0, so an opaque colour
        // ends in ",1.0)".
        val alpha = ColorUtil.alpha(color) / 255f
        return "rgba($red,$green,$blue,$alpha)"
    }

    //初始化值类型返回
    private fun initTypeMapValue(): MutableMap<String, Any> {
        // Each entry's key already carries the prefix. The map is mutable because getConfigMap
        // keeps adding to it and then returns it.
        return mutableMapOf<String, Any>(
            head + "B1" to toRgbaString(backgroundColorBlender.b1),
            head + "B1_2" to toRgbaString(backgroundColorBlender.b1_2),
            head + "B2" to toRgbaString(backgroundColorBlender.b2),
            head + "B2_2" to toRgbaString(backgroundColorBlender.b2_2),
            head + "B3" to toRgbaString(backgroundColorBlender.b3),
            head + "B3_2" to toRgbaString(backgroundColorBlender.b3_2),
            head + "B4" to toRgbaString(backgroundColorBlender.b4),
            head + "B4_2" to toRgbaString(backgroundColorBlender.b4_2),
            head + "B5" to toRgbaString(backgroundColorBlender.b5),
            head + "B5_2" to toRgbaString(backgroundColorBlender.b5_2),
            head + "B6" to toRgbaString(backgroundColorBlender.b6),
            head + "B6_2" to toRgbaString(backgroundColorBlender.b6_2),
            head + "M1" to toRgbaString(mainColorBlender.M1),
            head + "M1_1" to toRgbaString(mainColorBlender.M1_1),
            head + "M1_2" to toRgbaString(mainColorBlender.M1_2),
            head + "M2" to toRgbaString(mainColorBlender.M2),
            head + "M2_1" to toRgbaString(mainColorBlender.M2_1),
            head + "M2_2" to toRgbaString(mainColorBlender.M2_2),
            head + "M3" to toRgbaString(mainColorBlender.M3),
            head + "M3_1" to toRgbaString(mainColorBlender.M3_1),
            head + "M3_2" to toRgbaString(mainColorBlender.M3_2),
            head + "M4" to toRgbaString(mainColorBlender.M4),
            head + "M4_1" to toRgbaString(mainColorBlender.M4_1),
            head + "M4_2" to toRgbaString(mainColorBlender.M4_2),
            head + "M5" to toRgbaString(mainColorBlender.M5),
            head + "M5_1" to toRgbaString(mainColorBlender.M5_1),
            head + "M5_2" to toRgbaString(mainColorBlender.M5_2)
        )
    }

    // 初始化颜色映射
    private fun initTypeMap(): Map<String, ColorTextBlender> {
        // Keys are left without the prefix because getConfigMap adds it together with the -N
        // suffixes. The custom ColorTextBlender entries are merged after the fixed ones, so a
        // custom key equal to one of the fixed names replaces that fixed blender.
        val typeMap = mutableMapOf(
            "B1" to backgroundColorBlender.B1(),
            "B1_2" to backgroundColorBlender.B1_2(),
            "B2" to backgroundColorBlender.B2(),
            "B2_2" to backgroundColorBlender.B2_2(),
            "B3" to backgroundColorBlender.B3(),
            "B3_2" to backgroundColorBlender.B3_2(),
            "B4" to backgroundColorBlender.B4(),
            "B4_2" to backgroundColorBlender.B4_2(),
            "B5" to backgroundColorBlender.B5(),
            "B5_2" to backgroundColorBlender.B5_2(),
            "B6" to backgroundColorBlender.B6(),
            "B6_2" to backgroundColorBlender.B6_2(),
            "M1" to mainColorBlender.M1(),
            "M1_1" to mainColorBlender.M1_1(),
            "M1_2" to mainColorBlender.M1_2(),
            "M2" to mainColorBlender.M2(),
            "M2_1" to mainColorBlender.M2_1(),
            "M2_2" to mainColorBlender.M2_2(),
            "M3" to mainColorBlender.M3(),
            "M3_1" to mainColorBlender.M3_1(),
            "M3_2" to mainColorBlender.M3_2(),
            "M4" to mainColorBlender.M4(),
            "M4_1" to mainColorBlender.M4_1(),
            "M4_2" to mainColorBlender.M4_2(),
            "M5" to mainColorBlender.M5(),
            "M5_1" to mainColorBlender.M5_1(),
            "M5_2" to mainColorBlender.M5_2()
        )
        // 合并自定义色
        backgroundColorBlender.AllCustomColorUseColorTextBlender().forEach { (key, value) ->
            typeMap[key] = value
        }
        // Holds 27 fixed keys plus any custom ones; every key later turns into nine colour
        // entries.
        return typeMap
    }

    // 汇总主题配置
    fun getConfigMap(): Map<String, Any> {
        // Must run first: it supplies the mutable map that every later step writes into.
        val themeDataMap = initTypeMapValue()
        val typeMap = initTypeMap()

        // For key "B1" this writes "--app-B1-N1" through "--app-B1-N9" from the blender's n1 to
        // n9. The 27 fixed keys alone therefore add 243 entries.
        for ((key, value) in typeMap) {
            themeDataMap["$head$key-N1"] = toRgbaString(value.n1)
            themeDataMap["$head$key-N2"] = toRgbaString(value.n2)
            themeDataMap["$head$key-N3"] = toRgbaString(value.n3)
            themeDataMap["$head$key-N4"] = toRgbaString(value.n4)
            themeDataMap["$head$key-N5"] = toRgbaString(value.n5)
            themeDataMap["$head$key-N6"] = toRgbaString(value.n6)
            themeDataMap["$head$key-N7"] = toRgbaString(value.n7)
            themeDataMap["$head$key-N8"] = toRgbaString(value.n8)
            themeDataMap["$head$key-N9"] = toRgbaString(value.n9)
        }

        // Custom colour keys are lower-cased here but not in the -N entries. A key "Brand" gives
        // "--app-brand", which cannot collide with the upper-case fixed keys.
        backgroundColorBlender.AllCustomColorUseColorInt().forEach { (key, value) ->
            themeDataMap["$head${key.lowercase()}"] = toRgbaString(value)
        }

        // 合并所有映射
        themeDataMap.putAll(getCMap())
        // The maps are merged in the order C, I, P, T, IC, so if two of them shared a key, the
        // later one would win.
        themeDataMap.putAll(getIMap())
        themeDataMap.putAll(getPMap())
        themeDataMap.putAll(getTMap())
        themeDataMap.putAll(getICMap())

        // The mutable map is handed back typed as a read-only Map.
        return themeDataMap
    }

    private fun getCMap(): MutableMap<String, Any> {
        // Eleven types, each keyed by prefix plus its enum name, so C1_1 becomes "--app-C1_1".
        val dimenTypeList = listOf(
            DimenType.C1, DimenType.C1_1, DimenType.C1_2,
            DimenType.C1_3, DimenType.C2, DimenType.C2_2,
            DimenType.C2_3, DimenType.C3_1, DimenType.C3_2,
            DimenType.C3_3, DimenType.C3_4
        )
        // A HashMap keeps no order, so these entries reach the result in hash order rather than
        // list order.
        val cor = HashMap<String, Any>()
        dimenTypeList.forEach { dimenType: DimenType ->
            cor[head + dimenType.name] = "${ThingTheme.getDimen(dimenType)}px"
        }
        return cor
    }

    private fun getIMap(): MutableMap<String, Any> {
        // Seven types; their keys such as "--app-I1" cannot clash with the "--app-IC1" style keys
        // from getICMap.
        val di = listOf(
            DimenType.I1,
            DimenType.I2,
            DimenType.I3,
            DimenType.I4,
            DimenType.I5,
            DimenType.I6,
            DimenType.I7,
        )
        val map = HashMap<String, Any>()
        di.forEach {
            map[head + it.name] = "${ThingTheme.getDimen(it)}px"
        }
        return map
    }

    private fun getPMap(): MutableMap<String, Any> {
        // Ten types, P0 through P9, each producing one px entry.
        val dimenTypeList = listOf(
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
        val map = HashMap<String, Any>()
        dimenTypeList.forEach {
            map[head + it.name] = "${ThingTheme.getDimen(it)}px"
        }
        return map
    }

    private fun getTMap(): MutableMap<String, Any> {
        // Looked up by string rather than by DimenType. Each name yields three entries, giving 39
        // in total.
        val dimenTypeList = listOf(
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
            "T13",
        )
        val map = HashMap<String, Any>()
        dimenTypeList.forEach {
            // The key uses a dash while the lookup uses a dot. For example, T1 stores
            // getDimen("T1.f") under "--app-T1-f", and likewise for p and h.
            map[head + it + "-" + "f"] = "${ThingTheme.getDimen("$it.f")}px"
            map[head + it + "-" + "p"] = "${ThingTheme.getDimen("$it.p")}px"
            map[head + it + "-" + "h"] = "${ThingTheme.getDimen("$it.h")}px"
        }
        return map
    }

    private fun getICMap(): MutableMap<String, Any> {
        // Six types, each producing one px entry under prefix plus name.
        val di = listOf(
            DimenType.IC1,
            DimenType.IC2,
            DimenType.IC3,
            DimenType.IC4,
            DimenType.IC5,
            DimenType.IC6,
        )
        val map = HashMap<String, Any>()
        di.forEach {
            map[head + it.name] = "${ThingTheme.getDimen(it)}px"
        }
        return map
    }



}
