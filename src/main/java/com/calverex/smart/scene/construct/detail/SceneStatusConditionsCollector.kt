/*
 * Collects status-condition results and publishes only their condition list to the view model's
 * _statusConditions, after logging each result's data as JSON.
 */
package com.calverex.smart.scene.construct.detail

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.model.StatusConditions
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.getData
import kotlinx.coroutines.flow.FlowCollector

internal class SceneStatusConditionsCollector(private val viewModel: NormalSceneDetailViewModel,
) : FlowCollector<Result<StatusConditions<SceneCondition>>> {
    override suspend fun emit(it: Result<StatusConditions<SceneCondition>>) {
        L.i("EditScene",
            "loadEditStatusConditionsUseCase on collect, it.data: " + JSON.toJSONString(it.getData()))
        // When getData() gives null, the safe call emits null, so subscribers must accept a
        // missing list.
        viewModel._statusConditions.emit(it.getData()?.conditions)
    }
}
