package com.calverex.smart.scene.model.device

import com.calverex.smart.scene.model.constant.DeviceChooseType
import com.calverex.smart.scene.model.constant.DeviceType

/** One device or group offered on the device choose page. */
data class DeviceChooseItem(
    val deviceChooseType: DeviceChooseType,
    val deviceName: String,
    val deviceId: String,
    val deviceIcon: String,
    val deviceType: DeviceType,
) {
    /** What the device is chosen for. */
    val type: DeviceChooseType
        get() = deviceChooseType
}
