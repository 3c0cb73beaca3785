/*
 * Binds one device row: a single-line title, ellipsized at the end, with an arrow and an icon,
 * plus a caption that marks a group or flags an offline device. Tapping the row passes the item's
 * id, device type and choose type to launchDatapoint.
 */
package com.calverex.smart.scene.device.choose

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.util.DeviceUtil
import com.calverex.smart.scene.device.databinding.DeviceChooseItemBinding
import com.calverex.smart.scene.model.constant.DeviceChooseType
import com.calverex.smart.scene.model.constant.DeviceType
import com.calverex.smart.scene.model.device.DeviceChooseItem

class DeviceChooseViewHolder(
    private val binding: DeviceChooseItemBinding,
    private val launchDatapoint: (deviceId: String, deviceType: DeviceType, deviceChooseType: DeviceChooseType) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    fun binding(deviceChooseItem: DeviceChooseItem) {
        binding.cellChooseDevice.showArrow = true
        binding.cellChooseDevice.showIcon = true
        binding.cellChooseDevice.titleView?.maxLines = 1
        binding.cellChooseDevice.titleView?.ellipsize = TextUtils.TruncateAt.END
        binding.cellChooseDevice.title = (deviceChooseItem.deviceName)
        binding.cellChooseDevice.setIcon(deviceChooseItem.deviceIcon)
        // Groups always show the group flag caption and skip the online check. Every other device
        // type asks DeviceUtil for its online state by device id.
        if (deviceChooseItem.deviceType == DeviceType.GROUP_DEVICE) {
            binding.cellChooseDevice.caption = (
                    binding.cellChooseDevice.context.resources.getString(R.string.group_item_flag)
                    )
        } else {
            if (DeviceUtil.isDeviceNotOnline(deviceChooseItem.deviceId)) {
                val msg =
                    binding.cellChooseDevice.context.resources.getString(R.string.scene_device_offline)
                val spannableString = SpannableString(msg)
                val colorSpan = ForegroundColorSpan(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.color_FFA000
                    )
                )
                // The span runs from 0 to msg.length, so it colours the whole caption. For a
                // 7-character message it covers indexes 0 through 6.
                spannableString.setSpan(
                    colorSpan, 0, msg.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                binding.cellChooseDevice.caption = (spannableString)
            } else {
                // The caption must be cleared here because holders are reused. Otherwise an online
                // device could show the offline or group caption left from an earlier row.
                binding.cellChooseDevice.caption = (null)
            }
        }
        // The listener is replaced on every bind, so the callback gets the current item's id and
        // types, not those of an item this holder showed before.
        binding.root.setOnClickListener {
            launchDatapoint.invoke(
                deviceChooseItem.deviceId,
                deviceChooseItem.deviceType,
                deviceChooseItem.type
            )
        }
    }

}
