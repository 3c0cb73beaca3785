/*
 * Fills one discovered-device row with the device's name and loads its icon through Glide.
 */
package com.calverex.smart.activator.device.discover.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.device.discover.R

class DiscoverDeviceViewHolder(val item: View) : RecyclerView.ViewHolder(item) {
    val imgIcon: ImageView = item.findViewById(R.id.img_icon)
    val tvName: TextView = item.findViewById(R.id.tv_name)

    fun binding(deviceBean: ThingActivatorScanDeviceBean) {
        // TextUtils.isEmpty is true for both null and empty names, and either case shows the fixed
        // text "New Device".
        tvName.text = if (TextUtils.isEmpty(deviceBean.name)) "New Device" else deviceBean.name
        // The placeholder shows while the icon loads. Devices whose supported activation types
        // include LIGHTNING get config_bitmap, and all other devices get the default BLE icon.
        Glide.with(item)
            .load(deviceBean.icon)
            .placeholder(if (deviceBean.supprotActivatorTypeList.contains(ThingDeviceActiveModeEnum.LIGHTNING)) R.drawable.config_bitmap else R.drawable.config_popup_default_ble_icon)
            .into(imgIcon)
    }

}
