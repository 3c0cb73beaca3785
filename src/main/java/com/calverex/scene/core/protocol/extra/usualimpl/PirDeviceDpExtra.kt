package com.calverex.scene.core.protocol.extra.usualimpl

import com.calverex.scene.core.protocol.extra.ExtraInfo

/**
 * A motion sensor condition: how long no motion must last.
 */
class PirDeviceDpExtra(delayTime: String) : ExtraInfo() {
    init {
        extra["delayTime"] = delayTime
    }
}
