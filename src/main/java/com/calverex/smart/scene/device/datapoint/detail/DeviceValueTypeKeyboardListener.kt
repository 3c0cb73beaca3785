/*
 * Restyles the value box when the soft keyboard opens or closes. On close it reads the text the
 * user typed, corrects it and sends the result to the view model. Parsing, clamping to bounds,
 * rounding to step and writing the corrected text back to the box all happen in dealInputValue.
 * The first hide after the screen opens skips correction, because the fragment's isFirstOpen flag
 * is only cleared at the end of onKeyboardHide. Struct datapoints are written back under the
 * property key stored by the detail collector, and other datapoints through updateValueData.
 */
package com.calverex.smart.scene.device.datapoint.detail

import android.view.View
import androidx.core.content.ContextCompat
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.dp.extended.bean.DpTranslateRule
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.util.DeviceUtil
import com.calverex.smart.scene.business.util.PercentUtil
import com.calverex.smart.sharedevice.utils.KeyboardStateObserver
import com.calverex.smart.scene.device.databinding.DeviceValueTypeFragmentBinding
import com.calverex.smart.scene.model.constant.DatapointType
import com.calverex.smart.scene.model.constant.DeviceDpValueType
import com.calverex.smart.scene.model.device.ValueTypeData
import com.calverex.smart.uispecs.component.util.PercentUtils
import java.math.BigDecimal
import java.util.Locale
import kotlin.math.pow

private const val TAG = "DeviceValueTypeFragment"

/**
 * @Description: 键盘显示/隐藏时切换数值框样式，隐藏时校正输入值
 */
internal class DeviceValueTypeKeyboardListener (
    private val binding: DeviceValueTypeFragmentBinding,
    private val fragment: DeviceValueTypeFragment,
) :
    KeyboardStateObserver.OnKeyboardVisibilityListener {
    /**
     * Only the box's background and text color change here; the typed text is not touched until
     * the keyboard hides.
     */
    override fun onKeyboardShow() {
        L.d(TAG, "onKeyboardShow")
        binding.tvDeviceValue.background = ContextCompat.getDrawable(
            fragment.requireContext(),
            R.drawable.scene_bg_display_value_red
        )
        binding.tvDeviceValue.setTextColor(
            ContextCompat.getColor(fragment.requireContext(),
                com.calverex.smart.theme.R.color.thing_theme_color_m1))
    }

    override fun onKeyboardHide() {
        L.d(TAG, "onKeyboardHide")
        // On the first hide the restyling and correction are both skipped, and only the flag reset
        // at the end runs.
        if (!fragment.isFirstOpen) {
            // The current bean is read at hide time, so the correction uses whatever the collector
            // last delivered.
            val conditionBean = fragment.viewModel.conditionDpBean.value
            if (conditionBean != null) {
                val data = conditionBean.deviceConditionData
                val dpTranslateRule = conditionBean.dpTranslateRule
                binding.tvDeviceValue.background = ContextCompat.getDrawable(
                    fragment.requireContext(),
                    R.drawable.scene_bg_display_value_black
                )
                binding.tvDeviceValue.setTextColor(
                    ContextCompat.getColor(fragment.requireContext(),
                        com.calverex.smart.theme.R.color.thing_theme_color_b6_n1))
                if (data.datapointType == DatapointType.DATAPOINT_TYPE_STRUCT) {
                    val structData = data.structTypeData
                    structData?.let { struct ->
                        struct.properties?.let { properties ->
                            val property = properties.firstOrNull { it.basicData.propertyKey == fragment.structDpConfigPropertyKey  }
                            if (property != null) {
                                val valueData =  property.valueData
                                valueData?.let {
                                    // A fresh ValueTypeData is built from the property, with its
                                    // value falling back to min, so the shared corrector below can
                                    // be reused.
                                    val valueTypeData = ValueTypeData(valueData.value?.toInt()?:valueData.min,
                                        valueData.operators, valueData.unit, valueData.min, valueData.scale, valueData.max, valueData.step)
                                    L.d(TAG, "mock valueTypeData: $valueTypeData")
                                    // Struct properties are always corrected in NORMAL mode, which
                                    // turns on scale handling and step rounding in dealInputValue.
                                    val currentValue = dealInputValue(
                                        DeviceDpValueType.DP_VALUE_TYPE_NORMAL,
                                        valueTypeData
                                    )
                                    L.i(TAG, "currentValueNum: $currentValue")
                                    // Only the value slot is passed here and the other two
                                    // arguments are null.
                                    fragment.viewModel.updateStructPropertyValueData(fragment.structDpConfigPropertyKey!!, null, currentValue, null)
                                }
                            }
                        }
                    }
                } else {
                    val valueTypeData = data.valueTypeData
                    if (valueTypeData != null) {
                        val valueType =
                            DeviceUtil.getDeviceDpValueType(data.deviceId, data.datapointId.toInt())
                        val currentValue = dealInputValue(
                            valueType, valueTypeData,
                            dpTranslateRule
                        )
                        // For percent types the corrected number is in percent units, so it is
                        // turned back into a raw value within min and max before being stored. The
                        // other types are stored as the scaled integer unchanged.
                        when (valueType) {
                            DeviceDpValueType.DP_VALUE_TYPE_PERCENT -> {
                                val originValue =
                                    PercentUtils.percentToValue(currentValue, valueTypeData.min, valueTypeData.max)
                                fragment.viewModel.updateValueData(originValue)
                            }

                            DeviceDpValueType.DP_VALUE_TYPE_PERCENT_1 -> {
                                val originValue =
                                    PercentUtil.percentToValueFromOne(currentValue, valueTypeData.min, valueTypeData.max)
                                fragment.viewModel.updateValueData(originValue)
                            }

                            else -> {
                                fragment.viewModel.updateValueData(currentValue)
                            }
                        }
                    }
                }
            }
        }
        fragment.isFirstOpen = false
    }

    /**
     * Parses the value box, fits it into the allowed range, writes the corrected text back into
     * the box, shows or hides the step tip, and returns the corrected number. The dpTranslateRule
     * parameter is not read anywhere in this method.
     */
    private fun dealInputValue(
        deviceValueType: DeviceDpValueType,
        valueTypeData: ValueTypeData,
        dpTranslateRule: DpTranslateRule? = null,
    ): Int {
        val binding = fragment.binding
        var max: Int
        var min: Int
        var originMode = false
        // In the percent cases the bounds come from PercentUtil's conversion of the raw min and
        // max, and originMode stays false, so no scaling and no step rounding happen.
        when (deviceValueType) {
            DeviceDpValueType.DP_VALUE_TYPE_PERCENT -> {
                max =
                    PercentUtil.valueToPercent(valueTypeData.max, valueTypeData.min, valueTypeData.max)
                min =
                    PercentUtil.valueToPercent(valueTypeData.min, valueTypeData.min, valueTypeData.max)
            }

            DeviceDpValueType.DP_VALUE_TYPE_PERCENT_1 -> {
                max = PercentUtil.valueToPercentFromOne(
                    valueTypeData.max,
                    valueTypeData.min,
                    valueTypeData.max
                )
                min = PercentUtil.valueToPercentFromOne(
                    valueTypeData.min,
                    valueTypeData.min,
                    valueTypeData.max
                )
            }

            else -> {
                max = valueTypeData.max
                min = valueTypeData.min
                originMode = true
            }
        }
        var curCorrectionValue: Int
        var needTip = false
        // The box's current text is the only input, so whatever the user typed is corrected here.
        val text = binding.tvDeviceValue.text.toString()
        L.d(TAG, "input text: $text")
        // Empty text or a lone "-" cannot be parsed and falls through to min.
        if (text.isNotEmpty()
            && !(text.length == 1 && text.contains("-"))
        ) {
            curCorrectionValue = if (originMode) {
                curCorrectionValue = try {
                    val originBD = BigDecimal(text)
                    // With scale 1, the text "2.35" becomes 23.5, and safeToInt then truncates it
                    // to 23.
                    val scaleDePowed = BigDecimal(10.0.pow(valueTypeData.scale.toDouble()))
                    val scaleDeliveredBD = originBD.multiply(scaleDePowed)
                    L.d(TAG, "original input text after scale(${valueTypeData.scale}): $scaleDeliveredBD")
                    // Values above the Int range become Int.MAX_VALUE and values below it become
                    // Int.MIN_VALUE, and the clamp below then turns that into max or min.
                    safeToInt(scaleDeliveredBD)
                } catch (e: Exception) {
                    min
                }
                L.d(TAG, "input text after scale(safeToInt): $curCorrectionValue")
                curCorrectionValue
            } else {
                curCorrectionValue = try {
                    // In percent mode the text is parsed without scaling, and toInt drops any
                    // fractional part. Text that cannot be parsed becomes min.
                    safeToInt(BigDecimal(text))
                } catch (e: Exception) {
                    min
                }
                L.d(TAG, "input text(safeToInt): $curCorrectionValue")
                curCorrectionValue
            }
            // 超出上下限，直接修正为上下限
            if (curCorrectionValue > max) {
                // Step rounding is reached only when the value already lies within min and max.
                curCorrectionValue = max
            } else if (curCorrectionValue < min) {
                curCorrectionValue = min
            } else {
                //处理step
                if (originMode && curCorrectionValue % valueTypeData.step != 0) {
                    //下一个满足要求的数
                    var theValue: Int =
                        (curCorrectionValue / valueTypeData.step) * valueTypeData.step
                    // The loop starts from the step multiple at or below the value. With step 5,
                    // max 23 and input 17, the start is 15, the check below moves it to 20, and
                    // the value rounds up to 20.
                    L.i(TAG, "start value: $theValue")
                    while (theValue <= max) {
                        if (curCorrectionValue == theValue) {
                            break
                        } else if (curCorrectionValue < theValue) {
                            curCorrectionValue = theValue
                            L.i(TAG, "curCorrectionValue rounded up to: $curCorrectionValue")
                            needTip = true
                            break
                        } else if (theValue + valueTypeData.step > max) { //下一个step超出最大值时取最大值
                            curCorrectionValue = max
                            needTip = true
                            break
                        }
                        theValue += valueTypeData.step
                    }
                }
            }
        } else {
            //最小值
            curCorrectionValue = min
        }
        // Dividing by 10^scale turns the stored integer back into display units. With scale 1, 23
        // is shown as "2.3", and the US locale makes sure a dot is used as the decimal separator.
        if (originMode) {
            //dp点原始值
            val scaleDePowed = 10.0.pow(valueTypeData.scale.toDouble())
            val value = curCorrectionValue / scaleDePowed
            val out = String.format(Locale.US, "%." + valueTypeData.scale + "f", value)
            L.d(TAG, "value: $value, out displayValue: $out")
            binding.tvDeviceValue.setText(out)
        } else {
            binding.tvDeviceValue.setText("$curCorrectionValue")
        }
        // The tip is shown only when step rounding changed the value. Clamping to min or max and
        // unparsable text leave it hidden.
        if (needTip) {
            binding.tvValueTip.visibility = View.VISIBLE
        } else {
            binding.tvValueTip.visibility = View.INVISIBLE
        }
        // The returned number is the scaled integer in NORMAL mode and the percent figure
        // otherwise, which onKeyboardHide converts back for percent types.
        return curCorrectionValue
    }

    /**
     * Caps out-of-range values to Int.MAX_VALUE or Int.MIN_VALUE instead of letting toInt wrap.
     */
    private fun safeToInt(value: BigDecimal) : Int {
        // The value is compared against both Int bounds first, because BigDecimal.toInt keeps only
        // the low-order bits and would otherwise wrap large values to the wrong sign.
        return if (value <= BigDecimal(Int.MAX_VALUE) && value >= BigDecimal(Int.MIN_VALUE)) {
            value.toInt()
        } else {
            return if (value > BigDecimal(Int.MAX_VALUE)) Int.MAX_VALUE else Int.MIN_VALUE
        }
    }
}
