package com.calverex.smart.scene.repository.api

import com.calverex.smart.scene.model.condition.ConditionItem
import com.calverex.smart.scene.model.condition.DeviceData
import com.calverex.smart.scene.model.condition.LocationCity
import com.calverex.smart.scene.model.condition.LockDeviceMember
import com.calverex.smart.scene.model.condition.WeatherData
import kotlinx.coroutines.flow.StateFlow

/**
 * The condition kinds of the current home (built-in, device, security and the cloud's extra ones),
 * its weather and device conditions, the cities weather is read for (cached in the scene
 * database) and the members a lock condition can name.
 */
interface ConditionRepository {
    val conditionItemList: StateFlow<List<Int>>

    val conditionExtendList: StateFlow<List<ConditionItem>>

    val weatherData: StateFlow<List<WeatherData>>

    val deviceData: StateFlow<List<DeviceData>>

    suspend fun getLocalByCoordinate(lon: String?, lat: String?): LocationCity?

    suspend fun getLocalCityAll(countryCode: String?): List<LocationCity>

    suspend fun getLocalByCityId(cityId: Long): LocationCity?

    suspend fun getConditionAll(relationId: Long?, showFahrenheit: Boolean)

    suspend fun getWeatherCondition(relationId: Long?, showFahrenheit: Boolean): List<WeatherData>

    suspend fun getDeviceCondition(relationId: Long?, showFahrenheit: Boolean): List<DeviceData>

    suspend fun getLockDeviceMemberAll(relationId: Long?): List<LockDeviceMember>
}
