/*
 * Listens for dp reports from a group device and turns them into a success result for one scene
 * action. Each report for the matching group adds dp ids to sucDpIdSet, which keeps them across
 * calls. Once that set covers every key of the action's executor property, the shared timer is
 * cancelled and the action result is marked successful. A copy of the results is then sent
 * downstream and the channel is closed.
 */
package com.calverex.smart.scene.execute

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.execute.model.ActionExecuteResult
import com.calverex.smart.scene.execute.model.ActionExecuteStatus
import com.calverex.smart.scene.execute.model.ExecuteScene
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.sdk.bean.GroupBean
import java.util.Timer
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.onFailure

/**
 * Group dp update listener: once every dp of the action's executor property has been reported,
 * marks the action as succeeded, emits the results and closes the flow.
 */
internal class MonitorGroupChangeCallback(
    private val producerScope: ProducerScope<List<ActionExecuteResult>>,
    private val batchNo: Int,
    private val groupDevice: Ref.ObjectRef<GroupBean>,
    private val action: SceneAction,
    private val sucDpIdSet: MutableSet<String>,
    private val timer: Timer,
    private val scene: ExecuteScene,
    private val initialActionResults: MutableList<ActionExecuteResult>,
    private val actionResult: ActionExecuteResult,
    private val isSceneExecuteSuc: AtomicBoolean,
    private val updatedActionExecuteResults: MutableSet<String>,
) : (Long, String?) -> Unit {

    override fun invoke(groupId: Long, dpStr: String?) {
        L.i("ExecuteScene.execute", "onDpUpdate, groupId: $groupId, dpStr: $dpStr")
        // Reports that arrive after the channel is closed, by an earlier success here or by
        // cancellation of the producer, are logged and dropped, so this listener sends at most one
        // result.
        if (producerScope.channel.isClosedForSend) {
            L.w("ExecuteScene.execute", "groupId{batchNo: $batchNo}: ${groupDevice.element.id} groupListener already complete.")
            return
        }
        if (dpStr != null && groupId == groupDevice.element.id) {
            if (action.executorProperty != null) {
                // Only ids that dpCmdExecuteSucSet derives from this report are added, so the dps
                // may arrive spread over several reports.
                val dpIds = dpCmdExecuteSucSet(dpStr, action.executorProperty!!)
                if (dpIds.isNotEmpty()) {
                    sucDpIdSet.addAll(dpIds)
                }
            }
            // Example: keys {"1","2"}; a report giving {"1"} waits, and a later one giving {"2"}
            // makes the set {"1","2"} and completes the action.
            if (sucDpIdSet.containsAll(action.executorProperty.keys)) {
                // Cancelling the timer first stops a scheduled timeout task from later marking
                // this action as timed out.
                timer.cancel()
                val newActionResult = scene.updateInitialActionResult(
                    initialActionResults,
                    actionResult,
                    batchNo,
                    ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS,
                    isSceneExecuteSuc,
                    updatedActionExecuteResults
                )
                L.i("ExecuteScene.execute", "groupId{batchNo: $batchNo}: $groupId GroupChangeFlow send new data.")
                // map builds a new list, so the receiver gets a snapshot of the results; trySend
                // never suspends, and a failed send is only logged.
                producerScope.trySend(initialActionResults.map { it })
                    .onFailure { t ->
                        L.e("ExecuteScene.execute", "group{batchNo: $batchNo}: ${groupDevice.element.id} Downstream has been cancelled or failed, t: ${t?.message}")
                    }
                ExecuteAnalysisUtil.analysisActionExecuteResult(scene.sceneId, newActionResult.action, !scene.gwId.isNullOrEmpty(), newActionResult.executeStatus)
                L.e("ExecuteScene.execute", "groupId{batchNo: $batchNo}: $groupId GroupListener complete.")
                // Closing ends the flow normally and makes the check above drop any later reports.
                producerScope.channel.close()
            }
        }
    }
}
