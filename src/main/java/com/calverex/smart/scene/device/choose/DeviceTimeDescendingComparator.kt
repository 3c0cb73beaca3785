package com.calverex.smart.scene.device.choose

import com.calverex.smart.sdk.bean.DeviceBean
import kotlin.comparisons.compareValues

// Orders devices by time, newest first
//Sort devices in reverse order by DeviceBean.time.
class DeviceTimeDescendingComparator<T> : Comparator<T> {
    /**
     * Swapped operands put the newest first; equal times return 0, so a stable sort keeps their
     * order.
     */
    override fun compare(a: T, b: T): Int {
        // Swapped arguments make later times sort first. Non-DeviceBean elements throw
        // ClassCastException.
        return compareValues((b as DeviceBean).time, (a as DeviceBean).time)
    }
}
