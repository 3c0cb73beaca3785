/*
 * For each emitted Long the value itself is ignored; the view model's syncNormalData,
 * syncRecommendData and checkHasNewSceneLogRedDot run in that order, followed by a debug log.
 */
package com.calverex.smart.scene.home.tab

import com.calverex.smart.android.common.utils.L
import kotlinx.coroutines.flow.FlowCollector

internal class SceneRelationIdCollector(private val viewModel: SceneHomeViewModel) : FlowCollector<Long> {

    override suspend fun emit(value: Long) {
        viewModel.syncNormalData()
        viewModel.syncRecommendData()
        viewModel.checkHasNewSceneLogRedDot()
        L.d("SceneHomeViewModel", "loadNewSceneLogRedDot when relationIdChanged")
    }

}
