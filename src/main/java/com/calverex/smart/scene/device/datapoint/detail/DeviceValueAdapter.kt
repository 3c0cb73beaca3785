/*
 * Shows operator and flag pairs in a RecyclerView and diffs them with DeviceValueDataDiff. Each
 * holder receives checkOperator, so it can pass an operator string back to the fragment.
 */
package com.calverex.smart.scene.device.datapoint.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.device.databinding.DeviceValueItemBinding

class DeviceValueAdapter(private val checkOperator: (String) -> Unit) :
    ListAdapter<Pair<String, Boolean>, RecyclerView.ViewHolder>(
        DeviceValueDataDiff
    ) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemBinding = DeviceValueItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return DeviceValueViewHolder(itemBinding, checkOperator)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates DeviceValueViewHolder.
        val item = getItem(position)
        (holder as DeviceValueViewHolder).binding(item)
    }
}
