/*
 * Refreshes the fragment's tab more-icon on every emitted Result, ignoring whether it holds
 * success or failure.
 */
package com.calverex.smart.scene.home.tab

import com.calverex.smart.scene.model.result.Result
import kotlinx.coroutines.flow.FlowCollector

internal class SceneTabsMoreIconCollector(
    private val fragment: SceneViewPagerFragment
) : FlowCollector<Result<Boolean>> {
    override suspend fun emit(value: Result<Boolean>) {
        fragment.setSceneTabsMoreIcon()
    }
}
