/*
 * Updates the empty-list flag for a single scene type by reading the repository's whole map,
 * changing one entry and writing the full map back.
 */
package com.calverex.smart.scene.core.domain.home

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.repository.api.SceneRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class WriteSceneListIsEmpty @Inject constructor(
    private val sceneRepository: SceneRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<Pair<SceneType, Boolean>, Unit>(dispatcher = dispatcher) {
    override suspend fun execute(parameters: Pair<SceneType, Boolean>) {
        val sMap = sceneRepository.getSceneListIsEmpty()
        val (sceneType, isEmpty) = parameters
        // Adds or overwrites only this type's entry; entries for every other type are written back
        // with the values that were just read.
        sMap[sceneType] = isEmpty
        sceneRepository.setSceneListIsEmpty(sMap)
    }
}
