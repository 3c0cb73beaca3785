/*
 * Fetches all simple scenes for a relation id in one suspend call and keeps only valid
 * automations; unlike the flow-based loader, nothing is deduplicated, so repeated ids pass
 * through.
 */
package com.calverex.smart.scene.core.domain.home

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.constant.SceneStatusType
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.result.getData
import com.calverex.smart.scene.repository.api.SceneRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class LoadNormalAutomationListUseCaseFromRemote @Inject constructor(
    private val sceneRepository: SceneRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<Long, List<NormalScene>?>(dispatcher) {
    override suspend fun execute(parameters: Long): List<NormalScene>? {
        // Null when the remote call yields no data
        return sceneRepository.getRemoteSimpleSceneAll(parameters).getData()?.filter {
            // The type is read through sceneType() on each scene, while validity compares the raw
            // outOfWork value with the invalid status code.
            it.sceneType() == SceneType.SCENE_TYPE_AUTOMATION && it.outOfWork != SceneStatusType.SCENE_STATE_INVALID.type
        }
    }
}
