/*
 * Turns device data-point reports into per-action success results for one batch of scene
 * execution, and pushes them to a callback flow. Succeeded dp ids build up per device in
 * devId2SucDpIdsMap across reports. Each report can complete more of the device's loading actions,
 * which are marked successful through the scene, and then a copy of all results is sent. Once
 * every batch action is complete, the timer is cancelled and the channel closed.
 */
package com.calverex.smart.scene.execute

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.execute.model.ActionExecuteResult
import com.calverex.smart.scene.execute.model.ActionExecuteStatus
import com.calverex.smart.scene.execute.model.ExecuteScene
import com.calverex.smart.sdk.api.IDevListener
import java.util.Timer
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.channels.ProducerScope

internal class BatchDeviceDpListener(
    private val callbackFlow: ProducerScope<List<ActionExecuteResult>>,
    private val batchNo: Int,
    private val actionId2DevMap: Map<String, String>,
    private val devId2SucDpIdsMap: MutableMap<String, MutableSet<String>>,
    private val initialActionResults: MutableList<ActionExecuteResult>,
    private val completeActionResults: MutableSet<String>,
    private val batchActionResults: List<ActionExecuteResult>,
    private val timer: Timer,
    private val actionId2ActionResultMap: MutableMap<String, ActionExecuteResult>,
    private val timeoutActions: MutableList<ActionExecuteResult>,
    private val scene: ExecuteScene,
    private val isSceneExecuteSuc: AtomicBoolean,
    private val updatedActionExecuteResults: MutableSet<String>,
) : IDevListener {

    override fun onDpUpdate(devId: String?, dpStr: String?) {
        L.i(TAG, "onDpUpdate, devId: $devId, dpStr: $dpStr")
        // After the batch was closed below or cancelled by a timeout, late reports must neither
        // change shared state nor send again.
        if (callbackFlow.channel.isClosedForSend) {
            L.w(TAG, "batchDevice{batchNo: $batchNo} GlobalDevListener already complete.")
            return
        }
        if (!actionId2DevMap.values.contains(devId) || dpStr == null) return

        // 已经执行成功的dp
        val curDevSucDpIds = devId2SucDpIdsMap[devId]?.toMutableSet() ?: mutableSetOf()
        // 针对当前devId的多个action(actionResult), 仅有部分成功, 多次dpCmdExecuteSucSet返回的产物聚合成为完整的action是否成功
        val sucActionExecuteResults = actionId2DevMap.filterValues { it == devId }.filter { actionId2DevEntry: Map.Entry<String, String> ->
            val executorProperty = actionId2ActionResultMap[actionId2DevEntry.key]?.action?.executorProperty ?: return@filter true
            // An action with no result entry or no executorProperty already passed the filter as
            // succeeded. For the rest, ask dpCmdExecuteSucSet which dp ids this report yields for
            // the action's properties.
            val sucDpIds = dpCmdExecuteSucSet(dpStr, executorProperty)
            if (sucDpIds.isNotEmpty()) {
                // curDevSucDpIds is one copy reused for every action of this device, so ids
                // gathered for one action also count toward the next.
                curDevSucDpIds.addAll(sucDpIds)
                devId2SucDpIdsMap[devId!!] = curDevSucDpIds
            }

            /**
             * 取出当前设备命令下需要执行的全部dp
             */
            val toExecuteDpIds = if (executorProperty.containsKey("dpId")) {
                (executorProperty["dpId"])?.let { setOf(it.toString()) } ?: emptySet<String>()
            } else {
                // Without a dpId key, every property key is a required dp id. With one, only that
                // id is required, and a null value requires none.
                executorProperty.keys
            }

            L.d(TAG, "toExecuteDpIds: $toExecuteDpIds")
            val isAllSuc = devId2SucDpIdsMap[devId!!]?.containsAll(toExecuteDpIds) == true
            // The cumulative set must cover all required ids, and this report must add ids that
            // all belong to the action. Example: required {1,2}. A report giving {1} leaves the
            // cumulative set at {1}, so false. A later report giving {2} makes it {1,2}, and {2}
            // is within {1,2}, so true. Had that report given {2,3}, the action would stay
            // unmarked.
            val isSceneSuc = isAllSuc && sucDpIds.isNotEmpty() && toExecuteDpIds.containsAll(sucDpIds)
            L.d(TAG, "actionId{batchNo: $batchNo, devId: $devId}: ${actionId2DevEntry.key} execute suc? $isSceneSuc")
            return@filter isSceneSuc
        }.mapNotNull {
            // Actions without a result entry drop out here, so they are never marked.
            actionId2ActionResultMap[it.key]
        }.filter {
            // Only actions still loading are marked, so an already finished action is not reported
            // twice.
            val needMarkSuc = it.executeStatus == ActionExecuteStatus.EXECUTE_ACTION_RESULT_LOADING
            if (needMarkSuc) {
                L.i(TAG, "actionId{batchNo: $batchNo, devId: $devId}: ${it.action.id} will be mark EXECUTE_ACTION_RESULT_SUCCESS.")
            }
            return@filter needMarkSuc
        }

        if (sucActionExecuteResults.isNotEmpty()) {
            sucActionExecuteResults.forEach {
                timeoutActions.remove(it)

                // The returned result replaces the stale map entry, so later reports see its new
                // status and skip it at the loading check.
                val newActionResult: ActionExecuteResult = scene.updateInitialActionResult(
                    initialActionResults, it, batchNo, ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS, isSceneExecuteSuc, updatedActionExecuteResults
                )

                actionId2ActionResultMap[it.action.id] = newActionResult
                // completeActionResults holds ids in a set, so marking the same action again
                // cannot inflate the completion count below.
                completeActionResults.add(it.action.id)

                ExecuteAnalysisUtil.analysisActionExecuteResult(
                    scene.sceneId,
                    newActionResult.action,
                    !scene.gwId.isNullOrEmpty(),
                    newActionResult.executeStatus,
                )
            }

            L.i(TAG, "batchDevice{batchNo: $batchNo} batchDeviceChangeFlow send new data.")
            // map { it } sends a new list, so later changes to initialActionResults do not alter
            // what downstream received. A failed send is only logged.
            val result = callbackFlow.trySend(initialActionResults.map { it })
            if (result.isFailure) {
                L.e(TAG, "batchDevice{batchNo: $batchNo} Downstream has been cancelled or failed, t: ${result.exceptionOrNull()?.message}")
            }
        }

        // Completion is judged by count. Cancelling the timer keeps its scheduled task from
        // running, and closing the channel ends the flow normally.
        if (completeActionResults.size == batchActionResults.size) {
            L.e(TAG, "batchDevice{batchNo: $batchNo} GlobalDevListener complete.")
            timer.cancel()
            callbackFlow.channel.close()
        }
    }

    override fun onRemoved(devId: String?) { }

    override fun onStatusChanged(devId: String?, online: Boolean) { }

    override fun onNetworkStatusChanged(devId: String?, status: Boolean) { }

    override fun onDevInfoUpdate(devId: String?) { }

    private companion object {
        const val TAG = "ExecuteScene.execute"
    }
}
