/*
 * Formats a seek bar position as display text for a percentage value, mirroring it within min..max
 * when reversed, and uses the optional translate rule when one is present; transform returns
 * positions unchanged.
 */
package com.calverex.smart.scene.device.datapoint.detail

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.dp.extended.bean.DpTranslateRule
import com.calverex.smart.scene.model.device.ValueTypeData
import com.calverex.smart.uispecs.component.SeekBar

/**
 * 百分比的值类型
 */
class PercentModeTransformer(
    private val valueData: ValueTypeData,
    private val isReversal: Boolean,
    private val dpTranslateRule: DpTranslateRule?
) : SeekBar.NumericTransformer() {

    override fun useStringTransform(): Boolean = true

    override fun transform(value: Int): Int = value

    override fun transformToString(value: Int): String {
        L.d(
            "DeviceValueTypeFragment",
            "transformToString, now set value: $value, min: ${valueData.min}, max: ${valueData.max}"
        )

        val displayActualValue = if (isReversal) {
            // Example: with min 0, max 100 and position 25, the shown value is 75.
            valueData.max - (value - valueData.min)
        } else {
            value
        }

        // Without a rule, or when the rule yields null, the plain integer is shown, so 75 becomes
        // "75".
        return if (dpTranslateRule != null) {
            dpTranslateRule.translate(dpTranslateRule.originId, null, displayActualValue)
                ?: displayActualValue.toString()
        } else {
            displayActualValue.toString()
        }
    }


}
