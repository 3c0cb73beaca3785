/*
 * Treats any click within one second of the last accepted click as too fast.
 */
package com.calverex.smart.outdoor.utils

private var lastClickTime: Long = 0

@Synchronized
fun isFastClick(): Boolean {
    val time = System.currentTimeMillis()
    if (Math.abs(time - lastClickTime) < 1000) {
        return true
    }
    lastClickTime = time
    return false
}
