package com.calverex.smart.scene.core.domain.edit

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.repository.api.SceneRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/** A scene of a home (relation id) to read from the cloud, not from the scene table. */
data class LoadSceneDetailFromNetParam(
    val relationId: Long?,
    val sceneId: String,
)

/** One scene's detail as the cloud has it now; a scene the home no longer has is an error. */
class LoadSceneDetailFromNetUseCase @Inject constructor(
    private val sceneRepository: SceneRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<LoadSceneDetailFromNetParam, NormalScene>(dispatcher) {

    override suspend fun execute(parameters: LoadSceneDetailFromNetParam): NormalScene =
        sceneRepository.getSceneDetail(parameters.relationId, parameters.sceneId, true)
            ?: throw NoSuchElementException("no scene ${parameters.sceneId}")
}

/** The same read from the cloud only, for the execute result page (home id, scene id). */
class LoadSceneDetailFromNetOnlyUseCase @Inject constructor(
    private val sceneRepository: SceneRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<Pair<Long, String>, NormalScene>(dispatcher) {

    override suspend fun execute(parameters: Pair<Long, String>): NormalScene =
        sceneRepository.getSceneDetail(parameters.first, parameters.second, true)
            ?: throw NoSuchElementException("no scene ${parameters.second}")
}
