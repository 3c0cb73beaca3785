package com.calverex.smart.scene.core.domain.recommend

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.repository.api.RecommendRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Adds multiple recommended scenes for device AIGC.
 *
 * @property recommendRepository recommended repository.
 * @param dispatcher coroutine dispatcher.
 */
class BatchAddAIGCDeviceRecommendUseCase @Inject constructor(
    private val recommendRepository: RecommendRepository,
    dispatcher: CoroutineDispatcher,
) : UseCase<BatchAddRecommendParams, Boolean>(dispatcher) {

    /**
     * Executes recommendation adding request with provided parameters.
     *
     * @param parameters relation id, device id and template ids.
     * @return the result reported by the repository.
     */
    override suspend fun execute(parameters: BatchAddRecommendParams): Boolean {
        // Destructuring follows the component order of BatchAddRecommendParams, so reordering its
        // properties changes which values reach the repository.
        val (relationId, deviceId, templateIds) = parameters
        // The repository's Boolean is returned unchanged; no extra success check is done here.
        return recommendRepository.batchAddAIGCDeviceRecommendScenes(
            relationId,
            deviceId,
            templateIds,
        )
    }
}
