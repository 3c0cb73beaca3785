/*
 * Reads once whether the edited scene has unsaved changes, as a suspend call rather than a stream.
 */
package com.calverex.smart.scene.core.domain.edit

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.repository.api.EditSceneRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/** Whether the scene being edited was changed since it was loaded. */
class LoadSceneChangeUseCase @Inject constructor(
    private val editSceneRepository: EditSceneRepository,
    private val dispatcher: CoroutineDispatcher
) : UseCase<Unit, Boolean>(dispatcher) {
    /**
     * Returns the flag as it is at call time; later edits are not reflected.
     */
    override suspend fun execute(parameters: Unit): Boolean {
        return editSceneRepository.hasChange
    }
}
