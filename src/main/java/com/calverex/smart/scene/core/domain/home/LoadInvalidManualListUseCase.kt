/*
 * Streams the manual scenes marked invalid for the Long passed in, wrapping each list the
 * repository emits in a successful result.
 */
package com.calverex.smart.scene.core.domain.home

import com.calverex.smart.scene.core.domain.FlowUseCase
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.constant.SceneStatusType
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.repository.api.SceneRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class LoadInvalidManualListUseCase @Inject constructor(
    private val sceneRepository: SceneRepository,
    dispatcher: CoroutineDispatcher
) : FlowUseCase<Long, List<NormalScene>>(dispatcher) {

    override fun execute(parameters: Long): Flow<Result<List<NormalScene>>> {
        return sceneRepository.getSimpleSceneAll(parameters)
            .map { list ->
                Result.Success(list.distinctBy { it.id ?: "" }.filter {
                    // Only scenes that are both manual and marked invalid pass, so an automation
                    // or a valid manual scene is dropped.
                    it.sceneType() == SceneType.SCENE_TYPE_MANUAL && it.outOfWork == SceneStatusType.SCENE_STATE_INVALID.type
                })
            }
    }

}
