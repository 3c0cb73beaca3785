/*
 * Ends the smart guardian Mqtt802 wait when the timer fires before a result arrives. run follows
 * the same order as the Mqtt400 timeout: stop the timer, mark the result timed out, send a
 * snapshot, record the outcome for analysis, then cancel the producer.
 */
package com.calverex.smart.scene.execute

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.execute.model.ActionExecuteResult
import com.calverex.smart.scene.execute.model.ActionExecuteStatus
import com.calverex.smart.scene.execute.model.ExecuteScene
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.onFailure

/**
 * Fires when the smart guardian Mqtt802 result did not arrive in time: marks the action as timed out,
 * emits the results and cancels the flow.
 */
class Mqtt802TimeoutTask(
    private val timer: Timer,
    private val scene: ExecuteScene,
    private val initialActionResults: MutableList<ActionExecuteResult>,
    private val actionResult: ActionExecuteResult,
    private val batchNo: Int,
    private val isSceneExecuteSuc: AtomicBoolean,
    private val updatedActionExecuteResults: MutableSet<String>,
    private val producerScope: ProducerScope<List<ActionExecuteResult>>,
) : TimerTask() {

    override fun run() {
        // Cancelling from within the task makes this the last task the timer runs, so no other
        // timeout on it can fire afterwards.
        timer.cancel()
        val newActionResult = scene.updateInitialActionResult(
            initialActionResults,
            actionResult,
            batchNo,
            ActionExecuteStatus.EXECUTE_ACTION_RESULT_TIME_OUT,
            isSceneExecuteSuc,
            updatedActionExecuteResults
        )
        L.i("ExecuteScene.execute", "smartGuardian{batchNo: $batchNo} Mqtt802Flow send timeout data.")
        // The copy made by map is sent without suspending, which the timer thread requires; a
        // closed or cancelled downstream only causes a log entry.
        producerScope.trySend(initialActionResults.map { it })
            .onFailure { t -> L.e("ExecuteScene.execute", "smartGuardian{batchNo: $batchNo} Downstream has been cancelled or failed on timeout data, t: ${t?.message}") }
        ExecuteAnalysisUtil.analysisActionExecuteResult(scene.sceneId, newActionResult.action, !scene.gwId.isNullOrEmpty(), newActionResult.executeStatus)
        // The cancellation comes last so the timed-out results are already queued when the
        // producer stops.
        producerScope.cancel(CancellationException("TIMEOUT", null))
    }
}
