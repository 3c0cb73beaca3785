/*
 * Maps each list the repository emits to the scene whose id equals the parameter, and wraps it as
 * a success result.
 */
package com.calverex.smart.scene.core.domain.recommend

import com.calverex.smart.scene.core.domain.FlowUseCase
import com.calverex.smart.scene.model.RecommendScene
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.repository.api.RecommendRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * load recommend detail
 */
@Deprecated(message = "not in using", level = DeprecationLevel.WARNING)
class LoadRecommendDetailUseCase @Inject constructor(
    private val recommendRepository: RecommendRepository,
    dispatcher: CoroutineDispatcher
) : FlowUseCase<Long, RecommendScene?>(dispatcher) {
    override fun execute(parameters: Long): Flow<Result<RecommendScene?>> {
        return recommendRepository.recommendListData.map {
            // find takes the first scene with a matching id. If there is no match or the list is
            // empty, the result is Success(null) rather than an error, and the lookup runs again
            // on every later emission.
            Result.Success(it.find { item ->
                parameters == item.id
            })
        }
    }
}
