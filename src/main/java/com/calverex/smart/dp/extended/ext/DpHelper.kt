/*
 * Classifies dp codes by fixed prefixes, with one exact match, and each check returns false for a
 * null code; calculateTemp converts a raw dp value to a display value using a list of key points.
 */
package com.calverex.smart.dp.extended.ext

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.dp.extended.bean.DpKeyPoint

fun String?.isColorTempDp(): Boolean =
    if (null == this) {
        false
    } else {
        startsWith("temp_value")
    }

fun String?.isMatterColorTempDp(): Boolean =
    if (null == this) {
        false
    } else {
        // This is an exact match, unlike the prefix checks around it.
        equals("color_temp_control")
    }

fun String?.isColorfulLightDp(): Boolean =
    if (null == this) {
        false
    } else {
        startsWith("colour_data")
    }

fun String?.isBrightDp(): Boolean =
    if (null == this) {
        false
    } else {
        startsWith("bright_value")
    }

fun String?.isMatterStrategyCode(): Boolean =
    if (null == this) {
        false
    } else {
        startsWith("zm_matter")
    }

fun logExtended(msg: String) {
    L.i("dp_extended", msg)
}

// Maps a raw dp value to its display value by linear interpolation between the surrounding key points.
fun calculateTemp(dp: Double, keyPoints: List<DpKeyPoint>): Double {
    // Stays -1 until a key point with originalValue greater than dp is found; only the first such
    // point is kept.
    var index = -1

    for (i in keyPoints.indices) {
        // An exact match returns directly, with no interpolation.
        if (keyPoints[i].originalValue.toDouble() == dp) {
            return keyPoints[i].displayValue.toDouble()
        }
        // Picking the first larger point brackets dp only when the key points are sorted by
        // ascending originalValue.
        if (keyPoints[i].originalValue > dp && index == -1) {
            index = i
        }
    }

    // Reached when dp is above every key point or the list is empty.
    if (index == -1) {
        throw IllegalStateException("unable to find index in config for value:$dp")
    }
    val pointNext = keyPoints[index]
    // A dp below the first key point is clamped to that point's display value.
    if (index == 0) {
        return pointNext.displayValue.toDouble()
    }
    val pointPre = keyPoints[index - 1]
    // Example: with pre (100, 2700), next (200, 6500) and dp 150, the result is 2700 + 50 * 3800 /
    // 100 = 4600.
    return pointPre.displayValue + ((dp - pointPre.originalValue) * (pointNext.displayValue - pointPre.displayValue)) / (pointNext.originalValue - pointPre.originalValue)
}
