/*
 * Fetches weather conditions for the Triple's first and third values, then returns the first entry
 * whose entitySubId equals the String in the middle, or null when there is no match.
 */
package com.calverex.smart.scene.core.domain.condition

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.condition.WeatherData
import com.calverex.smart.scene.repository.api.ConditionRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class LoadEditWeatherDetailUseCase @Inject constructor(
    private val conditionRepository: ConditionRepository,
    private val dispatcher: CoroutineDispatcher
) : UseCase<Triple<Long, String, Boolean>, WeatherData?>(dispatcher) {

    override suspend fun execute(parameters: Triple<Long, String, Boolean>): WeatherData? {
        val weatherList = conditionRepository.getWeatherCondition(
            parameters.first,
            parameters.third
        )
        // A null element gives a null entitySubId, which never equals the non-null String, so it
        // is skipped; a null or empty list returns null, and with duplicate ids the earliest wins.
        return weatherList?.firstOrNull { it?.entitySubId == parameters.second }
    }
}
