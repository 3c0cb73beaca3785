package com.calverex.smart.scene.model.condition

/**
 * A numeric weather condition's value: the chosen value, the operators as (name, selected) pairs,
 * its unit and range.
 */
data class WeatherValueData(
    var value: Int,
    val operators: List<Pair<String, Boolean>>,
    val unit: String,
    val min: Int,
    val max: Int,
    val step: Int,
)
