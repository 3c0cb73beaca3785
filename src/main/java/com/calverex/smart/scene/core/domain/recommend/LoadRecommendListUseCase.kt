/*
 * Gives callers the repository's recommend list stream through LoadRecommendListMapFlow, so each
 * list the repository emits reaches them as Result.Success.
 */
package com.calverex.smart.scene.core.domain.recommend

import com.calverex.smart.scene.core.domain.FlowUseCase
import com.calverex.smart.scene.model.RecommendScene
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.repository.api.RecommendRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow

/**
 * load recommend list
 */
class LoadRecommendListUseCase @Inject constructor(
    private val recommendRepository: RecommendRepository,
    dispatcher: CoroutineDispatcher
) : FlowUseCase<Long, List<RecommendScene>>(dispatcher) {
    override fun execute(parameters: Long): Flow<Result<List<RecommendScene>>> {
        // Nothing is read here. The repository flow runs only when a caller collects the returned
        // flow, and this wrapping itself produces no error results.
        return LoadRecommendListMapFlow(recommendRepository.recommendListData)
    }
}
