/*
 * Fetches all simple scenes for a long parameter from the remote side in one suspend call, then
 * keeps only the manual scenes that are not marked invalid.
 */
package com.calverex.smart.scene.core.domain.home

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.constant.SceneStatusType
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.result.data
import com.calverex.smart.scene.repository.api.SceneRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class LoadNormalManualListUseCaseFromRemote @Inject constructor(
    private val sceneRepository: SceneRepository,
    dispatcher: CoroutineDispatcher
): UseCase<Long, List<NormalScene>?>(dispatcher) {

    /**
     * Returns null when the remote result carries no data. Unlike the flow-based loader, this does
     * not remove duplicate ids, so repeated ids pass through.
     */
    override suspend fun execute(parameters: Long): List<NormalScene>? {
        val remoteManualSceneList = sceneRepository.getRemoteSimpleSceneAll(parameters)
            .data
            ?.filter {
                it.sceneType() == SceneType.SCENE_TYPE_MANUAL &&
                        it.outOfWork != SceneStatusType.SCENE_STATE_INVALID.type
            }

        return remoteManualSceneList
    }

}
