/*
 * Fills extra with weather temperature data: the unit, the converted temperatures and the entity
 * name (stored as "cityName") are always set, and the original unit and dp scale are added only
 * when non-null.
 */
package com.calverex.scene.core.protocol.extra.usualimpl.weather

import com.calverex.scene.core.protocol.extra.ExtraInfo

/**
 * weather
 */
class TempExtra(
    tempUnit: String,
    convertTemp: Map<String, Int>,
    originTempUnit: String?,
    deviceDpScale: Int?,
    entityName: String
) : ExtraInfo() {
    init {
        extra["tempUnit"] = tempUnit
        extra["convertTemp"] = convertTemp
        if (originTempUnit != null) {
            extra["originTempUnit"] = originTempUnit
        }
        if (deviceDpScale != null) {
            extra["dpScale"] = deviceDpScale
        }
        extra["cityName"] = entityName
    }
}
