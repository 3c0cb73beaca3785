/*
 * Passes a default timeout of 30 * 1000 = 30000, its callback and its name to AbsTimer.
 */
package com.calverex.smart.call.module.api.util

class AnswerResponseTimer(
    timeout: Long = 30 * 1000,
    notification: () -> Unit,
) : AbsTimer(timeout, notification, "AnswerResponseTimer")
