package com.calverex.smart.scene.home.offline

import androidx.recyclerview.widget.DiffUtil
import com.calverex.smart.sdk.bean.DeviceBean

/** The offline device rows: one row a device id; a row changes with the device's name or icon. */
object OfflineDeviceDiff : DiffUtil.ItemCallback<DeviceBean>() {
    override fun areItemsTheSame(oldItem: DeviceBean, newItem: DeviceBean): Boolean =
        oldItem.devId == newItem.devId

    override fun areContentsTheSame(oldItem: DeviceBean, newItem: DeviceBean): Boolean =
        oldItem.name == newItem.name && oldItem.iconUrl == newItem.iconUrl
}
