package com.calverex.smart.scene.business.util

import com.calverex.smart.uispecs.component.util.PercentUtils

/** A percent dp's value in [min, max] as a percentage (0-100, or 1-100 for the "from one" kind) and back. */
object PercentUtil {
    @JvmStatic
    fun valueToPercent(value: Int, min: Int, max: Int): Int = PercentUtils.valueToPercent(value, min, max)

    @JvmStatic
    fun valueToPercentFromOne(value: Int, min: Int, max: Int): Int = PercentUtils.valueToPercentFromOne(value, min, max)

    @JvmStatic
    fun percentToValueFromOne(percent: Int, min: Int, max: Int): Int = PercentUtils.percentToValueFromOne(percent, min, max)

    /** The value as the text shown for it, e.g. "50%". */
    @JvmStatic
    fun getPercent(value: Int, min: Int, max: Int): String = "${valueToPercent(value, min, max)}%"

    @JvmStatic
    fun getPercentFromOne(value: Int, min: Int, max: Int): String = "${valueToPercentFromOne(value, min, max)}%"
}
