/*
 * Overwrites the action list of the scene under edit with the caller's list, through the edit
 * repository.
 */
package com.calverex.smart.scene.core.domain.edit

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.repository.api.EditSceneRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/** Replaces the actions of the scene being edited. */
class UpdateEditActionListUseCase @Inject constructor(
    private val editSceneRepository: EditSceneRepository,
    private val dispatcher: CoroutineDispatcher
) : UseCase<List<SceneAction>, Unit>(dispatcher) {
    /**
     * The list is passed on as given, including when it is empty; reordering alone goes through
     * sortAction in SortActionsUseCase instead.
     */
    override suspend fun execute(parameters: List<SceneAction>): Unit {
        editSceneRepository.updateActionList(parameters)
    }
}
