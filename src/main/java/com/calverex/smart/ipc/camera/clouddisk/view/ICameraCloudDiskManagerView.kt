package com.calverex.smart.ipc.camera.clouddisk.view

/**
 * The cloud disk's service entry: the plan's state text, its name and its end date.
 */
interface ICameraCloudDiskManagerView {
    fun showCloudDiskService(statusStrId: Int, name: String?, endDate: String?)
}
