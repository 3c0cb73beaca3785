/*
 * Adapts a collector of success results so that it can take raw scene lists: each list passed to
 * emit is wrapped in Result.Success and forwarded unchanged.
 */
package com.calverex.smart.scene.core.domain.recommend

import com.calverex.smart.scene.model.RecommendScene
import com.calverex.smart.scene.model.result.Result
import kotlinx.coroutines.flow.FlowCollector

/**
 * Load recommend list map collector
 */
class LoadRecommendListMapCollector(
    private val collector: FlowCollector<Result.Success<List<RecommendScene>>>
): FlowCollector<List<RecommendScene>> {

    override suspend fun emit(value: List<RecommendScene>) {
        collector.emit(Result.Success(value))
    }

}
