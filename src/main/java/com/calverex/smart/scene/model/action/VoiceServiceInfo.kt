package com.calverex.smart.scene.model.action

/**
 * A scene's phone call notification: the people it calls.
 */
class VoiceServiceInfo {
    var userList: List<ServiceUser>? = null
}
