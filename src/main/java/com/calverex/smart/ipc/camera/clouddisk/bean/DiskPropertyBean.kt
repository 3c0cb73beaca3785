package com.calverex.smart.ipc.camera.clouddisk.bean

/**
 * The cloud disk's channels: how many may use it, how many do, and each channel.
 */
class DiskPropertyBean {
    var deviceCount: Int = 0
    var usedDeviceCount: Int = 0
    var propertyList: List<DiskSubIdPropertyBean>? = null
}
