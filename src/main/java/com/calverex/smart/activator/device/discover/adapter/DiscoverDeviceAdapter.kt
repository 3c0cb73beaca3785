/*
 * Backs a RecyclerView list of scanned devices. Each row is inflated from one layout and handed to
 * DiscoverDeviceViewHolder, which fills it from the bean at that position. The list can be
 * replaced whole with setData or grown one entry at a time with addData, and both redraw every
 * row.
 */
package com.calverex.smart.activator.device.discover.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.device.discover.R

class DiscoverDeviceAdapter(val context: Context) :
    RecyclerView.Adapter<DiscoverDeviceViewHolder>() {

    /**
     * Starts empty, so no rows show until data arrives. After setData this field holds the
     * caller's own list object, so later outside changes to that list appear at the next redraw.
     */
    private var dataList: MutableList<ThingActivatorScanDeviceBean> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DiscoverDeviceViewHolder {
        val item =
            LayoutInflater.from(context).inflate(R.layout.activator_item_find_blue, parent, false)
        return DiscoverDeviceViewHolder(item)
    }

    fun addData(itemData: ThingActivatorScanDeviceBean) {
        dataList.add(itemData)
        // notifyDataSetChanged rebinds every row, not just the one appended at the end.
        notifyDataSetChanged()
    }

    fun setData(dataList: MutableList<ThingActivatorScanDeviceBean>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: DiscoverDeviceViewHolder, position: Int) {
        // RecyclerView keeps position between 0 and getItemCount, which reads this same list.
        holder.binding(dataList[position])
    }
}
