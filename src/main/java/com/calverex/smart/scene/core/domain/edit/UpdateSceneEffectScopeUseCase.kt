/*
 * Unpacks EffectScopeParams into pre-conditions, status-condition match and status conditions and
 * forwards them, in that order, to updateEffectScope on the edit-scene repository.
 */
package com.calverex.smart.scene.core.domain.edit

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.repository.api.EditSceneRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class UpdateSceneEffectScopeUseCase @Inject constructor(
    private val editSceneRepository: EditSceneRepository,
    private val dispatcher: CoroutineDispatcher
) : UseCase<EffectScopeParams, Unit>(dispatcher) {
    override suspend fun execute(parameters: EffectScopeParams) {
        // Destructuring is positional, so if EffectScopeParams' component order changes, these
        // arguments shift with it.
        val (scenePreConditions, statusConditionMatch, statusConditions) = parameters
        editSceneRepository.updateEffectScope(scenePreConditions, statusConditionMatch, statusConditions)
    }
}
