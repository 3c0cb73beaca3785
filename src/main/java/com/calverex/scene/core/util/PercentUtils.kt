package com.calverex.scene.core.util

import kotlin.math.roundToInt

/**
 * Shows a value dp of range min..max as a percentage: 0..100 ("percent") or 1..100 ("percent1").
 */
object PercentUtils {

    @JvmStatic
    fun getPercent(value: Int, min: Int, max: Int): String {
        if (max <= min) return "0%"
        return "${((value - min) * 100.0 / (max - min)).roundToInt().coerceIn(0, 100)}%"
    }

    @JvmStatic
    fun getPercentFromOne(value: Int, min: Int, max: Int): String {
        if (max <= min) return "1%"
        return "${(1 + (value - min) * 99.0 / (max - min)).roundToInt().coerceIn(1, 100)}%"
    }

    @JvmStatic
    fun percentToValue(percent: Int, min: Int, max: Int): Int =
        (min + percent.coerceIn(0, 100) * (max - min) / 100.0).roundToInt()
}
