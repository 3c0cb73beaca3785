/*
 * Maps each SceneChange to a view model call: SCENE_DISABLE and SCENE_ENABLE call
 * switchDbAutomation with the scene id and false or true, while add, delete and update all call
 * syncNormalData; any other type is ignored.
 */
package com.calverex.smart.scene.home.tab

import kotlinx.coroutines.flow.FlowCollector

internal class SceneChangeCollector(private val viewModel: SceneHomeViewModel) : FlowCollector<SceneChange> {

    override suspend fun emit(value: SceneChange) {
        when (value.sceneChangeType) {
            SceneChangeType.SCENE_DISABLE -> viewModel.switchDbAutomation(value.sceneId, false)
            SceneChangeType.SCENE_ENABLE -> viewModel.switchDbAutomation(value.sceneId, true)
            SceneChangeType.SCENE_ADD -> viewModel.syncNormalData()
            SceneChangeType.SCENE_DELETE -> viewModel.syncNormalData()
            SceneChangeType.SCENE_UPDATE -> viewModel.syncNormalData()
            else -> {
            }
        }
    }
}
