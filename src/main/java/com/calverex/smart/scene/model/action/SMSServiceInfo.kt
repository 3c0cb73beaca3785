package com.calverex.smart.scene.model.action

/**
 * The home's SMS notification service.
 */
class SMSServiceInfo {
    var isOpen: Boolean = false
    var leftTimes: Int = 0
}
