package com.calverex.smart.scene.model.action

/**
 * The home's phone call notification service.
 */
class VoiceServiceInfo {
    var isOpen: Boolean = false
    var leftTimes: Int = 0
}
