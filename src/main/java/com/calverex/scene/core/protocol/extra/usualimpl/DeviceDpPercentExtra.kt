/*
 * Puts the data point's value under the "percent" key of extra.
 */
package com.calverex.scene.core.protocol.extra.usualimpl

import com.calverex.scene.core.protocol.extra.ExtraInfo

class DeviceDpPercentExtra(
    dpId: String, percent: String
) : ExtraInfo() {
    init {
        extra["percent"] = mapOf(dpId to percent)
    }
}
