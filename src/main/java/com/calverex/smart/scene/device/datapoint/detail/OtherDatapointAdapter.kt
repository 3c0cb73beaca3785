/*
 * Lists option rows built from OptionsUIData, inflating one OtherDatapointViewHolder per row and
 * handing each the shared click callback, which receives the option key and whether the item is
 * virtual.
 */
package com.calverex.smart.scene.device.datapoint.detail

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.scene.device.databinding.OtherDatapointItemBinding

class OtherDatapointAdapter(
    private val onDatapointClickListener: (optionKey: String, virtualItem: Boolean) -> Unit
) : ListAdapter<OptionsUIData, RecyclerView.ViewHolder>(OptionsUIDataDiff) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return OtherDatapointViewHolder(
            OtherDatapointItemBinding.inflate(LayoutInflater.from(parent.context), parent, false) ,
            onDatapointClickListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates OtherDatapointViewHolder,
        // whatever the view type.
        val datapointDetail = getItem(position)
        (holder as OtherDatapointViewHolder).binding(datapointDetail)
    }
}
