package com.calverex.smart.scene.business.util

import com.calverex.scene.core.util.TempUtils
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * Temperatures of scene conditions and actions: a dp keeps a temperature as an integer scaled by
 * 10^scale in the unit its schema names; the pages show it in the user's unit.
 */
object TempUtil {
    private const val CELSIUS = "c"
    private const val FAHRENHEIT = "f"

    fun isTempUnit(unit: String?): Boolean = TempUtils.isTempUnit(unit)

    /** The unit a device's temperatures are shown in: the user's unit sign (℃ or ℉). */
    fun getShowTempUnit(devId: String?): String = ConfigUtil.tempUnitSign

    /** The unit's name ("c" or "f") for a sign or name ("℃", "°F", "C", ...); other text is kept. */
    fun getTempUnitBySign(sign: String?): String = when (sign?.trim()) {
        "℃", "°C", "c", "C" -> CELSIUS
        "℉", "°F", "f", "F" -> FAHRENHEIT
        else -> sign ?: ""
    }

    /** Whether two units are the same, whatever form (sign or name) each is written in. */
    fun isTempEqual(unit: String?, other: String?): Boolean = getTempUnitBySign(unit) == getTempUnitBySign(other)

    /** A scaled temperature in [from] converted to [to], kept at the same scale. */
    fun transferTemp(from: String?, to: String?, value: Int, scale: Int): Int {
        if (isTempEqual(from, to)) return value
        val factor = 10.0.pow(scale)
        val real = value / factor
        val converted = when (getTempUnitBySign(to)) {
            FAHRENHEIT -> real * 9 / 5 + 32
            CELSIUS -> (real - 32) * 5 / 9
            else -> return value
        }
        return (converted * factor).roundToInt()
    }

    /** A scaled temperature as text with its decimals ("215" at scale 1 is "21.5"). */
    fun transferShowTemp(value: Int, scale: Int): String =
        BigDecimal(value).movePointLeft(scale.coerceAtLeast(0)).setScale(scale.coerceAtLeast(0), RoundingMode.HALF_UP).toPlainString()

    /**
     * A temperature dp's values from [min] to [max] by [step] (the dp's own values), the same converted to
     * [showUnit], and those as text with their decimals.
     */
    fun generateTempValueList(
        min: Int,
        max: Int,
        step: Int,
        scale: Int,
        unit: String?,
        showUnit: String
    ): Triple<List<Int>, List<Int>, List<String>> {
        val origin = if (max < min) emptyList() else (min..max step step.coerceAtLeast(1)).toList()
        val converted = origin.map { transferTemp(unit, showUnit, it, scale) }
        return Triple(origin, converted, converted.map { transferShowTemp(it, scale) })
    }

    /**
     * A value dp's value (text of the stored integer) as shown: with its decimals, in the user's temperature
     * unit when [convertTemp] and the dp is a temperature, followed by the unit when [withUnit].
     */
    fun commonDpUnitFormat(value: String, scale: Int, unit: String?, convertTemp: Boolean, withUnit: Boolean): String {
        var number = value.toIntOrNull() ?: return value
        var shownUnit = unit.orEmpty()
        if (convertTemp && isTempUnit(unit)) {
            shownUnit = ConfigUtil.tempUnitSign
            number = transferTemp(unit, shownUnit, number, scale)
        }
        val text = transferShowTemp(number, scale)
        return if (withUnit) text + shownUnit else text
    }
}
