/*
 * Delegates to the edit repository to discard status-condition edits; that repository is also the
 * source of the edited status-condition flow.
 */
package com.calverex.smart.scene.core.domain.edit

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.repository.api.EditSceneRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/** Sets the status conditions being edited back to the scene's own. */
class ResetEditStatusConditionsUseCase @Inject constructor(
    private val editSceneRepository: EditSceneRepository,
    private val dispatcher: CoroutineDispatcher
) : UseCase<Unit, Unit>(dispatcher) {
    /**
     * Takes no input, because the repository decides what the scene's own conditions are.
     */
    override suspend fun execute(parameters: Unit): Unit {
        editSceneRepository.resetEditStatusConditions()
    }
}
