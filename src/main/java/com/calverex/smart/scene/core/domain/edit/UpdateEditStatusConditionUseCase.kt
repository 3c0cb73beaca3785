/*
 * Forwards a SceneCondition and an optional index to updateStatusCondition on the edit-scene
 * repository, returning nothing.
 */
package com.calverex.smart.scene.core.domain.edit

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.repository.api.EditSceneRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class UpdateEditStatusConditionUseCase @Inject constructor(
    private val editSceneRepository: EditSceneRepository,
    private val dispatcher: CoroutineDispatcher
) : UseCase<Pair<SceneCondition, Int?>, Unit>(dispatcher) {
    override suspend fun execute(parameters: Pair<SceneCondition, Int?>) {
        // Pair order is condition first, index second; a null index is passed through unchanged.
        val (sceneCondition, index) = parameters
        editSceneRepository.updateStatusCondition(sceneCondition, index)
    }
}
