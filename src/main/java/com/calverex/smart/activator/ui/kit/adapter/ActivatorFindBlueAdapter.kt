/*
 * Shows scanned devices as a RecyclerView list. Each row inflates one item layout and hands its
 * bean to ActivatorFindBlueViewHolder, while list changes are compared through
 * ActivatorFindBlueDiff.
 */
package com.calverex.smart.activator.ui.kit.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.ui.kit.R

class ActivatorFindBlueAdapter(val context: Context) :
    ListAdapter<ThingActivatorScanDeviceBean,
            RecyclerView.ViewHolder>(ActivatorFindBlueDiff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val item = LayoutInflater.from(context).inflate(R.layout.activator_item_find_blue, parent, false)
        return ActivatorFindBlueViewHolder(item)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns this holder type for every viewType.
        holder as ActivatorFindBlueViewHolder
        val bean = getItem(position)
        holder.binding(bean)
    }
}
