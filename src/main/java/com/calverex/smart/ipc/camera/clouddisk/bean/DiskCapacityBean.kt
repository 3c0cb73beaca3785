package com.calverex.smart.ipc.camera.clouddisk.bean

/**
 * The cloud disk's plan: its name, its size and what is used (GB), and when it ends (ms).
 */
class DiskCapacityBean {
    var serviceName: String? = null
    var capacity: String? = null
    var usedCapacity: String? = null
    var expireData: Long = 0
}
