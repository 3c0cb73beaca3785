package com.calverex.smart.ipc.camera.clouddisk.view

import com.calverex.smart.ipc.camera.clouddisk.bean.DiskSubIdPropertyBean

/**
 * The NVR's cloud disk page: the plan's state, its capacity, its channels and a channel's switch.
 */
interface ICameraCloudDiskView {
    fun showActivationCloudDisk()

    fun showExpiredCloudDisk()

    fun showUnOpenedCloudDisk()

    fun showActivationCloudDiskCapacity(usedCapacity: String?, capacity: String?, name: String?, expireDate: String?)

    fun showActivationCloudDiskProperty(usedDeviceCount: String, totalDeviceCount: String, propertyList: List<DiskSubIdPropertyBean>?)

    /** A channel's switch went through (success) or not; the bean holds the channel's state. */
    fun setDiskStatus(success: Boolean, bean: DiskSubIdPropertyBean)
}
