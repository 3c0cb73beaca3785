package com.calverex.smart.scene.model.constant

/**
 * A scene's device entity: one device or a device group.
 */
enum class DeviceType {
    COMMON_DEVICE,
    GROUP_DEVICE
}
