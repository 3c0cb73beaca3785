/*
 * Turns each emitted condition bean into the value screen's state, pushing operators into the
 * adapter and value settings into the fragment. Struct datapoints show the first property marked
 * as configuring, and its key is stored on the fragment so the keyboard listener can write the
 * edited value back to that property. Other datapoints are split by the device schema's input
 * type: countdown types go to the picker and everything else goes to the seek bar. A null bean, or
 * one without condition data, changes nothing.
 */
package com.calverex.smart.scene.device.datapoint.detail

import android.view.View
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.util.DeviceUtil
import com.calverex.smart.scene.device.datapointdetail.ConditionDpBean
import com.calverex.smart.scene.device.datapointdetail.isMatterColorTempDp
import com.calverex.smart.scene.model.constant.DatapointType
import com.calverex.smart.scene.model.device.ValueTypeData
import kotlinx.coroutines.flow.FlowCollector

private const val TAG = "DeviceValueTypeFragment"

/**
 * @Description: 收集条件dp数据并刷新数值界面
 */
internal class DeviceValueTypeDetailCollector(
    private val fragment: DeviceValueTypeFragment,
    private val valueAdapter: DeviceValueAdapter,
) :
    FlowCollector<ConditionDpBean?> {
    /**
     * Runs once per bean the flow delivers, so every later emission rebuilds the adapter list and
     * the picker or seek state from scratch.
     */
    override suspend fun emit(value: ConditionDpBean?) {
        val data = value?.deviceConditionData
        val dpTranslateRule = value?.dpTranslateRule
        if (data != null) {
            L.d(TAG, "datapointDetail on collect: $data")
            val isStructDp =
                data.datapointType == DatapointType.DATAPOINT_TYPE_STRUCT
            // This is set before the branch so the fragment knows which layout mode applies even
            // if the struct has no properties or none is configuring.
            fragment.setStructDpPropertyConfig(isStructDp)
            if (isStructDp) {
                val structData = data.structTypeData
                structData?.let { struct ->
                    struct.properties?.let { properties ->
                        val property = properties.firstOrNull { it.configuring == true  }
                        if (property != null) {
                            // The keyboard listener later uses this key to find the same property
                            // again when it writes back the corrected value.
                            fragment.setStructDpConfigPropertyKey(property.basicData.propertyKey)
                            property.valueData?.let { valueData ->
                                valueAdapter.submitList(valueData.operators)
                                // 未设置值时默认取最小值
                                if (valueData.value == null) {
                                    // This writes into the emitted bean's own valueData, so the
                                    // value is filled in before the non-null assertion below reads
                                    // it.
                                    valueData.value = valueData.min
                                }
                                fragment.inputSeekData(
                                    ValueTypeData(
                                        valueData.value!!, valueData.operators, valueData.unit, valueData.min,
                                        valueData.scale, valueData.max, valueData.step), dpTranslateRule)
                            }
                        }
                    }
                }
            } else {
                val valueTypeData = data.valueTypeData
                if (valueTypeData != null) {
                    valueAdapter.submitList(valueTypeData.operators)
                    val schemaMap = DeviceUtil.getSchemaMap(data.deviceId)
                    // The schema map is keyed by the datapoint id converted to an Int, so that
                    // conversion must match how the schema stores its ids.
                    val schema = schemaMap[data.datapointId.toInt()]
                    // Only one of the picker and the seek container is ever visible: "countdown"
                    // and "countdown1" choose the picker, and any other input type chooses the
                    // seek bar.
                    if (schema != null) {
                        //倒计时
                        fragment.binding.clPicker.visibility =
                            if (schema.inputType == "countdown" || schema.inputType == "countdown1") View.VISIBLE else View.GONE
                        //非倒计时
                        fragment.binding.clSeek.visibility =
                            if (fragment.binding.clPicker.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                        if (fragment.binding.clPicker.visibility == View.VISIBLE) {
                            // The boolean is true only for "countdown", so the picker can treat
                            // "countdown1" differently.
                            fragment.inputPickerData(valueTypeData, schema.inputType == "countdown")
                        }
                        if (fragment.binding.clSeek.visibility == View.VISIBLE) {
                            fragment.inputSeekData(valueTypeData,dpTranslateRule,schema.inputType,schema.inputStyle,
                                data.isMatterColorTempDp()
                            )
                        }
                    } else {
                        // Without a schema there is no input type or style to pass, so the seek
                        // bar gets only the translate rule and the reversal flag.
                        fragment.inputSeekData(valueTypeData, dpTranslateRule, isReversal = data.isMatterColorTempDp())
                    }
                }
            }
        }
    }
}
