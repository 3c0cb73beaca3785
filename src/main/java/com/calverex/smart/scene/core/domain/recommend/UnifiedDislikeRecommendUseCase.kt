/*
 * Records a dislike of a recommendation by passing the relation id, recommendation id and
 * recommendation source to RecommendRepository.dislikeRecommend, then pairs that call's result
 * with the recommendation id in a DislikeRecommendResult.
 */
package com.calverex.smart.scene.core.domain.recommend

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.repository.api.RecommendRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * 统一的点击不喜欢推荐用例
 * 该用例本身只起到代理作用，将请求转交给推荐仓库
 *
 */
class UnifiedDislikeRecommendUseCase @Inject constructor(
    private val recommendRepository: RecommendRepository,
    dispatcher: CoroutineDispatcher,
) : UseCase<DislikeRecommendParams, DislikeRecommendResult>(dispatcher) {
    override suspend fun execute(parameters: DislikeRecommendParams): DislikeRecommendResult {
        // The recommendation id is copied into the result next to the repository's answer, so the
        // result names the item it refers to.
        return DislikeRecommendResult(
            parameters.recommendId, recommendRepository.dislikeRecommend(
                parameters.relationId, parameters.recommendId, parameters.recommendSource
            )
        )
    }
}
