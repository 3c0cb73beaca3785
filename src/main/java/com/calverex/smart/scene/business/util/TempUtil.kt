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
}
