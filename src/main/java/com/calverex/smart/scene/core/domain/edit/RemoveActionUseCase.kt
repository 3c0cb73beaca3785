/*
 * Removes one action from the scene under edit, through the same edit repository that the loaders
 * in this package read.
 */
package com.calverex.smart.scene.core.domain.edit

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.repository.api.EditSceneRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/** Takes an action out of the scene being edited. */
class RemoveActionUseCase @Inject constructor(
    private val editSceneRepository: EditSceneRepository,
    private val dispatcher: CoroutineDispatcher
) : UseCase<SceneAction, Unit>(dispatcher) {
    /**
     * Which action matches, and what happens when none does, is decided by the repository's
     * removeAction.
     */
    override suspend fun execute(parameters: SceneAction): Unit {
        editSceneRepository.removeAction(parameters)
    }
}
