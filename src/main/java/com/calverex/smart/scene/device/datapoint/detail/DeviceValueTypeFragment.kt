/*
 * Lets the user edit a device datapoint condition value with a seek bar, a text field or a time
 * picker. The working state lives in an activity-scoped ConditionDatapointListViewModel. In
 * onViewCreated, an operator adapter and a seek bar listener write user changes into the view
 * model's current conditionDpBean. The same method also starts collecting that bean through
 * DeviceValueTypeDetailCollector, which receives this fragment and the adapter. inputSeekData lays
 * out the bar row and picks kelvin, percent or plain value mode through updateValueInputUI.
 * inputPickerData sets up the time picker, whose column changes reach updateTimeValueData as a
 * second count. Touches routed from the activity can clear the text field's focus and hide the
 * keyboard.
 */
package com.calverex.smart.scene.device.datapoint.detail

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.dp.extended.bean.DpTranslateRule
import com.calverex.smart.scene.business.util.DeviceUtil
import com.calverex.smart.scene.business.util.PercentUtil
import com.calverex.smart.scene.business.util.TempUtil
import com.calverex.smart.scene.business.util.TimeUtil
import com.calverex.smart.sharedevice.utils.KeyboardStateObserver
import com.calverex.smart.scene.device.R
import com.calverex.smart.scene.device.databinding.DeviceValueTypeFragmentBinding
import com.calverex.smart.scene.device.datapoint.ConditionDatapointListViewModel
import com.calverex.smart.scene.device.datapointdetail.isMatterColorTempDp
import com.calverex.smart.scene.model.constant.DatapointType
import com.calverex.smart.scene.model.constant.DeviceDpValueType
import com.calverex.smart.scene.model.device.ValueTypeData
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispecs.component.NumberPicker
import com.calverex.smart.uispecs.component.SeekBar
import com.calverex.smart.uispecs.component.util.PercentUtils
import com.calverex.smart.uispecs.component.util.TimeTransferUtils
import dagger.hilt.android.AndroidEntryPoint
import kotlin.math.pow

@AndroidEntryPoint
class DeviceValueTypeFragment : Hilt_DeviceValueTypeFragment(), DeviceValueTypeFragmentBridge {

    /**
     * Assigned in onCreateView before initListener runs, so every later method can use it; reading
     * it before inflation throws UninitializedPropertyAccessException.
     */
    internal lateinit var binding: DeviceValueTypeFragmentBinding
    /**
     * Scoped to the hosting activity, so the same instance and the same conditionDpBean are shared
     * with other fragments of that activity.
     */
    internal val viewModel: ConditionDatapointListViewModel by activityViewModels()

    internal var isFirstOpen = true

    /**
     * Obtained in initListener and released in onDestroyView; it stays null when the activity
     * yields no observer.
     */
    private var keyboardStateObserver: KeyboardStateObserver? = null

    /**
     * Holds the watcher instance that initListener attaches to tvDeviceValue.
     */
    private var mTextWatcher: TextWatcher? = null

    /**
     * Caches the numeric transformer built in kelvin mode or reversed percent mode. A new one is
     * built and installed only when the bar's current transformer is not this instance. Once
     * installed, later refreshes keep the first instance even if valueData changes.
     */
    private var transformer: SeekBar.NumericTransformer? = null

    private var structDpPropertyConfig: Boolean? = null
    /**
     * Write-once: the first non-null value sticks, and any later call is ignored. For example,
     * set(true) then set(false) leaves true, and a null argument never clears it.
     */
    fun setStructDpPropertyConfig(newConfig: Boolean?) {
        if (newConfig != null && structDpPropertyConfig == null) {
            structDpPropertyConfig = newConfig
        }
    }

    /**
     * An unset config reads as false, which sends operator changes to changeValueOperator.
     */
    private val isStructDpPropertyConfig: Boolean
        get() = structDpPropertyConfig ?: false

    internal var structDpConfigPropertyKey: String? = null
    /**
     * Same write-once rule as the struct config: the first non-null key is kept and later keys are
     * ignored. The key selects which struct property the bar and the operator list edit.
     */
    fun setStructDpConfigPropertyKey(propertyKey: String?) {
        propertyKey?.let {
            if (structDpConfigPropertyKey == null) {
                structDpConfigPropertyKey = it
            }
        }
    }

    /**
     * Binding must exist before initListener runs, because the watcher and the keyboard listener
     * both capture it.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = DeviceValueTypeFragmentBinding.inflate(inflater, container, false)
        initListener()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each operator pick goes to one of two places. In struct config it updates the property
        // whose key matches, passing that property's current value or, if that is null, its min.
        // The `!!` relies on the key having been set whenever struct config is true.
        val valueAdapter = DeviceValueAdapter { valueOperator ->
            if (isStructDpPropertyConfig) {
                val valueData =
                    viewModel.conditionDpBean.value?.deviceConditionData?.structTypeData?.properties
                        ?.firstOrNull { it.basicData.propertyKey == structDpConfigPropertyKey }?.valueData
                viewModel.updateStructPropertyValueData(
                    structDpConfigPropertyKey!!,
                    valueOperator,
                    valueData?.value ?: valueData?.min
                )
            } else {
                viewModel.changeValueOperator(valueOperator)
            }
        }
        binding.rvDeviceOperator.adapter = valueAdapter

        binding.sbDeviceValue.run {
            // Turns on the value popup that the bar shows while it is dragged.
            setIndicatorPopupEnabled(true)
            setOnProgressChangeListener(object : SeekBar.OnProgressChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Programmatic updates, such as the setProgress(..., false) calls in the mode
                    // setters, are ignored here, so a UI refresh never writes back into the model.
                    if (!fromUser) {
                        return
                    }
                    // The bean's nested data objects are changed in place; nothing is re-emitted
                    // to the flow from this listener.
                    val conditionDpBean = viewModel.conditionDpBean.value
                    if (conditionDpBean != null) {
                        val conditionData = conditionDpBean.deviceConditionData
                        val rule = conditionDpBean.dpTranslateRule
                        // For struct datapoints the raw progress is stored as the matching
                        // property's value, with no percent or reversal conversion.
                        if (conditionData.datapointType == DatapointType.DATAPOINT_TYPE_STRUCT) {
                            val propertyValueData =
                                conditionData.structTypeData?.properties?.firstOrNull {
                                    it.basicData.propertyKey == structDpConfigPropertyKey
                                }
                            propertyValueData?.valueData?.let {
                                it.value = progress
                            }
                        } else {
                            val valueTypeData = conditionData.valueTypeData
                            if (valueTypeData != null) {
                                when (rule?.capability) {
                                    "temp" -> {
                                        // For Matter colour-temperature datapoints the bar runs
                                        // backwards. Example: min 153, max 500, progress 200 gives
                                        // value 500 - (200 - 153) = 453. displayValue is then
                                        // translated from the stored value, not from the progress.
                                        valueTypeData.value = if (conditionData.isMatterColorTempDp()) valueTypeData.max - (progress - valueTypeData.min) else progress
                                        L.i(TAG, "matterColorTemp select value: $progress, displayActualValue: ${valueTypeData.value}")
                                        valueTypeData.displayValue = rule!!.translate(rule.originId, null, valueTypeData.value)
                                        L.i(TAG, "dp value: ${valueTypeData.value}, displayValue: ${valueTypeData.displayValue}")
                                    }
                                    else -> {
                                        // A capability that starts with "mattertemp" gets exactly
                                        // the same treatment as "temp".
                                        if (rule?.capability?.startsWith("mattertemp") == true) {
                                            valueTypeData.value = if (conditionData.isMatterColorTempDp()) valueTypeData.max - (progress - valueTypeData.min) else progress
                                            L.i(TAG, "matterColorTemp select value: $progress, displayActualValue: ${valueTypeData.value}")
                                            valueTypeData.displayValue = rule!!.translate(rule.originId, null, valueTypeData.value)
                                            L.i(TAG, "dp value: ${valueTypeData.value}, displayValue: ${valueTypeData.displayValue}")
                                        } else {
                                            // With no matching capability, the datapoint's value
                                            // type decides the conversion. Both percent types turn
                                            // the bar's percent back into a raw value between min
                                            // and max; any other type stores the progress as is.
                                            val valueType = DeviceUtil.getDeviceDpValueType(conditionData.deviceId, conditionData.datapointId.toInt())
                                            when (valueType) {
                                                DeviceDpValueType.DP_VALUE_TYPE_PERCENT -> {
                                                    valueTypeData.value = PercentUtils.percentToValue(progress, valueTypeData.min, valueTypeData.max)
                                                }
                                                DeviceDpValueType.DP_VALUE_TYPE_PERCENT_1 -> {
                                                    valueTypeData.value = PercentUtil.percentToValueFromOne(progress, valueTypeData.min, valueTypeData.max)
                                                }
                                                else -> {
                                                    valueTypeData.value = progress
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The text only tracks the bar while it is visible, so editing the field
                        // never fights with a hidden field.
                        if (binding.tvDeviceValue.visibility == View.VISIBLE) {
                            binding.tvDeviceValue.setText(when (conditionData.datapointType) {
                                DatapointType.DATAPOINT_TYPE_STRUCT -> {
                                    // The struct path formats the raw progress with the property's
                                    // scale and unit. It assumes the matched property has non-null
                                    // valueData.
                                    conditionData.structTypeData?.properties?.firstOrNull {
                                        it.basicData.propertyKey == structDpConfigPropertyKey
                                    }?.let { property ->
                                        TempUtil.commonDpUnitFormat(
                                            progress.toString(),
                                            property.valueData!!.scale,
                                            property.valueData!!.unit,
                                            false,
                                            false
                                        )
                                    }
                                }
                                else -> {
                                    conditionData.valueTypeData?.let {
                                        when (rule?.capability) {
                                            "temp" -> {
                                                // The displayed text uses the same reversal as the
                                                // stored value, translated without a unit, because
                                                // tvValueUnit shows the unit separately.
                                                val displayProgress = if (conditionData.isMatterColorTempDp()) it.max - (progress - it.min) else progress
                                                rule!!.translateWithoutUnit(rule.originId, null, displayProgress)
                                            }
                                            else -> {
                                                if (rule?.capability?.startsWith("mattertemp") == true) {
                                                    val displayProgress = if (conditionData.isMatterColorTempDp()) it.max - (progress - it.min) else progress
                                                    rule!!.translateWithoutUnit(rule.originId, null, displayProgress)
                                                } else {
                                                    val valueType = DeviceUtil.getDeviceDpValueType(conditionData.deviceId, conditionData.datapointId.toInt())
                                                    when (valueType) {
                                                        // In percent modes the bar already runs 0 or 1 to
                                                        // 100, so the progress itself is the text to show.
                                                        DeviceDpValueType.DP_VALUE_TYPE_PERCENT,DeviceDpValueType.DP_VALUE_TYPE_PERCENT_1 -> {
                                                            progress.toString()
                                                        }
                                                        else -> {
                                                            TempUtil.commonDpUnitFormat(progress.toString(), it.scale, it.unit, false, false)
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            })
                        }
                    }
                    // Any user drag hides the step tip, even when no bean is loaded yet.
                    binding.tvValueTip.visibility = View.INVISIBLE
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                }

            })

            // The thumb is white with a theme-coloured ring, and the popup indicator uses the
            // paired theme text colour.
            val indicatorStyle = ThingTheme.B6()
            val indicatorColor = indicatorStyle.n5
            val indicatorTextColor = indicatorStyle.N5().n1

            setThumbColor(Color.WHITE, indicatorColor)
            setIndicatorTextColor(indicatorTextColor)

            val trackStyle = ThingTheme.B6()
            val trackColor = trackStyle.n7

            setTrackColor(trackColor)

            // Type 0 is the raw-value bar. Non-reversed percent mode switches it to 1, and the
            // kelvin, value and reversed-percent modes set 0 again.
            setProgressType(0)
        }

        // Collection runs only while the view lifecycle is at least STARTED and ends with that
        // lifecycle, so the collector never touches a destroyed binding.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.conditionDpBean.collect(DeviceValueTypeDetailCollector(this@DeviceValueTypeFragment, valueAdapter))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the keyboard listener that initListener registered, since that listener holds
        // the binding and this fragment.
        keyboardStateObserver?.removekeyboardVisibilityListener()
    }

    /**
     * Only the "bright" and "temp" styles set icons. "temp" also makes the scrubber transparent
     * and paints a background drawable behind the track. Other styles change nothing, so settings
     * from an earlier call remain.
     */
    private fun setIcon(
        binding: DeviceValueTypeFragmentBinding, inputStyle: String?,
    ) {
        when (inputStyle) {
            "bright" -> {
                binding.ivDeviceStart.setImageResource(R.drawable.scene_ic_bright_start)
                binding.ivDeviceEnd.setImageResource(R.drawable.scene_ic_bright_end)
            }
            "temp" -> {
                binding.ivDeviceStart.setImageResource(R.drawable.scene_ic_temp_start)
                binding.ivDeviceEnd.setImageResource(R.drawable.scene_ic_temp_end)
                binding.sbDeviceValue.run {
                    setScrubberColor(
                        ContextCompat.getColor(requireContext(), android.R.color.transparent)
                    )
                    setBgDrawable(
                        ContextCompat.getDrawable(
                            requireContext(), R.drawable.device_condition_temp_bg
                        )
                    )
                }
            }
            else -> {
            }
        }
    }

    /**
     * The bar works in raw datapoint units with scale 0 and a step of at least 1. The transformer
     * turns positions into kelvin for the popup. When isReversal is set, the progress and both
     * range labels are mirrored.
     */
    private fun setKelvinMode(
        binding: DeviceValueTypeFragmentBinding,
        valueData: ValueTypeData,
        dpTranslateRule: DpTranslateRule,
        isReversal: Boolean
    ) {
        binding.sbDeviceValue.setProgressType(0)
        binding.sbDeviceValue.setStep(maxOf(valueData.step, 1))
        binding.sbDeviceValue.setScale(0)
        binding.sbDeviceValue.setUnit(dpTranslateRule.unit)
        
        binding.sbDeviceValue.setMin(valueData.min)
        binding.sbDeviceValue.setMax(valueData.max)
        if (binding.sbDeviceValue.getNumericTransformer() != transformer) {
            transformer = KelvinModeTransformer(valueData,isReversal, dpTranslateRule)
            binding.sbDeviceValue.setNumericTransformer(transformer)
        }
        // Mirrors the value inside [min, max]. Example: min 153, max 500, value 300, reversed,
        // gives progress 153 + (500 - 300) = 353.
        val progress = if (isReversal) (valueData.min + (valueData.max-valueData.value)) else valueData.value
        L.d(TAG, "setProgress: ${progress}, valueData.value: ${valueData.value}, isReversal: $isReversal")
        binding.sbDeviceValue.setProgress(progress, false)


        // When reversed, the start label shows the translated max and the end label the translated
        // min, matching the mirrored bar.
        val minValue = if (isReversal) valueData.max else valueData.min
        val maxValue = if (isReversal) valueData.min else valueData.max

        val displayMin = dpTranslateRule.translateWithoutUnit(dpTranslateRule.originId, null, minValue).toInt()
        val displayMax = dpTranslateRule.translateWithoutUnit(dpTranslateRule.originId, null, maxValue).toInt()
        val kelvin = dpTranslateRule.translateWithoutUnit(dpTranslateRule.originId, null, valueData.value).toInt()
        binding.tvDeviceValue.setText(kelvin.toString())
        L.i(TAG, "setKelvinMode kelvin: $kelvin, displayMin: $displayMin, displayMax: $displayMax")

        // The kelvin value can only be changed with the bar, so the text field is made
        // non-interactive.
        binding.tvDeviceValue.run {
            isEnabled = false
            isClickable = false
            isFocusableInTouchMode = false
            isFocusable = false
        }

        binding.tvValueUnit.text = dpTranslateRule.unit
        binding.tvRangeStart.text = "${displayMin}${dpTranslateRule.unit}"
        binding.tvRangeEnd.text = "${displayMax}${dpTranslateRule.unit}"
    }

    /**
     * Without reversal, the bar runs over a 0–100 or 1–100 percent scale and the model value is
     * converted to a percent. With reversal, the bar stays in raw units like kelvin mode, a
     * transformer formats positions, and the rule translates the shown number.
     */
    private fun setPercentMode(
        binding: DeviceValueTypeFragmentBinding, inputType: String?,
        valueData: ValueTypeData,
        dpTranslateRule: DpTranslateRule?,
        isReversal: Boolean
    ) {
        if (!isReversal) {
            // Progress type 1 with step 1 and max 100 makes each bar position one percent. Only
            // "percent" starts at 0; "percent1" starts at 1.
            binding.sbDeviceValue.setProgressType(1)
            binding.sbDeviceValue.setStep(1)
            binding.sbDeviceValue.setScale(0)
            binding.sbDeviceValue.setMax(100)
            val minProgress = if (inputType == "percent") 0 else 1
            binding.sbDeviceValue.setMin(minProgress)
        } else {
            binding.sbDeviceValue.setProgressType(0)
            binding.sbDeviceValue.setStep(maxOf(valueData.step, 1))
            binding.sbDeviceValue.setScale(0)
            binding.sbDeviceValue.setMin(valueData.min)
            binding.sbDeviceValue.setMax(valueData.max)
            if (binding.sbDeviceValue.getNumericTransformer() != transformer) {
                transformer = PercentModeTransformer(valueData,isReversal, dpTranslateRule)
                binding.sbDeviceValue.setNumericTransformer(transformer)
            }
        }

        // 设置当前进度
        if (!isReversal) {
            // updateValueInputUI, the only caller, passes only "percent" or "percent1" here, so
            // the fallback 0 is not reached through it.
            val percent = when (inputType) {
            "percent" -> {
                PercentUtil.valueToPercent(valueData.value, valueData.min, valueData.max)
            }
            "percent1" -> {
                PercentUtil.valueToPercentFromOne(valueData.value, valueData.min, valueData.max)
            }
            else -> {
                0
            }
            }
            binding.sbDeviceValue.setProgress(percent, false)
            binding.tvDeviceValue.setText(percent.toString())
            L.i(TAG, "setPercentMode percent: $percent")
        } else {
            // Same mirroring as kelvin mode. Example: min 0, max 1000, value 250 gives progress 0
            // + 1000 - 250 = 750.
            val progress = (valueData.min + (valueData.max-valueData.value))
            L.d(TAG, "setProgress: ${progress}, valueData.value: ${valueData.value}, isReversal: $isReversal")
            binding.sbDeviceValue.setProgress(progress, false)
            val percent = dpTranslateRule?.translateWithoutUnit(dpTranslateRule.originId, null, valueData.value)?.toIntOrNull()
            binding.tvDeviceValue.setText(percent.toString())
            L.i(TAG, "setPercentMode percent: $percent")
        }

        // The field is locked only when a translate rule exists; otherwise the percent stays
        // editable through the text watcher.
        dpTranslateRule?.let {
            binding.tvDeviceValue.run {
                isEnabled = false
                isClickable = false
                isFocusableInTouchMode = false
                isFocusable = false
            }
        }
        // The rule's unit wins, and "%" is the fallback when there is no rule.
        val unit = dpTranslateRule?.unit ?: "%"

        // 单位
        binding.tvValueUnit.text = unit

        // 标识 1%或0% 100%
        binding.tvRangeStart.text =
            if (inputType == "percent") "0${unit}" else "1${unit}"
        // The end label is 100 with the unit in both branches, including the reversed raw-range
        // bar.
        binding.tvRangeEnd.text = "100${unit}"
    }

    /**
     * Plain mode: the bar takes the raw min, max, step and current value. Scale and unit are
     * handed to the bar, and all text goes through commonDpUnitFormat. The range labels pass true
     * as the last flag, while the current value passes false.
     */
    private fun setValueMode(
        binding: DeviceValueTypeFragmentBinding, valueData: ValueTypeData
    ) {
        binding.sbDeviceValue.setProgressType(0)
        binding.sbDeviceValue.setStep(maxOf(valueData.step, 1))
        binding.sbDeviceValue.setScale(valueData.scale)
        binding.sbDeviceValue.setUnit(valueData.unit)
        binding.sbDeviceValue.setMin(valueData.min)
        binding.sbDeviceValue.setMax(valueData.max)
        binding.sbDeviceValue.setProgress(valueData.value, false)

        val value = TempUtil.commonDpUnitFormat(
            valueData.value.toString(), valueData.scale, valueData.unit, false, false
        )
        L.i(TAG, "setValueMode value: $value")
        binding.tvDeviceValue.setText(value)

        binding.tvValueUnit.text = valueData.unit

        binding.tvRangeStart.text = TempUtil.commonDpUnitFormat(
            valueData.min.toString(), valueData.scale, valueData.unit, false, true
        )
        binding.tvRangeEnd.text = TempUtil.commonDpUnitFormat(
            valueData.max.toString(), valueData.scale, valueData.unit, false, true
        )
    }

    /**
     * A rule with capability "temp" takes precedence over inputType. Otherwise the percent input
     * types go to percent mode and everything else goes to plain value mode. setIcon runs first in
     * every branch, before the mode sets the bar range.
     */
    private fun updateValueInputUI(
        inputType: String?,
        inputStyle: String?,
        valueData: ValueTypeData,
        dpTranslateRule: DpTranslateRule?,
        isReversal: Boolean
    ) {
        if (dpTranslateRule != null && dpTranslateRule.capability == "temp") {
            L.i(TAG, "temp capability")
            setIcon(binding, inputStyle)
            setKelvinMode(binding, valueData, dpTranslateRule, isReversal)
        } else {
            when (inputType) {
                "percent", "percent1" -> {
                    L.i(TAG, "percent capability")
                    setIcon(binding, inputStyle)
                    setPercentMode(binding, inputType, valueData, dpTranslateRule, isReversal)
                }
                else -> {
                    L.i(TAG, "normal capability")
                    setIcon(binding, inputStyle)
                    setValueMode(binding, valueData)
                    val scale = valueData.scale
                    // The filter is created once, from the first positive scale seen, and is
                    // reused afterwards even if a later datapoint has another scale. A scale of 0
                    // adds no filter.
                    if (scale > 0 && filter == null) {
                        filter = UpdateValueInputFilter(scale)
                    }
                    if (filter != null && !binding.tvDeviceValue.filters.contains(filter)) {
                        L.d(TAG, "add InputFilter")
                        // Assigning the array replaces every filter already on the field with this
                        // single filter.
                        binding.tvDeviceValue.filters = arrayOf(filter)
                    }
                }
            }
        }
    }

    /**
     * Shared by all value-mode refreshes of this fragment; set in updateValueInputUI.
     */
    private var filter: InputFilter? = null
    /**
     * Entry point for seek-bar datapoints. It places the bar between the icons or the range
     * labels, sets the step tip, and then applies the mode. The defaults give plain value mode
     * with no icons and no reversal.
     */
    internal fun inputSeekData(
        valueData: ValueTypeData,
        dpTranslateRule: DpTranslateRule?,
        inputType: String? = null,
        inputStyle: String? = null,
        isReversal: Boolean = false
    ) {
        with(binding) {
            // Only the "bright" and "temp" styles show icons; for any other style the numeric
            // range labels are shown instead.
            val showImage = inputStyle == "bright" || inputStyle == "temp"

            if (showImage) {
                // The constraints are rebuilt on every call, so the bar ends up anchored to the
                // icons, or to the parent with a margin, whichever way the previous call left it.
                ConstraintSet().run {
                    clone(clSeek)
                    connect(
                        R.id.sb_device_value,
                        ConstraintSet.START,
                        R.id.iv_device_start,
                        ConstraintSet.END,
                        0
                    )
                    connect(
                        R.id.sb_device_value, ConstraintSet.END, R.id.iv_device_end, ConstraintSet.START, 0
                    )
                    applyTo(clSeek)
                }
            } else {
                ConstraintSet().run {
                    clone(clSeek)
                    val dimen16 =
                        resources.getDimensionPixelSize(com.calverex.smart.theme.R.dimen.thing_theme_dimen_p9)
                    connect(
                        R.id.sb_device_value, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, dimen16
                    )
                    connect(
                        R.id.sb_device_value, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, dimen16
                    )
                    applyTo(clSeek)
                }
            }
            tvRangeStart.visibility = if (showImage) View.GONE else View.VISIBLE
            tvRangeEnd.visibility = if (showImage) View.GONE else View.VISIBLE
            ivDeviceStart.visibility = if (showImage) View.VISIBLE else View.GONE
            ivDeviceEnd.visibility = if (showImage) View.VISIBLE else View.GONE
            // The tip shows one step in display units. Example: step 5, scale 1 gives 10^1 = 10,
            // then 0.5, formatted "%.1f" as "0.5". format uses the default locale, so the decimal
            // separator can vary.
            val multiplier = 10.0.pow(valueData.scale)
            val value = valueData.step.toDouble() / multiplier
            val out = "%.${valueData.scale}f".format(value)
            tvValueTip.text = getString(com.calverex.smart.scene.business.R.string.thing_scene_value_tip, out)

            updateValueInputUI(inputType, inputStyle, valueData, dpTranslateRule, isReversal)
        }
    }

    /**
     * Sets up the time picker for countdown datapoints. Type 0 includes seconds and type 1 does
     * not. Each column listener recomputes the total from all three columns and pushes it to the
     * view model.
     */
    internal fun inputPickerData(
        valueData: ValueTypeData,
        showSecond: Boolean,
    ) {
        with(binding) {
            timeNumberPicker.setTimeType(if (showSecond) 0 else 1)
            timeNumberPicker.setFormatter {
                TimeUtil.secondToShowText(it.toInt())
            }
            timeNumberPicker.setMaxValue(valueData.max)
            timeNumberPicker.setMinValue(valueData.min)
            timeNumberPicker.setCurrentValue(valueData.value)
            // findViewById may return null when a column is absent, and then no listener is
            // attached for it.
            timeNumberPicker.findViewById<NumberPicker>(com.calverex.smart.uispecs.R.id.np_hour)
                ?.setOnValueChangedListener { _, _, _ ->
                    viewModel.updateTimeValueData(getCountDownValue())
                }
            timeNumberPicker.findViewById<NumberPicker>(com.calverex.smart.uispecs.R.id.np_minute)
                ?.setOnValueChangedListener { _, _, _ ->
                    viewModel.updateTimeValueData(getCountDownValue())
                }
            timeNumberPicker.findViewById<NumberPicker>(com.calverex.smart.uispecs.R.id.np_second)
                ?.setOnValueChangedListener { _, _, _ ->
                    viewModel.updateTimeValueData(getCountDownValue())
                }
        }
    }

    /**
     * Reads the hour, minute and second columns and combines them with hmsToS. Any exception, such
     * as a missing column, is swallowed and the result stays 0.
     */
    private fun getCountDownValue(): Int {
        var value = 0
        try {
            binding.timeNumberPicker.run {
                value = TimeTransferUtils.hmsToS(
                    intArrayOf(
                        findViewById<NumberPicker>(com.calverex.smart.uispecs.R.id.np_hour).value,
                        findViewById<NumberPicker>(com.calverex.smart.uispecs.R.id.np_minute).value,
                        findViewById<NumberPicker>(com.calverex.smart.uispecs.R.id.np_second).value
                    )
                )
            }
        } catch (e: Exception) {
        }
        return value
    }

    /**
     * Posts to the main looper, so floater show and hide messages run on the UI thread in the
     * order they were delayed.
     */
    private val mHandler = FloaterHandler()
    /**
     * If the floater is already shown, the pending hide is pushed back to 1s from now. Otherwise
     * show is queued at 100ms and hide at 1500ms. Visibility is tracked in the companion flag,
     * which every instance of this fragment shares.
     */
    private fun showFloater(dragSeekBar: SeekBar) {
        if (isShowBarFloatView) {
            mHandler.removeMessages(WHAT_HIDE_FLOATER)
            mHandler.obtainMessage().run {
                obj = dragSeekBar
                what = WHAT_HIDE_FLOATER
                mHandler.sendMessageDelayed(this, 1000)
            }
        } else {
            val showMsg = mHandler.obtainMessage().run {
                obj = dragSeekBar
                what = WHAT_SHOW_FLOATER
                this
            }
            val hideMsg = mHandler.obtainMessage().run {
                obj = dragSeekBar
                what = WHAT_HIDE_FLOATER
                this
            }
            mHandler.sendMessageDelayed(showMsg, 100)
            mHandler.sendMessageDelayed(hideMsg, 1500)
        }
    }

    /**
     * Registers the keyboard listener and the text watcher, both holding the binding. The early
     * return means nothing is attached when the fragment is not yet added.
     */
    private fun initListener() {
        if (!isAdded) {
            return
        }
        keyboardStateObserver = KeyboardStateObserver.getKeyboardStateObserver(requireActivity())
            ?.apply {
                setKeyboardVisibilityListener(DeviceValueTypeKeyboardListener(binding, this@DeviceValueTypeFragment))
            }
        mTextWatcher = DeviceValueTypeTextWatcher(binding, this)
        binding.tvDeviceValue.addTextChangedListener(mTextWatcher)
    }

    /**
     * Returns false early when the fragment is added and the keyboard is hidden. For an EditText
     * it returns true when the event lies outside the view's window bounds. Any other view gives
     * false.
     */
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        if (isAdded) {
            if (!KeyboardStateObserver.isSoftShowing(requireActivity())) return false
        }
        if (v is EditText) {
            val location = intArrayOf(0, 0)
            v.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            val bottom = top + v.height
            val right = left + v.width
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        // 如果焦点不是 EditText，则忽略
        return false
    }

    /**
     * A null token means no window to target, so the call is skipped. HIDE_NOT_ALWAYS does not
     * hide a keyboard the user opened explicitly.
     */
    private fun hideKeyboard(token: IBinder?) {
        if (null == token) {
            return
        }
        val inputMethodManager =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * Called by the activity for each touch. Global visible rect and raw coordinates are both in
     * screen space. A touch outside the focused EditText clears its focus and hides the keyboard,
     * and true tells the caller the touch was handled. Every other case returns false.
     */
    override fun dispatchTouchFromActivity(ev: MotionEvent, v: View?): Boolean {
        if (v is EditText) {
            val outRect = Rect()
            v.getGlobalVisibleRect(outRect)
            if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                L.i(TAG, "dispatchTouchFromActivity: clearFocus&hide keyboard")
                v.clearFocus()
                val ret = true
                hideKeyboard(v.windowToken)
                return ret
            }
        }
        return false
    }

    companion object {
        /**
         * Also used as the log tag by other methods in this file.
         */
        const val TAG: String = "DeviceValueTypeFragment"

        private const val WHAT_SHOW_FLOATER = 1
        private const val WHAT_HIDE_FLOATER = 2
        /**
         * Companion state, so it is shared by every fragment instance and survives view
         * recreation.
         */
        private var isShowBarFloatView = false
    }

    /**
     * A nested, not inner, class, so it holds no reference to the fragment. The message obj must
     * be a SeekBar or the cast throws.
     */
    class FloaterHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                WHAT_SHOW_FLOATER -> {
                    (msg.obj as SeekBar).showFloater()
                    isShowBarFloatView = true
                }
                WHAT_HIDE_FLOATER ->{
                    (msg.obj as SeekBar).hideFloater()
                    isShowBarFloatView = false
                }
            }
            super.handleMessage(msg)
        }
    }

}
