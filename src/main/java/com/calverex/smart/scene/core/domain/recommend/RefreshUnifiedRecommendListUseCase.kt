/*
 * Refreshes the unified recommend list by unpacking a RefreshRecommendListParams and passing its
 * five values to the repository's refreshUnifiedRecommendAll, and returns nothing.
 */
package com.calverex.smart.scene.core.domain.recommend

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.repository.api.RecommendRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * refresh unified recommend list
 */
class RefreshUnifiedRecommendListUseCase @Inject constructor(
    private val recommendRepository: RecommendRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<RefreshRecommendListParams, Unit>(dispatcher) {
    override suspend fun execute(parameters: RefreshRecommendListParams) {
        // Destructuring binds by position (component1 to component5), not by name. If the
        // components of the params type are reordered, the repository receives swapped arguments
        // without any compile error when their types match.
        val (gid, ownerId, recommendScope, withAdded, devId) = parameters
        recommendRepository.refreshUnifiedRecommendAll(
            gid,
            ownerId,
            recommendScope,
            withAdded,
            devId
        )
    }
}
