/*
 * Sends a dislike through RecommendRepository.unlikeRecommend with only the relation id and
 * recommendation id, and returns the result paired with the recommendation id. It is deprecated in
 * favour of UnifiedDislikeRecommendUseCase, which calls dislikeRecommend on the same repository
 * type.
 */
package com.calverex.smart.scene.core.domain.recommend

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.repository.api.RecommendRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * UnlikeRecommendUseCase
 * 推荐场景点击不喜欢
 *
 */
@Deprecated(
    message = "not recommend to use",
    replaceWith = ReplaceWith(
        "UnifiedDislikeRecommendUseCase",
        "com.calverex.smart.scene.core.domain.recommend.UnifiedDislikeRecommendUseCase"
    )
)
class UnlikeRecommendUseCase @Inject constructor(
    private val recommendRepository: RecommendRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<UnlikeRecommendParams, UnlikeRecommendResult>(dispatcher) {

    override suspend fun execute(parameters: UnlikeRecommendParams): UnlikeRecommendResult {
        // No recommendation source is sent, unlike the unified use case.
        return UnlikeRecommendResult(
            parameters.recommendId, recommendRepository.unlikeRecommend(
                parameters.relationId, parameters.recommendId
            )
        )
    }
}
