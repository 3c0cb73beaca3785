/*
 * Turns the repository's refreshTabMoreIcon stream into a use-case flow by wrapping each emitted
 * Boolean in Result.Success. The Unit parameter is unused, and the dispatcher is only handed to
 * the FlowUseCase base.
 */
package com.calverex.smart.scene.core.domain.home

import com.calverex.smart.scene.core.domain.FlowUseCase
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.repository.api.SceneRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class LoadSceneTabIconMore @Inject constructor(
    private val sceneRepository: SceneRepository,
    dispatcher: CoroutineDispatcher
): FlowUseCase<Unit, Boolean>(dispatcher) {

    override fun execute(parameters: Unit): Flow<Result<Boolean>> {
        // This mapping never builds an error Result, so an exception thrown upstream passes
        // through map unchanged.
        return sceneRepository.refreshTabMoreIcon.map { Result.Success(it) }
    }
}
