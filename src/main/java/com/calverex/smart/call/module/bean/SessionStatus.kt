package com.calverex.smart.call.module.bean

/** A call session's state as the cloud tells it ("CALLING" while it rings or runs). */
class SessionStatus {
    var status: String? = null
}
