package com.calverex.smart.ota.ui.kit.view.list

import androidx.recyclerview.widget.DiffUtil
import com.calverex.smart.ota.ui.kit.bean.DevUIItem

/**
 * Rows of the upgrade list are the same row when they show the same device (or gateway), and
 * unchanged when everything they show is equal.
 */
class DevUpgradeUIBeanDiffCallback : DiffUtil.ItemCallback<DevUIItem>() {

    override fun areItemsTheSame(oldItem: DevUIItem, newItem: DevUIItem): Boolean {
        return when {
            oldItem is DevUIItem.UpgradeDevItem && newItem is DevUIItem.UpgradeDevItem ->
                oldItem.data.devId == newItem.data.devId
            oldItem is DevUIItem.GwNameItem && newItem is DevUIItem.GwNameItem ->
                oldItem.data.gwName == newItem.data.gwName
            else -> false
        }
    }

    override fun areContentsTheSame(oldItem: DevUIItem, newItem: DevUIItem): Boolean {
        return oldItem == newItem
    }
}
