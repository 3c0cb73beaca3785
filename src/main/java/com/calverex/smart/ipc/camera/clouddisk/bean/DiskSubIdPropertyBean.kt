package com.calverex.smart.ipc.camera.clouddisk.bean

/**
 * One channel (node) of an NVR on the cloud disk: its id and name, whether its recordings go to
 * the cloud disk, and the error code of the last change.
 */
class DiskSubIdPropertyBean {
    var nodeId: String? = null
    var nodeName: String? = null
    @get:JvmName("isOpenStatus")
    var openStatus: Boolean = false
    var errorLocalCode: String? = null
}
