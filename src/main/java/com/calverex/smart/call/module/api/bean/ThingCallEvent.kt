package com.calverex.smart.call.module.api.bean

/** The call signalling events; value is the text the cloud sends and takes. */
enum class ThingCallEvent(val value: String) {
    CALL("call"),
    CANCEL("cancel"),
    RING("ring"),
    REJECT("reject"),
    ANSWER("answer"),
    ALREADY_ANSWERED("already_answered"),
    NOT_ANSWERED("not_answered"),
    BUSY("busy"),
    HANG_UP("hang_up"),
    HEARTBEAT("heartbeat"),
    STOP("stop"),
    UNKNOWN("unknown"),
    ;

    companion object {
        /** Unknown or missing text gives UNKNOWN, which no handler acts on. */
        @JvmStatic
        fun from(value: String?): ThingCallEvent = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
