/*
 * Shows the properties of a struct data point as a list, creating one StructPropertyViewHolder per
 * row, which reports taps with the row position and its PropertyUIData through the shared
 * callback.
 */
package com.calverex.smart.scene.device.datapoint.detail

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.scene.device.databinding.StructPropertyItemBinding

class StructDatapointPropertyListAdapter(
    private val onPropertyClickListener: (adapterPosition: Int, clickData: PropertyUIData) -> Unit
) : ListAdapter<PropertyUIData, RecyclerView.ViewHolder>(StructPropertyDiff) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return StructPropertyViewHolder(
            StructPropertyItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onPropertyClickListener
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only StructPropertyViewHolder is created in onCreateViewHolder, so this cast always
        // succeeds.
        val itemData = getItem(position)
        (holder as StructPropertyViewHolder).binding(itemData)
    }

}
