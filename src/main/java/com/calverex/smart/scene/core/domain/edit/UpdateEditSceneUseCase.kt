/*
 * Sets the current edit target in the edit repository, which is the same repository the
 * edited-scene loaders read.
 */
package com.calverex.smart.scene.core.domain.edit

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.repository.api.EditSceneRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/** Makes the given scene the one being edited. */
class UpdateEditSceneUseCase @Inject constructor(
    private val editSceneRepository: EditSceneRepository,
    private val dispatcher: CoroutineDispatcher
) : UseCase<NormalScene, Unit>(dispatcher) {
    /**
     * The remove, sort and update use cases in this package act on the repository's scene under
     * edit rather than on a scene passed to them.
     */
    override suspend fun execute(parameters: NormalScene): Unit {
        editSceneRepository.setEditScene(parameters)
    }
}
