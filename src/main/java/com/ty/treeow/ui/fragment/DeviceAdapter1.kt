/*
 * Binds each DeviceBean to a row of the alternate equipment layout, setting the name, icon,
 * offline label and switch button. The button is registered as a child click view, so its taps go
 * to the adapter's child-click listener.
 */
package com.ty.treeow.ui.fragment

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calverex.smart.sdk.bean.DeviceBean
import com.ty.treeow.R
import com.ty.treeow.utlis.showVisible

class DeviceAdapter1:BaseQuickAdapter<DeviceBean,BaseViewHolder>(R.layout.fragment_home_equipment_list_two) {
    init {
        addChildClickViewIds(R.id.iv_equipment_button)
    }
    override fun convert(holder: BaseViewHolder, item: DeviceBean) {

        holder.setText(R.id.tv_device_name1,item.name)
        val icon = holder.getView<ImageView>(R.id.iv_equipment1)
        Glide.with(icon).load(item.iconUrl).into(icon)
        val isOnline = item.isOnline
        // setGone hides the offline label when isOnline is true.
        holder.setGone(R.id.tv_device_offline1,isOnline)
        val ivButton = holder.getView<ImageView>(R.id.iv_equipment_button)
        // The button is selected only when data point "1" is exactly true and the device is
        // online.
        val isTurnOn:Boolean = (item.dps["1"]==true) && item.isOnline
        ivButton.isSelected = isTurnOn
        //开关控制
        ivButton.showVisible(item.switchDp>0)
    }
}
