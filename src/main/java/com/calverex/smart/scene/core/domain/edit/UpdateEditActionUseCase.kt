package com.calverex.smart.scene.core.domain.edit

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.repository.api.EditSceneRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class UpdateEditActionUseCase @Inject constructor(
    private val editSceneRepository: EditSceneRepository,
    private val dispatcher: CoroutineDispatcher
) : UseCase<Pair<List<SceneAction>, Int?>, Unit>(dispatcher) {
    /**
     * The Pair holds the actions, then an index; the index is passed on unchecked, so the
     * repository sets any range rules.
     */
    override suspend fun execute(parameters: Pair<List<SceneAction>, Int?>) {
        val (sceneActions, index) = parameters
        editSceneRepository.updateAction(sceneActions, index)
    }
}
