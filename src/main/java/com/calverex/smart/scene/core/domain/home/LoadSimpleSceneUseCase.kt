/*
 * Works like LoadSimpleSceneFromLocalUseCase with the same Pair input and dispatcher, but resolves
 * the NormalScene through the repository's getSimpleScene instead.
 */
package com.calverex.smart.scene.core.domain.home

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.repository.api.SceneRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class LoadSimpleSceneUseCase @Inject constructor(
    private val sceneRepository: SceneRepository,
    dispatcher: CoroutineDispatcher
): UseCase<Pair<Long, String>, NormalScene>(dispatcher) {

    /**
     * The Pair order matters: the Long relation id comes first and the String scene id second.
     */
    override suspend fun execute(parameters: Pair<Long, String>): NormalScene {
        val relationId = parameters.first
        val sceneId = parameters.second
        // Named arguments keep the two ids from being swapped, and the repository's result or
        // exception passes through untouched.
        return sceneRepository.getSimpleScene(relationId = relationId, sceneId = sceneId)
    }
}
