/*
 * Maps each loading-state result onto the activity's content loader: success hides it with true,
 * error hides it with false, and any other result shows it.
 */
package com.calverex.smart.scene.recommend.detail

import com.calverex.smart.scene.model.result.Result
import kotlinx.coroutines.flow.FlowCollector

/**
 * Handle the content loading state flow.
 */
internal class LoadingStateCollector(
    private val activity: RecommendDetailActivity
) : FlowCollector<Result<Boolean>> {

    override suspend fun emit(value: Result<Boolean>) {
        when (value) {
            is Result.Success -> {
                activity.hideContentLoading(true)
            }
            is Result.Error -> {
                activity.hideContentLoading(false)
            }
            else -> activity.showContentLoading()
        }
    }
}
