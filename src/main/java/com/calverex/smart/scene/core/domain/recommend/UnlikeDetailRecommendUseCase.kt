/*
 * Handles a dislike of a recommended scene through SceneRepository.handleDislikeRecommendSceneData
 * and wraps its result with the recommendation id in an UnlikeDetailRecommendResult. The class is
 * deprecated in favour of UnifiedDislikeRecommendUseCase, which goes through RecommendRepository
 * instead and also passes a recommendation source.
 */
package com.calverex.smart.scene.core.domain.recommend

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.repository.api.SceneRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * UnlikeDetailRecommendUseCase
 * 详情内点击查看场景后不喜欢
 *
 */
@Deprecated(
    message = "not recommend to use",
    replaceWith = ReplaceWith(
        "UnifiedDislikeRecommendUseCase",
        "com.calverex.smart.scene.core.domain.recommend.UnifiedDislikeRecommendUseCase"
    )
)
class UnlikeDetailRecommendUseCase @Inject constructor(
    private val recommendRepository: SceneRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<UnlikeDetailRecommendParams, UnlikeDetailRecommendResult>(dispatcher) {

    override suspend fun execute(parameters: UnlikeDetailRecommendParams): UnlikeDetailRecommendResult {
        // The third argument is always null here, while the unified use case fills that position
        // with parameters.recommendSource.
        return UnlikeDetailRecommendResult(
            parameters.recommendId,
            recommendRepository.handleDislikeRecommendSceneData(
                parameters.relationId,
                parameters.recommendId,
                null
            )
        )
    }
}
