/*
 * Wraps a flow of scene lists so that collectors get each list as a success result. Collecting it
 * collects the upstream flow through LoadRecommendListMapCollector, which does the wrapping.
 */
package com.calverex.smart.scene.core.domain.recommend

import com.calverex.smart.scene.model.RecommendScene
import com.calverex.smart.scene.model.result.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Load recommend list map flow
 */
class LoadRecommendListMapFlow(
    private val flow: Flow<List<RecommendScene>>
): Flow<Result.Success<List<RecommendScene>>>{
    override suspend fun collect(collector: FlowCollector<Result.Success<List<RecommendScene>>>) {
        flow.collect(LoadRecommendListMapCollector(collector))
    }
}
