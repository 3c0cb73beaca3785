/*
 * Runs when a device batch runs out of time. Every action still in timeoutActions is marked timed
 * out through the scene and reported to analytics. One copy of the full result list is then sent
 * downstream, and the producer scope is cancelled with a TIMEOUT cause.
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

internal class BatchDeviceTimeoutTask(
    private val timer: Timer,
    private val timeoutActions: List<ActionExecuteResult>,
    private val batchNo: Int,
    private val callbackFlow: ProducerScope<List<ActionExecuteResult>>,
    private val initialActionResults: MutableList<ActionExecuteResult>,
    private val scene: ExecuteScene,
    private val isSceneExecuteSuc: AtomicBoolean,
    private val updatedActionExecuteResults: MutableSet<String>
) : TimerTask() {

    override fun run() {
        // Cancelling the timer first keeps it from running anything else; this run still finishes.
        timer.cancel()

        // With an empty list nothing is sent, but the flow is still cancelled below.
        if (timeoutActions.isNotEmpty()) {
            timeoutActions.forEach {
                val newActionResult: ActionExecuteResult = scene.updateInitialActionResult(
                    initialActionResults, it, batchNo, ActionExecuteStatus.EXECUTE_ACTION_RESULT_TIME_OUT, isSceneExecuteSuc, updatedActionExecuteResults
                )

                ExecuteAnalysisUtil.analysisActionExecuteResult(
                    scene.sceneId,
                    newActionResult.action,
                    !scene.gwId.isNullOrEmpty(),
                    newActionResult.executeStatus,
                )
            }

            L.i(TAG, "batchDevice{batchNo: $batchNo} batchDeviceChangeFlow send timeout data.")
            // Sending a new list keeps the snapshot apart from later changes. A failed send is
            // only logged.
            val result = callbackFlow.trySend(initialActionResults.map { it })
            if (result.isFailure) {
                L.e(TAG, "batchDevice{batchNo: $batchNo} Downstream has been cancelled or failed on timeout data, t: ${result.exceptionOrNull()?.message}")
            }
        }

        // This cancellation happens on every run, whether or not anything was sent. Unlike the dp
        // listener's normal close, it ends the producer with a TIMEOUT cancellation.
        callbackFlow.cancel(CancellationException("TIMEOUT", null))
    }

    private companion object {
        const val TAG = "ExecuteScene.execute"
    }
}
