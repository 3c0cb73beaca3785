package com.calverex.smart.scene.core.domain.edit

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.repository.api.SceneRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/** A scene of the home, the scene table's copy unless [isForce] asks the cloud again. */
data class LoadSceneDetailParam(
    val relationId: Long?,
    val sceneId: String,
    val isForce: Boolean = false,
)

/** One scene's detail; a scene the home no longer has is an error. */
class LoadSceneDetailUseCase @Inject constructor(
    private val sceneRepository: SceneRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<LoadSceneDetailParam, NormalScene>(dispatcher) {

    override suspend fun execute(parameters: LoadSceneDetailParam): NormalScene =
        sceneRepository.getSceneDetail(parameters.relationId, parameters.sceneId, parameters.isForce)
            ?: throw NoSuchElementException("no scene ${parameters.sceneId}")
}
