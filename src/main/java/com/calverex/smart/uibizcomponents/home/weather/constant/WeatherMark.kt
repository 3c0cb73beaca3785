package com.calverex.smart.uibizcomponents.home.weather.constant

/**
 * The weather conditions a weather card knows (the cloud's condition mark, upper-cased); any other
 * mark is NONE. The lower-case name picks the card's icon and animation.
 */
enum class WeatherMark {
    SUNNY,
    CLEAR,
    CLOUD,
    RAINY,
    SNOW,
    FOG,
    NONE
}
