/*
 * Rebuilds the view model's chooseList from each emitted choose-item list, then pushes the new
 * selection count to _chooseSize.
 */
package com.calverex.smart.scene.home.sort

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.model.manage.NormalSceneChooseItem
import kotlinx.coroutines.flow.FlowCollector

class ChooseListCollector(private val viewModel: SceneSortViewModel) :
    FlowCollector<List<NormalSceneChooseItem>> {
    override suspend fun emit(value: List<NormalSceneChooseItem>) {
        viewModel.chooseList.clear()
        // Only checked items are kept, as id-to-name pairs, and a null name is stored as an empty
        // string. The clear above makes the list match the latest emission.
        viewModel.chooseList.addAll(value.filter { it.checked }.map {
            it.id to (it.name ?: "")
        })
        L.i(
            "SceneSortViewModel",
            "normalSceneChooseItemList on collect, choose size: ${viewModel.chooseList.size}"
        )
        viewModel._chooseSize.trySend(viewModel.chooseList.size)
    }
}
