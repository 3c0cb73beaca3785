/*
 * Handles the timeout of a single group action. When the timer fires, the action is marked timed
 * out through the scene and a copy of all results is sent downstream. The timed-out action is then
 * reported to analytics and the producer scope is cancelled with a TIMEOUT cause.
 */
package com.calverex.smart.scene.execute

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.execute.model.ActionExecuteResult
import com.calverex.smart.scene.execute.model.ActionExecuteStatus
import com.calverex.smart.scene.execute.model.ExecuteScene
import com.calverex.smart.sdk.bean.GroupBean
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ProducerScope

/**
 * 仅处理组场景执行超时逻辑
 */
internal class GroupTimeoutTask(
    private val timer: Timer,
    private val scene: ExecuteScene,
    private val initialActionResults: MutableList<ActionExecuteResult>,
    private val actionResult: ActionExecuteResult,
    private val batchNo: Int,
    private val isSceneExecuteSuc: AtomicBoolean,
    private val updatedActionExecuteResults: MutableSet<String>,
    private val groupDevice: Ref.ObjectRef<GroupBean>,
    private val callbackFlow: ProducerScope<List<ActionExecuteResult>>,
) : TimerTask() {

    override fun run() {
        // Stops the timer so nothing else scheduled on it runs after the timeout.
        timer.cancel()

        // This task checks no current status before asking the scene to mark the action timed out.
        val newActionResult: ActionExecuteResult = scene.updateInitialActionResult(
            initialActionResults, actionResult, batchNo, ActionExecuteStatus.EXECUTE_ACTION_RESULT_TIME_OUT, isSceneExecuteSuc, updatedActionExecuteResults
        )

        // groupDevice is a mutable reference, so the logged id is whatever group it holds when the
        // timer fires.
        L.i(TAG, "group{batchNo: $batchNo}: ${groupDevice.element.id} GroupChangeFlow send timeout data.")
        // A new list is sent so the snapshot is apart from later changes. A failed send is only
        // logged and does not skip the steps below.
        val result = callbackFlow.trySend(initialActionResults.map { it })
        if (result.isFailure) {
            L.e(TAG, "group{batchNo: $batchNo}: ${groupDevice.element.id} Downstream has been cancelled or failed on timeout data, t: ${result.exceptionOrNull()?.message}")
        }

        ExecuteAnalysisUtil.analysisActionExecuteResult(
            scene.sceneId,
            newActionResult.action,
            !scene.gwId.isNullOrEmpty(),
            newActionResult.executeStatus,
        )

        // The producer is cancelled even if the send failed, so the flow always ends here with the
        // TIMEOUT cause.
        callbackFlow.cancel(CancellationException("TIMEOUT", null))
    }

    private companion object {
        const val TAG = "ExecuteScene.execute"
    }
}
