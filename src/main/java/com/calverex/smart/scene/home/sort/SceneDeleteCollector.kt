/*
 * Handles the outcome of deleting one scene. On success it reports the scene through
 * deleteSendTianYanEvent and removes the matching entry from _normalList, and every result goes to
 * _deleteResult.
 */
package com.calverex.smart.scene.home.sort

import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.succeeded
import kotlinx.coroutines.flow.FlowCollector

class SceneDeleteCollector(
    private val viewModel: SceneSortViewModel,
    private val normalScene: NormalScene,
    private val sceneId: String
) : FlowCollector<Result<Boolean>> {
    override suspend fun emit(value: Result<Boolean>) {
        if (value.succeeded) {
            viewModel.deleteSendTianYanEvent(normalScene)
            val find = viewModel._normalList.value.find { it.id == sceneId }
            // When no scene with sceneId is left in the list, nothing is emitted and listChanged
            // stays as it was.
            if (find != null) {
                viewModel._normalList.emit(viewModel._normalList.value.toMutableList().apply {
                    remove(find)
                })
                viewModel.listChanged = true
            }
        }
        viewModel._deleteResult.trySend(value)
    }
}
