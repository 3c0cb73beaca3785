/*
 * Passes a flag, a relation id and a scene to the repository's saveEditScene and returns the
 * NormalScene it gives back.
 */
package com.calverex.smart.scene.core.domain.edit

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.repository.api.SceneRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class SaveEditSceneUseCase @Inject constructor(
    private val sceneRepository: SceneRepository,
    private val dispatcher: CoroutineDispatcher
) : UseCase<Triple<Boolean, Long, NormalScene>, NormalScene>(dispatcher) {
    override suspend fun execute(parameters: Triple<Boolean, Long, NormalScene>): NormalScene {
        // The triple's order must match: needCleanGidSid first, relationId second, editScene
        // third.
        val (needCleanGidSid, relationId, editScene) = parameters
        return sceneRepository.saveEditScene(needCleanGidSid, relationId, editScene)
    }
}
