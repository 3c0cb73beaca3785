/*
 * Turns ConditionDatapointUIData items into RecyclerView rows. Updates are diffed through
 * ConditionDatapointDiff, and every holder gets the same click callback, which receives the tapped
 * row's adapter position.
 */
package com.calverex.smart.scene.device.datapoint

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.device.databinding.ConditionDatapointItemBinding

class ConditionDatapointListAdapter(
   private val onDatapointClickListener: (Int) -> Unit
) : ListAdapter<ConditionDatapointUIData, RecyclerView.ViewHolder>(ConditionDatapointDiff) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ConditionDatapointItemBinding.inflate(inflater, parent, false)
        return ConditionDataPointViewHolder(binding, onDatapointClickListener)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The cast holds because onCreateViewHolder creates only ConditionDataPointViewHolder.
        // Adding another view type would require checking the holder type here.
        val datapointName = getItem(position)
        (holder as ConditionDataPointViewHolder).binding(datapointName)
    }
}
