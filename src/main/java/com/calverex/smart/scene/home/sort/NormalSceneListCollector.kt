/*
 * Maps each emitted normal-scene list to choose items and publishes them on
 * _normalSceneChooseItemList.
 */
package com.calverex.smart.scene.home.sort

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.extensions.mapToNormalSceneChooseItem
import com.calverex.smart.scene.model.NormalScene
import kotlinx.coroutines.flow.FlowCollector

class NormalSceneListCollector(private val viewModel: SceneSortViewModel) :
    FlowCollector<List<NormalScene>> {
    override suspend fun emit(value: List<NormalScene>) {
        L.i(
            "SceneSortViewModel",
            "normalList on collect, normalList size: ${value.size}"
        )
        // Each scene is mapped with the ids currently held in chooseList, and that id list is
        // rebuilt for every scene in the emitted list.
        viewModel._normalSceneChooseItemList.emit(value.map {
            it.mapToNormalSceneChooseItem(
                viewModel.chooseList.map { sceneIdName -> sceneIdName.first }
            )
        })
    }
}
