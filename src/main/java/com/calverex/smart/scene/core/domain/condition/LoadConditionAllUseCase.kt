/*
 * Asks the condition repository to load all conditions for the pair's Long and Boolean, running on
 * the dispatcher passed to UseCase; the repository's return value is not passed on, so callers get
 * Unit.
 */
package com.calverex.smart.scene.core.domain.condition

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.repository.api.ConditionRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class LoadConditionAllUseCase @Inject constructor(
    private val conditionRepository: ConditionRepository,
    private val dispatcher: CoroutineDispatcher
) : UseCase<Pair<Long, Boolean>, Unit>(dispatcher) {

    override suspend fun execute(parameters: Pair<Long, Boolean>) {
        conditionRepository.getConditionAll(parameters.first, parameters.second)
    }
}
