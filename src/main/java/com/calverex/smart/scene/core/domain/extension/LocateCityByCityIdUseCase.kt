package com.calverex.smart.scene.core.domain.extension

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.condition.LocationCity
import com.calverex.smart.scene.repository.api.ConditionRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/** The weather city with the given id (an effective period's city), from the cities kept in the scene database. */
class LocateCityByCityIdUseCase @Inject constructor(
    private val conditionRepository: ConditionRepository,
    dispatcher: CoroutineDispatcher,
) : UseCase<Long, LocationCity?>(dispatcher) {
    override suspend fun execute(parameters: Long): LocationCity? =
        conditionRepository.getLocalByCityId(parameters)
}
