package com.calverex.smart.scene.model.action

/**
 * A scene's SMS notification: the people it reaches.
 */
class SMSServiceInfo {
    var userList: List<ServiceUser>? = null
}

/** A person a notification service reaches. */
class ServiceUser {
    var username: String = ""
    var phone: String? = null
}
