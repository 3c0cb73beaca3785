/*
 * Binds each DeviceBean to a row of the equipment list, showing its name, a Glide-loaded icon, an
 * offline label and a switch button. The button is registered as a child click view, so its taps
 * reach the adapter's child-click listener rather than the row's item click.
 */
package com.ty.treeow.ui.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calverex.smart.sdk.bean.DeviceBean
import com.ty.treeow.R
import com.ty.treeow.utlis.showVisible

class DeviceAdapter: BaseQuickAdapter<DeviceBean,BaseViewHolder>(R.layout.fragment_home_equipment_list) {
    init {
        addChildClickViewIds(R.id.iv_equipment_button)
    }
    override fun convert(holder: BaseViewHolder, item: DeviceBean) {

        holder.setText(R.id.tv_device_name,item.name)
        val icon = holder.getView<ImageView>(R.id.iv_equipment)
        Glide.with(icon).load(item.iconUrl).into(icon)
        val isOnline = item.isOnline
        val deviceOffline = holder.getView<TextView>(R.id.tv_device_offline)
        // The label is visible only while the device is offline and is gone when it is online.
        if (!isOnline){
            deviceOffline.visibility = View.VISIBLE
        }else{
            deviceOffline.visibility = View.GONE
        }

        val ivButton = holder.getView<ImageView>(R.id.iv_equipment_button)
        // The comparison is false for a missing key or a non-Boolean value, so an offline device
        // always shows an unselected button.
        val isTurnOn:Boolean = (item.dps["1"]==true) && item.isOnline
        ivButton.isSelected = isTurnOn
        //开关控制
        ivButton.showVisible(item.switchDp>0)

    }
}
