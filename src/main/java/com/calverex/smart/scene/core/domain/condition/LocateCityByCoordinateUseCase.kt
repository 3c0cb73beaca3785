/*
 * Resolves a city for a coordinate pair by asking the condition repository, and turns a missing
 * result into an exception so callers get either a non-null LocationCity or a failure.
 */
package com.calverex.smart.scene.core.domain.condition

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.condition.LocationCity
import com.calverex.smart.scene.repository.api.ConditionRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class LocateCityByCoordinateUseCase @Inject constructor(
    private val conditionRepository: ConditionRepository,
    private val dispatcher: CoroutineDispatcher
) : UseCase<Pair<String, String>, LocationCity>(dispatcher) {

    override suspend fun execute(parameters: Pair<String, String>): LocationCity {
        // The pair's first and second elements go to the repository in that order, and a null
        // lookup throws a plain Exception with a fixed message.
        return conditionRepository.getLocalByCoordinate(parameters.first, parameters.second) ?: throw Exception("no city found there")
    }
}
