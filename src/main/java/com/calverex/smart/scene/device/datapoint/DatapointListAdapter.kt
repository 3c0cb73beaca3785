/*
 * A RecyclerView adapter that lists DeviceActionDetailBean items. Each row is a
 * DatapointListViewHolder over an inflated ActionDatapointListItemBinding, and row clicks go to
 * onFunctionClickInvoke. List changes are diffed with DatapointListDiff.
 */
package com.calverex.smart.scene.device.datapoint

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.scene.device.databinding.ActionDatapointListItemBinding
import com.calverex.smart.scene.model.device.DeviceActionDetailBean

class DatapointListAdapter(
    private val onFunctionClickInvoke: (deviceActionDetailBean: DeviceActionDetailBean) -> Unit
) : ListAdapter<DeviceActionDetailBean, RecyclerView.ViewHolder>(DatapointListDiff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DatapointListViewHolder(
            ActionDatapointListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onFunctionClickInvoke
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as DatapointListViewHolder).binding(item)
    }

}
