/*
 * Passes a default timeout of 12 * 1000 = 12000, its callback and its name to AbsTimer.
 */
package com.calverex.smart.call.module.api.util

class HeartBeatTimer(
    timeout: Long = 12 * 1000,
    notification: () -> Unit,
) : AbsTimer(timeout, notification, "HeartBeatTimer")
