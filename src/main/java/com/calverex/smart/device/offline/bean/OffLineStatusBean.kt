package com.calverex.smart.device.offline.bean

/** One quick function of a device (functionType 2 is the offline reminder) and whether it is on. */
class OffLineStatusBean {
    var devId: String? = null
    var functionType: Int = 0
    var enabled: Boolean = false
}
