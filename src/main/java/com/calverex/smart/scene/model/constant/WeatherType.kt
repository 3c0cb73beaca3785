package com.calverex.smart.scene.model.constant

/**
 * The weather of a city a condition reads; temperature and wind speed compare values, the others
 * match one of their states.
 */
enum class WeatherType(val type: String) {
    WEATHER_TYPE_TEMP("temp"),
    WEATHER_TYPE_HUMIDITY("humidity"),
    WEATHER_TYPE_CONDITION("condition"),
    WEATHER_TYPE_PM25("pm25"),
    WEATHER_TYPE_AQI("aqi"),
    WEATHER_TYPE_WIND("windSpeed"),
    WEATHER_TYPE_SUN("sunsetrise"),
    WEATHER_TYPE_SUN_TIMER("sunSetRise");

    companion object {
        val valueTypeArray = arrayOf(WEATHER_TYPE_TEMP, WEATHER_TYPE_WIND)

        @JvmName("valueTypes")
        fun getValueTypeArray(): Array<WeatherType> = valueTypeArray

        @JvmStatic
        fun getByType(type: String?): WeatherType? = values().firstOrNull { it.type == type }
    }
}
