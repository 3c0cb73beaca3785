/*
 * Binds one scanned device to a row, setting its name and loading its icon.
 */
package com.calverex.smart.activator.ui.kit.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.ui.kit.R

class ActivatorFindBlueViewHolder(val item: View): RecyclerView.ViewHolder(item) {

    val imgIcon: ImageView = item.findViewById(R.id.img_icon)
    val tvName: TextView = item.findViewById(R.id.tv_name)

    fun binding(deviceBean: ThingActivatorScanDeviceBean) {
        tvName.text = deviceBean.name
        // Glide ties the load to the row view and replaces any earlier request on the same
        // ImageView when the row is recycled.
        Glide.with(item).load(deviceBean.icon).into(imgIcon)
    }
}
