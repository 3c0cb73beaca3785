package com.calverex.smart.call.module.api.bean

/** Why a call could not be placed or taken. */
enum class ThingCallError {
    GENERAL,
    BUSY,
    TIMEOUT,
    ALREADY_ANSWERED,
}
