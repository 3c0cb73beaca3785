/*
 * Keeps a process-wide, thread-safe count of live device lists. Creation increments an
 * AtomicInteger and destruction decrements it, and each call returns and logs the new total.
 */
package com.calverex.smart.device.list.api

import com.calverex.smart.device.list.api.ext.logDevList

import java.util.concurrent.atomic.AtomicInteger

object DeviceListInstanceCount {
    private val atomic: AtomicInteger by lazy { AtomicInteger() }

    fun onDeviceListCreated(): Int {
        return atomic.incrementAndGet().also {
            logDevList("onDeviceListCreated: $it")
        }
    }

    /**
     * The count is not clamped, so a destroy call without a matching create drives it below zero.
     */
    fun onDeviceListDestroyed(): Int {
        return atomic.decrementAndGet().also {
            logDevList("onDeviceListDestroyed: $it")
        }
    }

    fun getTotalCurrent(): Int {
        return atomic.get().also {
            logDevList("getTotalCurrent: $it")
        }
    }
}
