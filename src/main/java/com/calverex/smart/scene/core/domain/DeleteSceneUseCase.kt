package com.calverex.smart.scene.core.domain

import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.repository.api.SceneRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** A scene of a home to delete. */
data class DeleteSceneParam(val relationId: Long, val sceneId: String)

/** Deletes a scene in the cloud, then from the local list. */
class DeleteSceneUseCase @Inject constructor(
    private val sceneRepository: SceneRepository,
    dispatcher: CoroutineDispatcher,
) : FlowUseCase<DeleteSceneParam, Boolean>(dispatcher) {
    override fun execute(parameters: DeleteSceneParam): Flow<Result<Boolean>> = flow {
        emit(Result.Loading)
        emit(Result.Success(sceneRepository.deleteScene(parameters.relationId, parameters.sceneId)))
    }
}

/** Deletes several scenes of a home (relation id, scene ids) at once. */
class DeleteBatchSceneUseCase @Inject constructor(
    private val sceneRepository: SceneRepository,
    dispatcher: CoroutineDispatcher,
) : FlowUseCase<Pair<Long, List<String>>, Boolean>(dispatcher) {
    override fun execute(parameters: Pair<Long, List<String>>): Flow<Result<Boolean>> = flow {
        emit(Result.Loading)
        emit(Result.Success(sceneRepository.deleteBatchScene(parameters.first, parameters.second)))
    }
}
