/*
 * Exposes the repository's scene-tab stream as a use-case flow, wrapping each SceneType and
 * Boolean Pair in Result.Success without altering it. The Unit parameter is ignored, and the
 * dispatcher goes to the FlowUseCase base.
 */
package com.calverex.smart.scene.core.domain.home

import com.calverex.smart.scene.core.domain.FlowUseCase
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.repository.api.SceneRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class LoadSceneTabUseCase @Inject constructor(
    private val sceneRepository: SceneRepository,
    dispatcher: CoroutineDispatcher
): FlowUseCase<Unit, Pair<SceneType, Boolean>>(dispatcher) {

    override fun execute(parameters: Unit): Flow<Result<Pair<SceneType, Boolean>>> {
        // getSceneTab() is called again on every execute, so each caller collects its own flow.
        // Upstream exceptions pass through map rather than turning into an error Result.
        return sceneRepository.getSceneTab().map {
           Result.Success(it)
        }
    }
}
