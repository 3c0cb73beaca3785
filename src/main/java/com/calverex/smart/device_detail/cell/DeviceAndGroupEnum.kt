package com.calverex.smart.device_detail.cell

/**
 * What the detail page shows: the user's own device or group, or one shared with the user.
 */
enum class DeviceAndGroupEnum {
    DEVICE_OWNER,
    DEVICE_SHARED,
    GROUP_OWNER,
    GROUP_SHARED
}
