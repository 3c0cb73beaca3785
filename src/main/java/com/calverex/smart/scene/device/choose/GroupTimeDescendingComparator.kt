/*
 * Orders GroupBean elements newest first by swapping the arguments to compareValues.
 */
package com.calverex.smart.scene.device.choose

import com.calverex.smart.sdk.bean.GroupBean
import kotlin.comparisons.compareValues

// Orders groups by time, newest first
class GroupTimeDescendingComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // Any null time sorts last, and a non-GroupBean element throws on the cast.
        return compareValues((b as GroupBean).time, (a as GroupBean).time)
    }
}
