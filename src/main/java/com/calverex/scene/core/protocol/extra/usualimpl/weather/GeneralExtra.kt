package com.calverex.scene.core.protocol.extra.usualimpl.weather

import com.calverex.scene.core.protocol.extra.ExtraInfo

/**
 * A weather condition without units: the city's name.
 */
class GeneralExtra(cityName: String) : ExtraInfo() {
    init {
        extra["cityName"] = cityName
    }
}
