package com.calverex.smart.device.offline.bean

/** The linkage configuration of a device: whether it offers the offline reminder. */
class IsSupportOffLineBean {
    var offlineReminder: Boolean = false
}
