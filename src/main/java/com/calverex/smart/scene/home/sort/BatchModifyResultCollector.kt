/*
 * Forwards each batch room-modification result to _modifyRoomResult. It sets listChanged first
 * only when the result is a success carrying true, so failures and false leave the flag alone.
 */
package com.calverex.smart.scene.home.sort

import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.successOr
import kotlinx.coroutines.flow.FlowCollector

class BatchModifyResultCollector(private val viewModel: SceneSortViewModel) :
    FlowCollector<Result<Boolean>> {
    override suspend fun emit(value: Result<Boolean>) {
        if (value.successOr(false)) {
            viewModel.listChanged = true
        }
        viewModel._modifyRoomResult.trySend(value)
    }
}
