package com.calverex.scene.core.protocol.extra.usualimpl

import com.calverex.scene.core.protocol.extra.ExtraInfo

/**
 * A temperature dp: the unit chosen, the device's own unit, its scale and the cloud's conversions.
 */
class DeviceTempDpExtra(tempUnit: String, originTempUnit: String, dpScale: Int, convertTemp: Map<String, Int>) : ExtraInfo() {
    init {
        extra["tempUnit"] = tempUnit
        extra["originTempUnit"] = originTempUnit
        extra["dpScale"] = dpScale
        extra["convertTemp"] = convertTemp
    }
}
