package com.calverex.scene.core.protocol.extra.usualimpl.weather

import com.calverex.scene.core.protocol.extra.ExtraInfo

/**
 * A wind speed condition: the city's name and the speed unit.
 */
class WindSpeedExtra(cityName: String, windSpeedUnit: String) : ExtraInfo() {
    init {
        extra["cityName"] = cityName
        extra["windSpeedUnit"] = windSpeedUnit
    }
}
