package com.calverex.smart.scene.core.domain.edit

import com.alibaba.fastjson.JSON
import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.result.Result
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

    /**
     * The actions as JSON (an array of actions), at [actionIndex] of the scene being edited or new ones
     * (no index); [isNeedUpdateTopBanner]: whether a panel (not the edit page) asked for them.
     */
    data class Params(
        val actionIndex: Int? = null,
        val actionJson: String,
        val isNeedUpdateTopBanner: Boolean = false,
    )

    suspend operator fun invoke(params: Params): Result<Unit> =
        invoke(Pair(JSON.parseArray(params.actionJson, SceneAction::class.java).orEmpty(), params.actionIndex))
}
