package com.calverex.smart.scene.core.domain.condition

import com.calverex.smart.scene.core.domain.FlowUseCase
import com.calverex.smart.scene.core.domain.MediatorUseCase
import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.condition.ConditionItem
import com.calverex.smart.scene.model.condition.LocationCity
import com.calverex.smart.scene.model.condition.LockDeviceMember
import com.calverex.smart.scene.model.condition.WeatherData
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.repository.api.ConditionRepository
import com.calverex.smart.scene.repository.api.PreferenceStorage
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The cities of a country (by country code) weather conditions can be read for. */
class LoadCityListUseCase @Inject constructor(
    private val conditionRepository: ConditionRepository,
    dispatcher: CoroutineDispatcher,
) : UseCase<String?, List<LocationCity>>(dispatcher) {
    override suspend fun execute(parameters: String?): List<LocationCity> =
        conditionRepository.getLocalCityAll(parameters)
}

/** The cloud's extra condition kinds of the home, as the last condition list load left them. */
class LoadExtendConditionItemUseCase @Inject constructor(
    private val conditionRepository: ConditionRepository,
    dispatcher: CoroutineDispatcher,
) : FlowUseCase<Unit, List<ConditionItem>>(dispatcher) {
    override fun execute(parameters: Unit): Flow<Result<List<ConditionItem>>> =
        conditionRepository.conditionExtendList.map { Result.Success(it) }
}

/** Whether the geofence explanation was shown already. */
class LoadGeofenceExplainShownConfig @Inject constructor(
    private val sharedPreferenceStorage: PreferenceStorage,
) : MediatorUseCase<Unit, Boolean>() {
    override fun execute(parameters: Unit) {
        result.postValue(Result.Success(sharedPreferenceStorage.geofenceExplainShow))
    }
}

/** The members of a home (relation id) a lock condition can name. */
class LoadLockDeviceMemberListUseCase @Inject constructor(
    private val conditionRepository: ConditionRepository,
    dispatcher: CoroutineDispatcher,
) : UseCase<Long, List<LockDeviceMember>>(dispatcher) {
    override suspend fun execute(parameters: Long): List<LockDeviceMember> =
        conditionRepository.getLockDeviceMemberAll(parameters)
}

/**
 * The condition entity types this app can edit: device state and value (1, 7, 12, 13), weather
 * (3) and sun (16), timer (6), face (9), geofence (10), lock member (11), manual run (99).
 */
class LoadSupportCondition @Inject constructor(
    dispatcher: CoroutineDispatcher,
) : UseCase<Unit, List<Int>>(dispatcher) {
    override suspend fun execute(parameters: Unit): List<Int> = listOf(1, 3, 6, 7, 9, 10, 11, 12, 13, 16, 99)
}

/**
 * The condition kinds of the "add condition" list this app can open: the supported entity types,
 * the cloud's extra kinds (32768) and the security conditions (32780, 33036).
 */
class LoadSupportConditionType @Inject constructor(
    dispatcher: CoroutineDispatcher,
) : UseCase<Unit, List<Int>>(dispatcher) {
    override suspend fun execute(parameters: Unit): List<Int> =
        listOf(1, 3, 6, 7, 9, 10, 11, 12, 13, 16, 99, 32768, 32780, 33036)
}

/** One weather condition kind (by its sub id: temp, humidity, condition, sunsetrise, ...). */
class LoadWeatherDetailUseCase @Inject constructor(
    private val conditionRepository: ConditionRepository,
    dispatcher: CoroutineDispatcher,
) : FlowUseCase<String, WeatherData>(dispatcher) {
    override fun execute(parameters: String): Flow<Result<WeatherData>> =
        conditionRepository.weatherData.map { list ->
            list.firstOrNull { it.entitySubId == parameters }?.let { Result.Success(it) }
                ?: Result.Error(Exception("no weather condition $parameters"))
        }
}

/** The weather condition kinds of the home, as the last condition list load left them. */
class LoadWeatherListUseCase @Inject constructor(
    private val conditionRepository: ConditionRepository,
    dispatcher: CoroutineDispatcher,
) : FlowUseCase<Unit, List<WeatherData>>(dispatcher) {
    override fun execute(parameters: Unit): Flow<Result<List<WeatherData>>> =
        conditionRepository.weatherData.map { Result.Success(it) }
}
