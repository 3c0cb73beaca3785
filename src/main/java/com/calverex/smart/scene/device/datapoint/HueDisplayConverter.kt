/*
 * Converts a hue stored on a 0–254 scale into degrees for display and logs both values; for
 * example, 127 becomes 180.
 */
package com.calverex.smart.scene.device.datapoint

import com.calverex.smart.android.common.utils.L
import kotlin.math.roundToInt

internal object HueDisplayConverter : (Int) -> Int {
    override fun invoke(actualH: Int): Int {
        val displayH = (actualH / 254f * 360f).roundToInt()
        L.d("EditScene_ActionDatapointListViewModel", "actualH: $actualH, displayH: $displayH")
        return displayH
    }
}
