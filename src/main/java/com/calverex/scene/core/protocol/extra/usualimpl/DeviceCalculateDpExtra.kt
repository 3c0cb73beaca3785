package com.calverex.scene.core.protocol.extra.usualimpl

import com.calverex.scene.core.protocol.extra.ExtraInfo

/**
 * A duration condition ("state held for"): the calculation type, its window and upper limit.
 */
class DeviceCalculateDpExtra(calType: String, timeWindow: Long, maxSeconds: Long?) : ExtraInfo() {
    init {
        extra["calType"] = calType
        extra["timeWindow"] = timeWindow
        if (maxSeconds != null) {
            extra["maxSeconds"] = maxSeconds
        }
    }
}
