package com.calverex.smart.call.module.api.util

/** Waits for the other side to answer a ringing call. */
class CallResponseTimer(
    timeout: Long,
    notification: () -> Unit,
) : AbsTimer(timeout, notification, "CallResponseTimer")
