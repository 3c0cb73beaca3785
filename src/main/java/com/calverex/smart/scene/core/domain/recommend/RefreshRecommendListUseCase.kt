/*
 * Refreshes the recommend list by passing the Long parameter to the repository's
 * refreshRecommendAll, and returns nothing.
 */
package com.calverex.smart.scene.core.domain.recommend

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.repository.api.RecommendRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * refresh recommend list
 */
@Deprecated(
    message = "not recommend to use",
    replaceWith = ReplaceWith(
        "RefreshUnifiedRecommendListUseCase",
        "com.calverex.smart.scene.core.domain.recommend.RefreshUnifiedRecommendListUseCase"
    )
)
/**
 * The ReplaceWith target, RefreshUnifiedRecommendListUseCase, takes a RefreshRecommendListParams
 * instead of one Long, so callers that move to it must build that parameter object.
 */
class RefreshRecommendListUseCase @Inject constructor(
    private val recommendRepository: RecommendRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<Long, Unit>(dispatcher) {
    override suspend fun execute(parameters: Long) {
        recommendRepository.refreshRecommendAll(parameters)
    }
}
