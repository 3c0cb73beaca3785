/*
 * Converts a display hue to the Matter scale and logs both values.
 */
package com.calverex.smart.scene.device.datapoint

import com.calverex.smart.android.common.utils.L
import kotlin.math.roundToInt

// Scales a displayed hue (0..360) to the Matter hue range (0..254).
internal object MatterHsvConverter : (Int) -> Int {
    override fun invoke(displayH: Int): Int {
        L.d("EditScene_ActionDatapointListViewModel", "matterHsv.Hue: $displayH")
        // Float division keeps the fraction until rounding: 180 gives 127.0, which becomes 127,
        // and 90 gives 63.5, which rounds up to 64.
        val actualHue = (displayH.toFloat() / 360 * 254).roundToInt()
        L.d("EditScene_ActionDatapointListViewModel", "matterHsv.actualHue: $actualHue")
        return actualHue
    }
}
