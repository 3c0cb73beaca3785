/*
 * Fetches, in one suspending call, the scenes linked to a device in a home and returns the
 * repository's list unchanged, which may be null.
 */
package com.calverex.smart.scene.core.domain.home

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.repository.api.SceneRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class LoadDeviceSceneListUseCase @Inject constructor(
    private val sceneRepository: SceneRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<Pair<Long, String>, List<NormalScene>?>(dispatcher) {

    override suspend fun execute(parameters: Pair<Long, String>): List<NormalScene>? {
        // The pair must be ordered (homeId, deviceId).
        val (homeId, deviceId) = parameters
        return sceneRepository.getSimpleSceneAllByDevice(homeId, deviceId)
    }

}
