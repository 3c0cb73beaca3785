/*
 * Collects tab index results. A non-null payload goes to the view model's _tabIndex, and the
 * pair's second flag drives the Google comment signal.
 */
package com.calverex.smart.scene.home.tab

import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.getData
import kotlinx.coroutines.flow.FlowCollector

/**
 * 收集 tab 索引结果，并通知是否展示 Google 评价
 */
internal class LoadTabIndexCollector<T : Any>(
    private val viewModel: SceneHomeViewModel
) : FlowCollector<Result<Pair<SceneType, Boolean>>> {

    override suspend fun emit(value: Result<Pair<SceneType, Boolean>>) {
        value.getData()?.let {
            viewModel._tabIndex.emit(it)
        }
        // A failed or empty result still sends false, because a null second value is not equal to
        // true.
        viewModel._showGoogleComment.trySend(value.getData()?.second == true)
    }
}
