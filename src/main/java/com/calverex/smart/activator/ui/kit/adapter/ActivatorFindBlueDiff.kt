package com.calverex.smart.activator.ui.kit.adapter

import androidx.recyclerview.widget.DiffUtil
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean

/** Devices found nearby are the same item when they have the same unique id. */
object ActivatorFindBlueDiff : DiffUtil.ItemCallback<ThingActivatorScanDeviceBean>() {
    override fun areItemsTheSame(oldItem: ThingActivatorScanDeviceBean, newItem: ThingActivatorScanDeviceBean): Boolean =
        oldItem.uniqueId == newItem.uniqueId

    override fun areContentsTheSame(oldItem: ThingActivatorScanDeviceBean, newItem: ThingActivatorScanDeviceBean): Boolean =
        oldItem == newItem
}
