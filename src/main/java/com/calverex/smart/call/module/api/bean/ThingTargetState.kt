package com.calverex.smart.call.module.api.bean

/** What the other side of a call did last, as the call's screen shows it. */
enum class ThingTargetState {
    NONE,
    RINGING,
    ANSWERED,
    ALREADY_ANSWERED,
    OTHER_ANSWERED,
    REJECTED,
    CANCELED,
    HANG_UP,
    BUSY,
    TIMEOUT,
}
