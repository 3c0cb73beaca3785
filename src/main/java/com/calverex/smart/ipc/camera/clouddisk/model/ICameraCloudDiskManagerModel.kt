package com.calverex.smart.ipc.camera.clouddisk.model

/**
 * The cloud disk service entry's requests; each answer reaches the presenter's handler.
 */
interface ICameraCloudDiskManagerModel {
    /** The cloud storage web page, at path param ("" main page, "order" the orders). */
    fun getCloudStorageUrl(param: String?)

    fun getCloudDiskServiceStatus()

    fun onDestroy()
}
