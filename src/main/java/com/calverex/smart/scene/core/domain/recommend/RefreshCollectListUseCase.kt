/*
 * Refreshes the user collect list by passing the Long parameter straight to the repository's
 * refreshCollectAll. Nothing is returned to the caller, and any exception from the repository is
 * not caught here.
 */
package com.calverex.smart.scene.core.domain.recommend

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.repository.api.RecommendRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * refresh the user collect list
 */
@Deprecated("The business is offline and services are no longer provided.")
class RefreshCollectListUseCase @Inject constructor(
    private val recommendRepository: RecommendRepository,
    private val dispatcher: CoroutineDispatcher,
) : UseCase<Long, Unit>(dispatcher) {
    override suspend fun execute(parameters: Long) {
        recommendRepository.refreshCollectAll(parameters)
    }
}
