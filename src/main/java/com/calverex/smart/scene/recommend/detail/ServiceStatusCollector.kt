/*
 * Logs each emitted flag and asks the view model to refresh its service status only when the flag
 * is true; false is just logged.
 */
package com.calverex.smart.scene.recommend.detail

import com.calverex.smart.android.common.utils.L
import kotlinx.coroutines.flow.FlowCollector

/**
 * Handle loadServiceStatusOnce() flow.
 */
internal class ServiceStatusCollector(
    private val activity: RecommendDetailActivity
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        L.d("RecommendSceneDetail", "loadServiceStatusOnce on collect. value: $value")
        if (value) {
            activity.viewModel.refreshServiceStatus()
        }
    }
}
