package com.calverex.smart.scene.model.condition

/**
 * One choice of an enumerated weather condition (sunny, rainy, sunrise, ...): its key and display
 * name, the sun-time offset where it is a sun condition, and whether it is chosen.
 */
data class WeatherEnumData(
    val key: String,
    val value: String,
    val sunTimerValue: Int? = null,
    val isSelected: Boolean,
) {
    val weatherSubType: String
        get() = key

    val weatherName: String
        get() = value

    val checked: Boolean
        get() = isSelected

    val sunTimer: Int?
        get() = sunTimerValue
}
