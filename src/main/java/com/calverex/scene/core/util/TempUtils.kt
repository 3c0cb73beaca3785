package com.calverex.scene.core.util

/**
 * Temperature units as dp schemas and the weather service write them.
 */
object TempUtils {
    private val TEMP_UNITS = setOf("℃", "℉", "°C", "°F", "c", "f", "C", "F")

    @JvmStatic
    fun isTempUnit(unit: String?): Boolean = unit != null && unit.trim() in TEMP_UNITS
}
