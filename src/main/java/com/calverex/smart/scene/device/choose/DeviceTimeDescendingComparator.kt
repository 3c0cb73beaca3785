package com.calverex.smart.scene.device.choose

import com.calverex.smart.sdk.bean.DeviceBean
import kotlin.comparisons.compareValues

// Orders devices by time, newest first
class DeviceTimeDescendingComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // Swapped arguments make later times sort first. Non-DeviceBean elements throw
        // ClassCastException.
        return compareValues((b as DeviceBean).time, (a as DeviceBean).time)
    }
}
