/*
 * Lists devices to choose from in a RecyclerView. Updates are diffed with DeviceChooseDiff, and
 * each row is bound through DeviceChooseViewHolder. The launchDatapoint callback is handed to
 * every holder unchanged. A row tap calls it with the device's id, device type and choose type,
 * and the caller decides what opens.
 */
package com.calverex.smart.scene.device.choose

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.device.databinding.DeviceChooseItemBinding
import com.calverex.smart.scene.model.constant.DeviceChooseType
import com.calverex.smart.scene.model.constant.DeviceType
import com.calverex.smart.scene.model.device.DeviceChooseItem

class DeviceChooseAdapter(
    private val launchDatapoint: (deviceId: String, deviceType: DeviceType, deviceChooseType: DeviceChooseType) -> Unit
) : ListAdapter<DeviceChooseItem, RecyclerView.ViewHolder>(DeviceChooseDiff) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val deviceChooseItemBinding = DeviceChooseItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return DeviceChooseViewHolder(deviceChooseItemBinding, launchDatapoint)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast below relies on onCreateViewHolder, which creates a DeviceChooseViewHolder for
        // every view type.
        val deviceChooseItem = getItem(position)
        (holder as DeviceChooseViewHolder).binding(deviceChooseItem)
    }
}
