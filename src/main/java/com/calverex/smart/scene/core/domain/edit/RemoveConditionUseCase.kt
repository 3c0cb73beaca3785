/*
 * Removes one condition from the scene under edit through the shared edit repository; status
 * conditions have their own removal method in the same repository.
 */
package com.calverex.smart.scene.core.domain.edit

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.repository.api.EditSceneRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/** Takes a condition out of the scene being edited. */
class RemoveConditionUseCase @Inject constructor(
    private val editSceneRepository: EditSceneRepository,
    private val dispatcher: CoroutineDispatcher
) : UseCase<SceneCondition, Unit>(dispatcher) {
    /**
     * Matching, and what happens when nothing matches, are left to the repository's
     * removeCondition.
     */
    override suspend fun execute(parameters: SceneCondition): Unit {
        editSceneRepository.removeCondition(parameters)
    }
}
