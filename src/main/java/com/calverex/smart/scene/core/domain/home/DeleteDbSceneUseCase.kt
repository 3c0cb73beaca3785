/*
 * Removes one scene from local storage by its id string, through the scene repository.
 */
package com.calverex.smart.scene.core.domain.home

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.repository.api.SceneRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/** Drops a scene (by id) from the local scene table. */
class DeleteDbSceneUseCase @Inject constructor(
    private val sceneRepository: SceneRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<String, Unit>(dispatcher) {
    /**
     * The id is passed on unchanged, and the call returns whatever deleteDbScene returns.
     */
    override suspend fun execute(parameters: String) = sceneRepository.deleteDbScene(parameters)
}
