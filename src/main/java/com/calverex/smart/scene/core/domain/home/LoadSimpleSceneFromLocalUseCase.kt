/*
 * Fetches one NormalScene through the repository's getSimpleSceneFromLocal as a suspending
 * UseCase, keyed by a relation id and a scene id and run with the injected dispatcher.
 */
package com.calverex.smart.scene.core.domain.home

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.repository.api.SceneRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class LoadSimpleSceneFromLocalUseCase @Inject constructor(
    private val sceneRepository: SceneRepository,
    dispatcher: CoroutineDispatcher
): UseCase<Pair<Long, String>, NormalScene>(dispatcher) {

    /**
     * The Pair is read by position: first is the Long relation id and second is the String scene
     * id, so callers must build it in that order.
     */
    override suspend fun execute(parameters: Pair<Long, String>): NormalScene {
        val relationId = parameters.first
        val sceneId = parameters.second
        // The repository's result, or any exception it throws, is returned unchanged with no
        // fallback.
        return sceneRepository.getSimpleSceneFromLocal(relationId = relationId, sceneId = sceneId)
    }
}
