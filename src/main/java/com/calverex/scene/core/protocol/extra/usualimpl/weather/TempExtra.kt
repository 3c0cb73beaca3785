package com.calverex.scene.core.protocol.extra.usualimpl.weather

import com.calverex.scene.core.protocol.extra.ExtraInfo

/**
 * weather
 */
class TempExtra(
    tempUnit: String,
    convertTemp: Map<String, Int>,
    originTempUnit: String?,
    dpScale: Int?,
    cityName: String
) : ExtraInfo() {
    init {
        extra["tempUnit"] = tempUnit
        extra["convertTemp"] = convertTemp
        // Optional values are left out entirely when null, never stored as null.
        if (originTempUnit != null) {
            extra["originTempUnit"] = originTempUnit
        }
        if (dpScale != null) {
            extra["dpScale"] = dpScale
        }
        extra["cityName"] = cityName
    }
}
