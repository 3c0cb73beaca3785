package com.calverex.smart.ipc.camera.clouddisk.model

import com.calverex.smart.ipc.camera.clouddisk.bean.DiskSubIdPropertyBean

/**
 * The NVR's cloud disk requests; each answer reaches the presenter's handler.
 */
interface ICameraCloudDiskModel {
    fun getCloudStorageUrl()

    fun getCloudDiskProperty()

    fun getCloudDiskCapacity()

    fun getCloudDiskServiceStatus()

    fun setCloudDiskProperty(diskSubIdPropertyBean: DiskSubIdPropertyBean, openStatus: Boolean)

    fun onDestroy()
}
