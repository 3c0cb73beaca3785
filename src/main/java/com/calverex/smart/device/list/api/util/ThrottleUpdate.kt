package com.calverex.smart.device.list.api.util

/** What a Throttle runs, at most once per its delay. */
fun interface ThrottleUpdate {
    fun update()
}
