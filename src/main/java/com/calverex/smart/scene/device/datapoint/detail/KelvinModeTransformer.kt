/*
 * Turns a seek bar position into display text for a value-type data point, optionally mirroring it
 * within the range, then formatting it through the given translate rule; transform returns
 * positions unchanged.
 */
package com.calverex.smart.scene.device.datapoint.detail

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.dp.extended.bean.DpTranslateRule
import com.calverex.smart.scene.model.device.ValueTypeData
import com.calverex.smart.uispecs.component.SeekBar

class KelvinModeTransformer(private val valueData: ValueTypeData,
                            private val isReversal:Boolean,
                            private val dpTranslateRule: DpTranslateRule
) : SeekBar.NumericTransformer()  {
    override fun useStringTransform(): Boolean {
        return true
    }

    override fun transformToString(value: Int): String {
        L.d("DeviceValueTypeFragment", "transformToString, now set value: $value, min: ${valueData.min}, max: ${valueData.max}")
        // Mirroring maps min to max and back: with min 10, max 100 and position 30, the shown
        // value is 100 - (30 - 10) = 80.
        val displayActualValue = if (isReversal) {
            // 反转后的值
            valueData.max - (value - valueData.min)
        } else {
            // 正向值
            value
        }
        return dpTranslateRule.translate(dpTranslateRule.originId, null, displayActualValue)
    }

    override fun transform(value: Int): Int {
        return value
    }
}
