/*
 * Handles the case where no Mqtt400 result for an action arrived before the timer fired. run marks
 * the action result as timed out through updateInitialActionResult, sends a copy of the results
 * downstream and records the outcome for analysis. Only then does it cancel the producer, so the
 * timeout result is emitted before the flow ends.
 */
package com.calverex.smart.scene.execute

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.execute.model.ActionExecuteResult
import com.calverex.smart.scene.execute.model.ActionExecuteStatus
import com.calverex.smart.scene.execute.model.ExecuteScene
import com.calverex.smart.scene.model.action.SceneAction
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.onFailure

/**
 * Fires when the Mqtt400 result of an action did not arrive in time: marks the action as timed out,
 * emits the results and cancels the flow.
 */
class Mqtt400TimeoutTask(
    private val timer: Timer,
    private val scene: ExecuteScene,
    private val initialActionResults: MutableList<ActionExecuteResult>,
    private val actionResult: ActionExecuteResult,
    private val batchNo: Int,
    private val isSceneExecuteSuc: AtomicBoolean,
    private val updatedActionExecuteResults: MutableSet<String>,
    private val action: SceneAction,
    private val producerScope: ProducerScope<List<ActionExecuteResult>>,
) : TimerTask() {

    override fun run() {
        // Timer.cancel called from inside a running task lets this run finish but drops any other
        // task still scheduled on the same timer.
        timer.cancel()
        val newActionResult = scene.updateInitialActionResult(
            initialActionResults,
            actionResult,
            batchNo,
            ActionExecuteStatus.EXECUTE_ACTION_RESULT_TIME_OUT,
            isSceneExecuteSuc,
            updatedActionExecuteResults
        )
        L.i("ExecuteScene.execute", "${action.actionExecutor}Action{batchNo: $batchNo} actionId:${action.id} Mqtt400Flow send timeout data.")
        // run executes on the timer's thread, not in a coroutine, so the non-suspending trySend is
        // used; a failed send is only logged.
        producerScope.trySend(initialActionResults.map { it })
            .onFailure { t ->
                L.e("ExecuteScene.execute", "${action.actionExecutor}Action{batchNo: $batchNo} actionId:${action.id} Downstream has been cancelled or failed on timeout data, t: ${t?.message}")
            }
        ExecuteAnalysisUtil.analysisActionExecuteResult(scene.sceneId, newActionResult.action, !scene.gwId.isNullOrEmpty(), newActionResult.executeStatus)
        // Cancelling with the TIMEOUT message ends the producer as cancelled, unlike the normal
        // close the group listener uses on success.
        producerScope.cancel(CancellationException("TIMEOUT", null))
    }

}
