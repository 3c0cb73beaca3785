package com.calverex.smart.scene.model.action

/**
 * How many messages or calls of a notification service are left, and the package's description.
 */
class ServiceLeftTime {
    var remainingTimes: Long = 0
    var packageDesc: String? = null
    /** 1 while the service package is active */
    var packageStatus: Int = 0
}
