/*
 * Hands an edited SceneCondition and an optional index to the edit-scene repository's
 * updateCondition, returning nothing.
 */
package com.calverex.smart.scene.core.domain.edit

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.repository.api.EditSceneRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class UpdateEditConditionUseCase @Inject constructor(
    private val editSceneRepository: EditSceneRepository,
    private val dispatcher: CoroutineDispatcher
) : UseCase<Pair<SceneCondition, Int?>, Unit>(dispatcher) {
    override suspend fun execute(parameters: Pair<SceneCondition, Int?>) {
        // The index is nullable and is forwarded unchanged; what null means is left to the
        // repository.
        val (sceneCondition, index) = parameters
        editSceneRepository.updateCondition(sceneCondition, index)
    }
}
