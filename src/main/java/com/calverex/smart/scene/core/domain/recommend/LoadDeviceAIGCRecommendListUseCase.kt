package com.calverex.smart.scene.core.domain.recommend

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.recommend.AIGCRecommendScene
import com.calverex.smart.scene.repository.api.RecommendRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Loads AIGC recommended scene data for one device.
 */
class LoadDeviceAIGCRecommendListUseCase @Inject constructor(
    private val recommendRepository: RecommendRepository,
    dispatcher: CoroutineDispatcher,
) : UseCase<Triple<Long, String, Int>, List<AIGCRecommendScene.RecommendSceneData>>(dispatcher) {
    /**
     * Executes load device ai recommend list scenes with provided parameters.
     *
     * @param parameters The input parameters to run the use case with.
     * @return The result of the use case execution.
     */
    override suspend fun execute(parameters: Triple<Long, String, Int>): List<AIGCRecommendScene.RecommendSceneData> {
        // The Triple's order is relation id, device id, then size. Size is forwarded unchecked, so
        // any limit or handling of zero or negative values is left to the repository.
        val (relationId, deviceId, size) = parameters
        return recommendRepository.getAIGCRecommendsByDevice(relationId, deviceId, size)
    }
}
