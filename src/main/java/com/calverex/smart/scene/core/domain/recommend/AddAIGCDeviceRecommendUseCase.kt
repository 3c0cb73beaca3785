package com.calverex.smart.scene.core.domain.recommend

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.recommend.AIGCRecommendSceneAddResult
import com.calverex.smart.scene.repository.api.RecommendRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Adds one recommended scene for device AIGC.
 *
 * @property recommendRepository recommended repository.
 * @param dispatcher coroutine dispatcher.
 */
class AddAIGCDeviceRecommendUseCase @Inject constructor(
    private val recommendRepository: RecommendRepository,
    dispatcher: CoroutineDispatcher,
) : UseCase<AddRecommendParams, AIGCRecommendSceneAddResult?>(dispatcher) {

    /**
     * Executes recommendation adding request with provided parameters.
     *
     * @param parameters relation id, device id and template id.
     * @return [AIGCRecommendSceneAddResult] or null.
     */
    override suspend fun execute(parameters: AddRecommendParams): AIGCRecommendSceneAddResult? {
        // Destructuring follows the component order of AddRecommendParams. Reordering that type's
        // properties changes which values go to the repository, and the compiler won't catch it
        // where two values share a type.
        val (relationId, deviceId, templateId) = parameters
        // A null from the repository is passed straight through as this use case's result.
        return recommendRepository.addAIGCDeviceRecommendScene(relationId, deviceId, templateId)
    }
}
