/*
 * Puts the data point's value under the "percent1" key of extra.
 */
package com.calverex.scene.core.protocol.extra.usualimpl

import com.calverex.scene.core.protocol.extra.ExtraInfo

class DeviceDpPercent1Extra(
    dpId: String, percent1: String
) : ExtraInfo() {
    init {
        extra["percent1"] = mapOf(dpId to percent1)
    }
}
