/*
 * Handles the outcome of a batch scene delete for SceneSortViewModel. It updates the shared list
 * state on success and always forwards the result.
 */
package com.calverex.smart.scene.home.sort

import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.succeeded
import kotlinx.coroutines.flow.FlowCollector

class BatchDeleteCollector(
    private val finalDelBatchScene: List<NormalScene>,
    private val viewModel: SceneSortViewModel
) : FlowCollector<Result<Boolean>> {
    override suspend fun emit(value: Result<Boolean>) {
        if (value.succeeded) {
            finalDelBatchScene.forEach {
                viewModel.deleteSendTianYanEvent(it)
            }
            // A copy is emitted instead of changing the current value in place. removeAll drops
            // every element that equals any of the deleted scenes.
            viewModel._normalList.emit(viewModel._normalList.value.toMutableList().apply {
                removeAll(finalDelBatchScene)
            })
            viewModel.listChanged = true
        }
        viewModel._batchDeleteResult.trySend(value)
    }
}
