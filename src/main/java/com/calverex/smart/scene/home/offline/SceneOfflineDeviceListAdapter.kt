/*
 * Shows a list of devices, one row per DeviceBean, in which each row shows the device's icon and
 * name in a ThingCommonCell. ListAdapter compares each list given to submitList with the previous
 * one through OfflineDeviceDiff, and only the rows it reports as changed are bound again through
 * updateView. There is a single view type, so every row uses the same holder.
 */
package com.calverex.smart.scene.home.offline

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.scene.home.databinding.SceneDialogFragmentOfflineDeviceItemBinding
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.widget.common.cell.ThingCommonCell

class SceneOfflineDeviceListAdapter : ListAdapter<DeviceBean, RecyclerView.ViewHolder>(OfflineDeviceDiff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = SceneDialogFragmentOfflineDeviceItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return SceneOfflineDeviceViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder only creates this holder type.
        holder as SceneOfflineDeviceViewHolder
        holder.updateView(getItem(position))
    }

    private class SceneOfflineDeviceViewHolder(binding: SceneDialogFragmentOfflineDeviceItemBinding) : RecyclerView.ViewHolder(binding.root) {

        private val thingCommonCell: ThingCommonCell

        init {
            thingCommonCell = binding.thingDeviceCell
        }

        fun updateView(deviceBean: DeviceBean) {
            // An empty iconUrl leaves the cell's current icon unchanged, so a recycled row keeps
            // its previous icon.
            if (!TextUtils.isEmpty(deviceBean.iconUrl)) {
                thingCommonCell.setIcon(deviceBean.iconUrl)
            }
            // The name is always set, so a recycled row always shows the current device's name.
            thingCommonCell.title = deviceBean.name
        }

    }
}
