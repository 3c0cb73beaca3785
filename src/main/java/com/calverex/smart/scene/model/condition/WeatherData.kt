package com.calverex.smart.scene.model.condition

import com.calverex.smart.scene.model.constant.DatapointType

/**
 * A weather condition kind (temperature, humidity, weather, sun, wind, ...) as the condition list
 * offers it: value-typed ones carry valueData, enumerated ones enumData; sceneCondition is the
 * condition being edited from it.
 */
data class WeatherData(
    val entityType: Int,
    val entitySubId: String?,
    val entityIcon: String?,
    val entityPropertyType: DatapointType,
    val entityName: String?,
    val valueData: WeatherValueData?,
    val enumData: List<WeatherEnumData>,
    val sceneCondition: SceneCondition? = null,
    val conditionOperator: String? = null,
) {
    val icon: String?
        get() = entityIcon

    val datapointType: DatapointType
        get() = entityPropertyType
}
