package com.calverex.scene.core.util

import com.calverex.smart.uispecs.component.util.PercentUtils as UiPercentUtils

/**
 * Shows a value dp of range min..max as a percentage: 0..100 ("percent") or 1..100 ("percent1"),
 * through the shared conversions of the dialogs' sliders, kept in range.
 */
object PercentUtils {

    @JvmStatic
    fun getPercent(value: Int, min: Int, max: Int): String =
        "${UiPercentUtils.valueToPercent(value, min, max).coerceIn(0, 100)}%"

    @JvmStatic
    fun getPercentFromOne(value: Int, min: Int, max: Int): String =
        "${UiPercentUtils.valueToPercentFromOne(value, min, max).coerceIn(1, 100)}%"

    @JvmStatic
    fun percentToValue(percent: Int, min: Int, max: Int): Int =
        UiPercentUtils.percentToValue(percent.coerceIn(0, 100), min, max)
}
