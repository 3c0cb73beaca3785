/*
 * Fetches every scene for the pair's Long and returns only those whose sceneType() equals the
 * requested SceneType, as a single suspend result rather than a flow.
 */
package com.calverex.smart.scene.core.domain.home

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.repository.api.SceneRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class LoadSceneListByTypeUseCase @Inject constructor(
    private val sceneRepository: SceneRepository,
    dispatcher: CoroutineDispatcher,
) : UseCase<Pair<Long, SceneType>, List<NormalScene>>(dispatcher = dispatcher) {
    override suspend fun execute(parameters: Pair<Long, SceneType>): List<NormalScene> {
        // An empty repository list, or no scene of the requested type, yields an empty list.
        return sceneRepository.getSceneAll(parameters.first).filter { m ->
            m.sceneType() == parameters.second
        }
    }

}
