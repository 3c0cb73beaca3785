package com.calverex.smart.scene.core.domain.manage

import com.calverex.smart.scene.core.domain.FlowUseCase
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.repository.api.SceneRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow

/**
 * Modifies scene rooms in batch via flow execution.
 */
class ModifyRoomsBatchSceneUseCase @Inject constructor(
    private val sceneRepository: SceneRepository,
    dispatcher: CoroutineDispatcher,
) : FlowUseCase<Triple<Long, String, String>, Boolean>(dispatcher) {

    /**
     * Executes the batch room modification.
     *
     * @param parameters triple passed on to the repository in order
     * @return a flow emitting operation result
     */
    override fun execute(parameters: Triple<Long, String, String>): Flow<Result<Boolean>> {
        // The repository's flow is returned as is, so its Result values reach the caller
        // unchanged. Both Strings share a type, so the triple must keep the repository's argument
        // order.
        return sceneRepository.modifyRoomsBatchScene(
            parameters.first,
            parameters.second,
            parameters.third,
        )
    }
}
