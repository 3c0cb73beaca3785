package com.calverex.smart.scene.device.datapoint

import androidx.recyclerview.widget.DiffUtil
import com.calverex.smart.scene.model.device.DeviceActionDetailBean
import com.calverex.smart.scene.model.device.DeviceConditionData

/** A row of a condition's data point list: the data point and its name. */
data class ConditionDatapointUIData(val datapointId: Long, val datapointOption: String)

internal fun DeviceConditionData.mapToConditionDatapointUIData(): ConditionDatapointUIData =
    ConditionDatapointUIData(datapointId, datapointName)

object ConditionDatapointDiff : DiffUtil.ItemCallback<ConditionDatapointUIData>() {
    override fun areItemsTheSame(oldItem: ConditionDatapointUIData, newItem: ConditionDatapointUIData): Boolean =
        oldItem.datapointId == newItem.datapointId

    override fun areContentsTheSame(oldItem: ConditionDatapointUIData, newItem: ConditionDatapointUIData): Boolean =
        oldItem == newItem
}

/** An action's function rows: the same function by id; a changed row comes as a new bean (the view model copies it). */
object DatapointListDiff : DiffUtil.ItemCallback<DeviceActionDetailBean>() {
    override fun areItemsTheSame(oldItem: DeviceActionDetailBean, newItem: DeviceActionDetailBean): Boolean =
        oldItem.functionId == newItem.functionId

    override fun areContentsTheSame(oldItem: DeviceActionDetailBean, newItem: DeviceActionDetailBean): Boolean =
        oldItem === newItem
}
