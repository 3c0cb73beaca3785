/*
 * Shows a room's devices in grid cells with their name and icon, and keeps a list of selected
 * devices that sets the selected state of each cell's select button. Clicks on that button go to
 * the host's child-click listener. The host then calls addSelectDev, and the redraw applies the
 * new selection to every cell.
 */
package com.ty.treeow.ui.activity.device

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calverex.smart.sdk.bean.DeviceBean
import com.ty.treeow.R

class RoomDeviceAdapter : BaseQuickAdapter<DeviceBean, BaseViewHolder>(R.layout.device_equipment_selection_list_two){
    init {
        // Only registered ids are passed to setOnItemChildClickListener, so the select button must
        // be listed here for the host to see its clicks.
        addChildClickViewIds(R.id.iv_select_equipment_button)
    }
    val selectDev:MutableList<DeviceBean> = mutableListOf()
    override fun convert(holder: BaseViewHolder, item: DeviceBean) {
        holder.setText(R.id.tv_device_name1,item.name)
        val image = holder.getView<ImageView>(R.id.iv_equipment1)
        Glide.with(image).load(item.iconUrl).into(image)
        val selectBtn = holder.getView<ImageView>(R.id.iv_select_equipment_button)
        // This is set on every bind so that a recycled holder never keeps the previous item's
        // state. Membership follows DeviceBean's equality through contains.
        selectBtn.isSelected  = selectDev.contains(item)
    }


    // Toggles the device in the selection and refreshes the list
    fun addSelectDev(dev:DeviceBean){
        if(!selectDev.contains(dev)){
            selectDev.add(dev)
        }else{
            selectDev.remove(dev)
        }
        notifyDataSetChanged()
    }
}
