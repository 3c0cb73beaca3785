/*
 * Reorders scenes by passing a relation id and an ordered list of scene ids to the repository and
 * returning its Boolean result.
 */
package com.calverex.smart.scene.core.domain.home

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.repository.api.SceneRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class SortSceneListUseCase @Inject constructor(
    private val sceneRepository: SceneRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<SortScenesParam, Boolean>(dispatcher) {
    override suspend fun execute(parameters: SortScenesParam): Boolean {
        // Destructuring is positional, so the first component of SortScenesParam is taken as the
        // relation id and the second as the scene ids.
        val (relationId, sceneIds) = parameters
        return sceneRepository.sortSceneList(relationId, sceneIds)
    }
}
