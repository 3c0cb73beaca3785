/*
 * Collects a scene deletion result. When deletion succeeded and the flag asks for it, it reports
 * the deleted scene through deleteSendTianYanEvent, then forwards every result, success or
 * failure, to _deleteResult.
 */
package com.calverex.smart.scene.construct.detail

import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.succeeded
import kotlinx.coroutines.flow.FlowCollector

internal class DeleteSceneResultCollector(
    private val isNeedTianYanEvent: Boolean,
    private val viewModel: NormalSceneDetailViewModel,
    private val deleteScene: NormalScene
) : FlowCollector<Result<Boolean>> {
    override suspend fun emit(result: Result<Boolean>) {
        if (result.succeeded) {
            if (isNeedTianYanEvent) {
                viewModel.deleteSendTianYanEvent(deleteScene)
            }
        }
        viewModel._deleteResult.emit(result)
    }
}
