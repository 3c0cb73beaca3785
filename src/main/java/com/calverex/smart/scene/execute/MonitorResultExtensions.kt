/*
 * Tracks the result of every non-deleted action of an executing scene as a Flow of snapshots of
 * one shared result list. Each action starts as loading. The actions are split into batches at
 * each delay action. The actions inside a batch are watched concurrently by per-category flows:
 * device, group, smart-guardian and AI/energy flows listen for device, group or MQTT events and
 * also use a timer, while other actions succeed at once. The batches and delay flows are chained
 * in list order. All flows write into the same list through updateInitialActionResult, which also
 * reports the scene outcome once every non-delay action has a result.
 */
package com.calverex.smart.scene.execute

import android.util.SparseArray
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.mqtt.IThingMqttChannel
import com.calverex.smart.android.mqtt.IThingMqttRetainChannelListener
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.scene.execute.model.ActionExecuteResult
import com.calverex.smart.scene.execute.model.ActionExecuteStatus
import com.calverex.smart.scene.execute.model.ExecuteScene
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.deviceTypeActionArray
import com.calverex.smart.sdk.api.IDevListener
import com.calverex.smart.utils.NumberUtils
import java.util.Collections
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.DEFAULT_CONCURRENCY
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flattenConcat
import kotlinx.coroutines.flow.flattenMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

/**
 * Timeout for AI action monitoring, in milliseconds (20 000 ms = 20 s).
 */
const val AI_ACTION_MONITOR_TIMEOUT_MILLIS = 20000L
/**
 * Key in an action's executorProperty whose value, read as a string, is the single dp id that a
 * step action targets; when present, only that dp id has to be reported, not every property key.
 */
const val DP_STEP_DP_ID_KEY = "dpId"
/**
 * General monitoring timeout, in milliseconds (10 000 ms = 10 s).
 */
const val MONITOR_TIMEOUT_MILLIS = 10000L

/**
 * One process-wide lock used by synchronizedGet and synchronizedSet, so list reads and writes
 * through those helpers are serialised across every scene and list, not per list.
 */
val lock = ReentrantLock()

/**
 * 监听动作是否执行成功
 * 按延时动作拆分成 batch，每批次内的动作并发执行，批次之间按顺序执行。
 */
fun ExecuteScene.monitorResult(): Flow<List<ActionExecuteResult>> {
    // 场景执行结果标记
    val isSceneExecuteSuc = AtomicBoolean(false)

    // 执行完成的动作id
    val updatedActionExecuteResults = Collections.synchronizedSet(LinkedHashSet<String>())

    // 执行中的动作排除设备已删除的动作
    val doingActions = actions.filter { !it.isDevDelMark }

    // 初始状态（所有操作转换成：等待执行）
    val initActionExecuteResults: MutableList<ActionExecuteResult> =
        doingActions.map { ActionExecuteResult(false, it, ActionExecuteStatus.EXECUTE_ACTION_RESULT_LOADING) }
            .toMutableList()

    // 1.初始状态 flow (对应所有动作等待下发wait)
    val initialStateFlow = getInitialStateFlow(initActionExecuteResults)

    // 按类别存储：1.设备动作，2.组动作，3.智能警戒，4.ai动作，5.能量动作，6.其它动作，7.延时动作
    val arrayCapacity = 10
    // Each SparseArray maps a batch number to that batch's actions of one category, keyed by
    // action id; preDeal fills all seven, and the loop below reads them by batch number.
    val deviceActionResultArray = SparseArray<Map<String, ActionExecuteResult>>(arrayCapacity)
    val groupActionResultArray = SparseArray<Map<String, ActionExecuteResult>>(arrayCapacity)
    val smartGuardianResultArray = SparseArray<Map<String, ActionExecuteResult>>(1)
    val aiActionResultArray = SparseArray<Map<String, ActionExecuteResult>>(arrayCapacity)
    val energyActionResultArray = SparseArray<Map<String, ActionExecuteResult>>(arrayCapacity)
    val otherResultArray = SparseArray<Map<String, ActionExecuteResult>>(arrayCapacity)
    val delayActionResultArray = SparseArray<Map<String, ActionExecuteResult>>(arrayCapacity)

    // 1）转为 Map 格式（key: actionId，更快速能根据 id 找到对应 map 项）
    // 2）交叉存储到上面的 Array 数组中，索引即 batchNo
    val firstIsDelay = preDeal(
        initActionExecuteResults,
        deviceActionResultArray, groupActionResultArray, smartGuardianResultArray,
        aiActionResultArray, energyActionResultArray, otherResultArray, delayActionResultArray
    )
    // One entry per batch number, holding that batch's combined flow (or an empty flow), so the
    // concatenation step can look batches up by index.
    val mergeFlows: MutableList<Flow<List<ActionExecuteResult>>> = arrayListOf()
    // The final ordered sequence: the initial snapshot first, then batches and delays interleaved
    // in scene order.
    val concatFlows: MutableList<Flow<List<ActionExecuteResult>>> = arrayListOf()
    // One flow per delay action, in scene order; index k is the delay that closes batch k.
    val delayFlows: MutableList<Flow<List<ActionExecuteResult>>> = arrayListOf()

    // 支持并发间的延时
    val totalBatch = delayActionResultArray.size()
    // Batch count used for the log line. A leading delay opens a batch holding only itself, so it
    // is not counted. For example, [D1, A, D2, B] gives 2 delays and 2 batches, while [A, D1, B]
    // gives 1 delay and 2 batches.
    val maxBatchNo = if (firstIsDelay) totalBatch else totalBatch + 1
    L.i("ExecuteScene.execute", "total batch count: $maxBatchNo")
    // n delays split the actions into n + 1 batches, so the range is inclusive; an action's batch
    // number equals the count of delays before it. For example, [A, D1, B] puts A in batch 0 and B
    // in batch 1.
    for (batchNo in 0..totalBatch) {
        val batchFlows: MutableList<Flow<List<ActionExecuteResult>>> = arrayListOf()
        L.i("ExecuteScene.execute", "tidy mergeFlows now, batchNo: $batchNo")

        // 1.设备动作
        val devActionResultMap = deviceActionResultArray[batchNo]
        // All device actions of a batch share one flow with one global device listener, while
        // group, guardian, AI, energy and other actions each get a flow of their own.
        if (devActionResultMap != null) {
            val batchDevChangeFlow =
                batchMonitorDeviceChangeFlow(
                    scene = this,
                    batchNo = batchNo,
                    batchActionResults = devActionResultMap.values.toList(),
                    actionId2ActionResultMap = devActionResultMap.toMutableMap(),
                    initialActionResults = initActionExecuteResults,
                    isSceneExecuteSuc = isSceneExecuteSuc,
                    updatedActionExecuteResults = updatedActionExecuteResults
                )
            L.d("ExecuteScene.execute","batchNo: $batchNo, add batchDevChangeFlow")
            batchFlows.add(batchDevChangeFlow)
        }

        // 2.设备组动作
        groupActionResultArray[batchNo]?.values?.toList()?.forEachIndexed { index, actionResult ->
            val groupChangeFlow =
                monitorGroupChangeFlow(
                    this,
                    batchNo,
                    actionResult,
                    initActionExecuteResults,
                    isSceneExecuteSuc,
                    updatedActionExecuteResults
                )
            // Each group action gets its own flow because each registers a listener for its own
            // group id.
            L.d("ExecuteScene.execute","batchNo: $batchNo, add groupChangeFlow_${index}")
            batchFlows.add(groupChangeFlow)
        }

        // 3.智能警戒动作
        smartGuardianResultArray[batchNo]?.values?.toList()?.forEachIndexed { index, actionResult ->
            val mqtt802Flow =
                monitorMqtt802Flow(
                    this,
                    batchNo,
                    actionResult,
                    initActionExecuteResults,
                    isSceneExecuteSuc,
                    updatedActionExecuteResults
                )
            L.d("ExecuteScene.execute","batchNo: $batchNo, add mqtt802Flow_${index}")
            batchFlows.add(mqtt802Flow)
        }

        // 4.ai动作
        aiActionResultArray[batchNo]?.values?.toList()?.forEachIndexed { index, actionResult ->
            val mqtt400AIFlow =
                monitorMqtt400Flow(
                    this,
                    batchNo,
                    actionResult,
                    initActionExecuteResults,
                    isSceneExecuteSuc,
                    updatedActionExecuteResults
                )
            L.d("ExecuteScene.execute","batchNo: $batchNo, add mqtt400Flow_${index}")
            batchFlows.add(mqtt400AIFlow)
        }

        // 5.能量动作
        energyActionResultArray[batchNo]?.values?.toList()?.forEachIndexed { index, actionResult ->
            val mqtt400EnergyFlow =
                monitorMqtt400Flow(
                    this,
                    batchNo,
                    actionResult,
                    initActionExecuteResults,
                    isSceneExecuteSuc,
                    updatedActionExecuteResults
                )
            L.d("ExecuteScene.execute","batchNo: $batchNo, add mqtt400Flow_${index}")
            batchFlows.add(mqtt400EnergyFlow)
        }

        // 6.其它动作
        otherResultArray[batchNo]?.values?.toList()?.forEachIndexed { index, actionResult ->
            val otherFlow =
                otherFlow(
                    this,
                    batchNo,
                    actionResult,
                    initActionExecuteResults,
                    isSceneExecuteSuc,
                    updatedActionExecuteResults
                )
            L.d("ExecuteScene.execute","batchNo: $batchNo, add otherFlow_${index}")
            batchFlows.add(otherFlow)
        }

        // 7.延时动作
        delayActionResultArray[batchNo]?.values?.toList()?.forEach {
            // Delay flows are kept out of batchFlows, so a delay never runs concurrently with the
            // actions of its own batch; it is placed between batches later.
            val delayFlow = delayFlow(batchNo, it, initActionExecuteResults)
            L.d("ExecuteScene.execute","batchNo: $batchNo, add delayFlow")
            delayFlows.add(delayFlow)
        }

        // 8.整理本批次的 Flow，多个 Flow 合并为一个并发 Flow
        if (batchFlows.size > 1) {
            // 动作间并发
            val flows =
                flowOf(*batchFlows.toTypedArray()).flattenMerge(batchFlows.size.coerceAtMost(DEFAULT_CONCURRENCY))
            mergeFlows.add(flows)
            L.d("ExecuteScene.execute","batchNo: $batchNo, tidy ${batchFlows.size} flows into mergedFlows.")
        } else if (batchFlows.size == 1) {
            // A single flow needs no merge operator and is added as it is.
            mergeFlows.addAll(batchFlows)
            L.d("ExecuteScene.execute","batchNo: $batchNo, tidy 1 flows into mergedFlows.")
        } else {
            // A batch holding only a delay adds an empty flow to mergeFlows, so mergeFlows indices
            // equal batchNo. The pairing below relies on that. For example, with
            // [D1, A, D2, B], mergeFlows is [empty, m(A), m(B)] and the delays are [D1, D2].
            L.e("ExecuteScene.execute","batchNo: $batchNo no batchFlowList need tidy!")
            mergeFlows.add(emptyFlow())
        }
    }

    // concatFlow 一般包含：初始化 Flow、延时 Flow、mergeFlow
    // 1.初始状态
    concatFlows.add(initialStateFlow)
    // Without delays the only batch is batch 0, so the sequence is just the initial snapshot
    // followed by mergeFlows[0].
    if (delayFlows.isEmpty()) {
        // 无延时的情况，直接拼接 flow，无需考虑顺序
        mergeFlows.getOrNull(0)?.let {
            concatFlows.add(it)
            L.d("ExecuteScene.execute","add mergedFlow to concatFlows, index: ${0}")
        }
    } else {
        // 根据第一个动作是否为延时，决定 mergeFlow 和 delayFlow 的拼接顺序
        delayFlows.forEachIndexed { index, delayFlow ->
            if (firstIsDelay) { // 最开始有个延时
                // With a leading delay, delay k comes before batch k + 1, and batch 0 (which holds
                // only the first delay) is skipped. For example, [D1, A, D2, B] becomes D1, m(A),
                // D2, m(B).
                concatFlows.add(delayFlow)
                L.d("ExecuteScene.execute","add delayFlow to concatFlows, index: ${index}")
                mergeFlows.getOrNull(index + 1)?.let {
                    concatFlows.add(it)
                    L.d("ExecuteScene.execute","add mergedFlow to concatFlows, index: ${index + 1}")
                }
            } else {
                // Otherwise batch k runs before delay k, and after the last delay the final batch
                // follows. For example, [A, D1, B] becomes m(A), D1, m(B).
                mergeFlows.getOrNull(index)?.let {
                    concatFlows.add(it)
                    L.d("ExecuteScene.execute","add mergedFlow to concatFlows, index: ${index}")
                }
                // 所有延时都是必须按顺序执行的
                concatFlows.add(delayFlow)
                L.d("ExecuteScene.execute","add delayFlow to concatFlows, index: ${index}")
                if (index == delayFlows.size - 1) { // 最后一个延时，延时回来接一组的并发
                    mergeFlows.getOrNull(index + 1)?.let {
                        concatFlows.add(it)
                        L.d("ExecuteScene.execute","add mergedFlow to concatFlows, index: ${index + 1}")
                    }
                }
            }
        }
    }
    // flattenConcat starts each flow only after the previous one completes. This is why every
    // monitoring flow closes its channel once it has a result or times out: a flow left open would
    // stall all later batches.
    return flowOf(*concatFlows.toTypedArray()).flattenConcat()
}

/**
 * 按类别和批次整理动作，返回第一个动作是否为延时
 */
private fun preDeal(
    initActionExecuteResult: List<ActionExecuteResult>,
    deviceActionResultArray: SparseArray<Map<String, ActionExecuteResult>>,
    groupActionResultArray: SparseArray<Map<String, ActionExecuteResult>>,
    smartGuardianActionResultArray: SparseArray<Map<String, ActionExecuteResult>>,
    aiActionResultArray: SparseArray<Map<String, ActionExecuteResult>>,
    energyActionResultArray: SparseArray<Map<String, ActionExecuteResult>>,
    otherActionResultArray: SparseArray<Map<String, ActionExecuteResult>>,
    delayActionResultArray: SparseArray<Map<String, ActionExecuteResult>>
): Boolean {
    // Becomes true only when the action at index 0 is a delay; the result decides how
    // monitorResult pairs delays with batches.
    var firstIsDelay = false
    // Current batch number, which is the count of delay actions seen so far.
    var delayActionBatchNo = 0
    // The scene order of the list is preserved, and the actionExecutor string alone picks the
    // category. Branches are tested top to bottom, so the first one that matches wins.
    initActionExecuteResult.forEachIndexed { index, actionResult ->
        val action = actionResult.action
        when (action.actionExecutor) {
            "energyDpIssue" -> {
                // Copy-then-store update: the batch's map is copied into a mutable map, the action
                // is put under its id, and the copy is written back. A duplicate id in the same
                // batch replaces the earlier entry.
                val energyActionResultMap =
                    (energyActionResultArray[delayActionBatchNo]?.toMutableMap()
                        ?: mutableMapOf()).apply {
                        // 按 actionId 分类
                        put(action.id, actionResult)
                    }
                energyActionResultArray.put(delayActionBatchNo, energyActionResultMap)
            }

            in deviceTypeActionArray -> {
                // Energy actions are matched by the branch above first, so an energyDpIssue action
                // lands in the energy array even if deviceTypeActionArray were to contain it.
                val devActionResultMap =
                    (deviceActionResultArray[delayActionBatchNo]?.toMutableMap()
                        ?: mutableMapOf<String, ActionExecuteResult>()).apply {
                        // 按 actionId 分类
                        put(action.id, actionResult)
                    }
                deviceActionResultArray.put(delayActionBatchNo, devActionResultMap)
            }

            "deviceGroupDpIssue" -> {
                val groupActionResultMap =
                    (groupActionResultArray[delayActionBatchNo]?.toMutableMap()
                        ?: mutableMapOf<String, ActionExecuteResult>()).apply {
                        // 按 actionId 分类
                        put(action.id, actionResult)
                    }
                groupActionResultArray.put(delayActionBatchNo, groupActionResultMap)
            }

            "delay" -> {
                // Only index 0 can set the flag, and once set it is never reset.
                if (!firstIsDelay) {
                    firstIsDelay = index == 0
                }
                val delayActionResultMap = (
                        delayActionResultArray[delayActionBatchNo]?.toMutableMap()
                            ?: mutableMapOf()).apply {
                    // 按 actionId 分类
                    put(action.id, actionResult)
                }
                // The delay is stored under the current batch number before the counter is
                // incremented, so it closes the batch of the actions that precede it.
                delayActionResultArray.put(delayActionBatchNo, delayActionResultMap)
                // 每个延时动作开启下一批次
                delayActionBatchNo++
            }

            "armedState" -> {
                val smartGuardianActionResultMap =
                    (smartGuardianActionResultArray[delayActionBatchNo]?.toMutableMap()
                        ?: mutableMapOf()).apply {
                        // 按 actionId 分类
                        put(action.id, actionResult)
                    }
                smartGuardianActionResultArray.put(
                    delayActionBatchNo,
                    smartGuardianActionResultMap
                )
            }

            "aiAction" -> {
                val aiActionResultMap =
                    (aiActionResultArray[delayActionBatchNo]?.toMutableMap()
                        ?: mutableMapOf()).apply {
                        // 按 actionId 分类
                        put(action.id, actionResult)
                    }
                aiActionResultArray.put(delayActionBatchNo, aiActionResultMap)
            }

            else -> {
                // 其它动作
                val otherActionResultMap =
                    (otherActionResultArray[delayActionBatchNo]?.toMutableMap()
                        ?: mutableMapOf()).apply {
                        // 按 actionId 分类
                        put(action.id, actionResult)
                    }
                // Unrecognised executors also end up here and are later marked successful without
                // any check.
                otherActionResultArray.put(delayActionBatchNo, otherActionResultMap)
            }
        }
    }
    return firstIsDelay
}

/**
 * 当前 = 初始化状态，所有动作 = 等待执行
 */
private fun getInitialStateFlow(
    initialActionResult: MutableList<ActionExecuteResult>
): Flow<List<ActionExecuteResult>> =
    flow {
        // Emits one copy taken at collection time, so later in-place updates to the shared list do
        // not change this snapshot.
        emit(initialActionResult.toList())
    }

/**
 * 其它动作 flow，直接置为执行成功
 */
private fun otherFlow(
    scene: ExecuteScene,
    batchNo: Int,
    actionResult: ActionExecuteResult,
    initialActionResults: MutableList<ActionExecuteResult>,
    isSceneExecuteSuc: AtomicBoolean,
    updatedActionExecuteResults: MutableSet<String>
): Flow<List<ActionExecuteResult>> =
    flow {
        // No event is awaited: the action is marked successful, and the flow completes right after
        // its single emission.
        val newActionResult =
            scene.updateInitialActionResult(
                initialActionResults = initialActionResults,
                actionResult = actionResult,
                batchNo = batchNo,
                executeStatus = ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS,
                isSceneExecuteSuc = isSceneExecuteSuc,
                updatedActions = updatedActionExecuteResults
            )
        L.i("ExecuteScene.execute", "other{batchNo: $batchNo} otherFlow send data.")
        emit(initialActionResults.toList())
        // Analytics are reported after the snapshot is emitted, using the status returned by
        // updateInitialActionResult.
        ExecuteAnalysisUtil.analysisActionExecuteResult(
            scene.sceneId,
            newActionResult.action,
            !scene.gwId.isNullOrEmpty(),
            newActionResult.executeStatus
        )
    }

/**
 * 延时动作 flow
 */
private fun delayFlow(
    batchNo: Int,
    actionResult: ActionExecuteResult,
    initialActionResults: MutableList<ActionExecuteResult>
): Flow<List<ActionExecuteResult>> =
    flow {
        val action = actionResult.action
        // A missing or non-numeric value counts as 0.
        val minutes = action.executorProperty["minutes"]?.toString()?.toIntOrNull() ?: 0
        val seconds = action.executorProperty["seconds"]?.toString()?.toIntOrNull() ?: 0
        // Total wait in milliseconds. For example, minutes = 1 and seconds = 30 gives (60 + 30) ×
        // 1000 = 90 000 ms; both missing gives 0, and delay(0) returns without suspending.
        val delayTime = ((minutes * 60 + seconds) * 1000).toLong()
        // Stays -1 until the delay action's own entry is found, so entries before it are left
        // alone.
        var startIndex = -1
        // 延时动作之后的动作都标记为延时中
        initialActionResults.forEachIndexed { index, actionExecuteResult ->
            if (actionExecuteResult.action.id == actionResult.action.id) {
                startIndex = index
            }
            // Only entries after the delay's position are rewritten: they become DELAY with
            // underDelay set to true, while the delay entry itself keeps its status. Later
            // monitors keep that underDelay flag when they set the final status.
            if (startIndex in 0 until index) {
                initialActionResults.synchronizedSet(
                    index,
                    ActionExecuteResult(
                        true,
                        actionExecuteResult.action,
                        ActionExecuteStatus.EXECUTE_ACTION_RESULT_DELAY
                    )
                )
            }
        }
        L.i("ExecuteScene.execute", "delay{batchNo: $batchNo} delayFlow send new data.")
        emit(initialActionResults.toList())
        // Suspending here keeps this flow open, so flattenConcat cannot start the next batch until
        // the wait is over.
        delay(delayTime)
    }

/**
 * Returns null when the device plugin service is unavailable; callers then register no MQTT
 * listener, and only their timers can end the flow.
 */
internal fun getMqttChannelInstance(): IThingMqttChannel? =
    PluginManager.service(IThingDevicePlugin::class.java)?.mqttChannelInstance

/**
 * 智能警戒动作 flow
 */
private fun monitorMqtt802Flow(
    scene: ExecuteScene,
    batchNo: Int,
    actionResult: ActionExecuteResult,
    initialActionResults: MutableList<ActionExecuteResult>,
    isSceneExecuteSuc: AtomicBoolean,
    updatedActionExecuteResults: MutableSet<String>
): Flow<List<ActionExecuteResult>> =
    callbackFlow {
        // The mode this action expects is read from executorProperty when a message arrives.
        val action = actionResult.action
        val interval = 10000L // 超时检测间隔
        val timer = Timer()
        // Delay and period are both 10 s, but run() cancels the timer first, so at most one
        // timeout pass happens, marking the action FAILED.
        timer.schedule(
            object : TimerTask() {
                override fun run() {
                    // 超时仍未收到结果，按执行失败处理
                    timer.cancel()
                    val newActionResult =
                        scene.updateInitialActionResult(
                            initialActionResults = initialActionResults,
                            actionResult = actionResult,
                            batchNo = batchNo,
                            executeStatus = ActionExecuteStatus.EXECUTE_ACTION_RESULT_FAILED,
                            isSceneExecuteSuc = isSceneExecuteSuc,
                            updatedActions = updatedActionExecuteResults
                        )
                    L.i(
                        "ExecuteScene.execute",
                        "smartGuardian{batchNo: $batchNo} Mqtt802Flow send timeout data."
                    )
                    // trySend does not suspend, so it can be called from the timer thread; if the
                    // channel is already closed or cancelled, the failure is only logged.
                    trySend(initialActionResults.toList()).onFailure { t ->
                        L.e(
                            "ExecuteScene.execute",
                            "smartGuardian{batchNo: $batchNo} Downstream has been cancelled or failed on timeout data, t: ${t?.message}"
                        )
                    }
                    ExecuteAnalysisUtil.analysisActionExecuteResult(
                        scene.sceneId,
                        newActionResult.action,
                        !scene.gwId.isNullOrEmpty(),
                        newActionResult.executeStatus
                    )
                    // Closing the channel resumes awaitClose below, which unregisters the
                    // listener, and then lets the flow complete.
                    channel.close()
                }
            },
            interval,
            interval
        )
        // The retain-channel listener sees every MQTT message, so anything that is not protocol
        // 802 is ignored.
        val protocolOperationListener = IThingMqttRetainChannelListener { msg ->
            msg?.let {
                if (it.protocol == 802) {
                    L.d(
                        "ExecuteScene.execute",
                        "id: ${it.dataId}, fromCloud: ${it.isFromCloud}, data: ${it.data}"
                    )
                    L.i(
                        "ExecuteScene.execute",
                        "smartGuardian{batchNo: $batchNo} receive protocol: 802"
                    )
                    // The task payload sits two levels deep, under data and then data again.
                    val taskData = it.data?.getJSONObject("data")?.getJSONObject("data")
                    // mode 可能是字符串，也可能是数字
                    var mode = (taskData?.get("mode") as? String) ?: ""
                    // Falls back to a numeric mode. For example, an Int 2 becomes "2", and a
                    // missing or otherwise-typed mode becomes "-1", which cannot match a String
                    // mode set on the action.
                    if (mode.isEmpty()) {
                        mode = ((taskData?.get("mode") as? Int) ?: -1).toString()
                    }
                    // A missing or non-Int status becomes -1 and so never counts as success.
                    val status = (taskData?.get("status") as? Int) ?: -1
                    val type = taskData?.getString("type") ?: ""
                    // The expected mode must be stored as a String; any other type gives "" and
                    // the check below then fails.
                    val executorMode =
                        (action.executorProperty?.get("mode") as? String) ?: ""
                    // All four conditions must hold; a matching mode with a status other than 1 is
                    // treated as not yet done, not as a failure.
                    val isSuccess =
                        mode == executorMode && mode.isNotEmpty() && status == 1 && type == "AUTOMATIC_STATE_NOTICE"
                    L.i(
                        "ExecuteScene.execute",
                        "smartGuardian{batchNo: $batchNo} monitorMqtt802 isSuccess: $isSuccess."
                    )
                    // Non-matching 802 messages leave the flow waiting, so only a matching notice
                    // or the timeout ends it.
                    if (isSuccess) {
                        timer.cancel()
                        val newActionResult =
                            scene.updateInitialActionResult(
                                initialActionResults = initialActionResults,
                                actionResult = actionResult,
                                batchNo = batchNo,
                                executeStatus = ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS,
                                isSceneExecuteSuc = isSceneExecuteSuc,
                                updatedActions = updatedActionExecuteResults
                            )
                        L.i(
                            "ExecuteScene.execute",
                            "smartGuardian{batchNo: $batchNo} Mqtt802Flow send new data."
                        )
                        trySend(initialActionResults.toList()).onFailure { t ->
                            L.e(
                                "ExecuteScene.execute",
                                "smartGuardian{batchNo: $batchNo} Downstream has been cancelled or failed, t: ${t?.message}"
                            )
                        }
                        ExecuteAnalysisUtil.analysisActionExecuteResult(
                            scene.sceneId,
                            newActionResult.action,
                            !scene.gwId.isNullOrEmpty(),
                            newActionResult.executeStatus
                        )
                        channel.close()
                    }
                }
            }
        }
        // Registered after the timer is scheduled, so the timeout applies even if registration
        // does nothing.
        getMqttChannelInstance()?.registerMqttRetainChannelListener(protocolOperationListener)
        L.i(
            "ExecuteScene.execute",
            "smartGuardian{batchNo: $batchNo} start monitorMqtt802 for: ${action.actionDisplayNew}-${action.entityName}"
        )

        // 挂起直到流关闭，关闭时移除 MQTT 监听
        awaitClose {
            // Runs on every close path (success, timeout or cancellation by the collector), so the
            // timer and listener never outlive the flow.
            timer.cancel()
            getMqttChannelInstance()?.unRegisterMqttRetainChannelListener(protocolOperationListener)
            L.i("ExecuteScene.execute", "smartGuardian{batchNo: $batchNo} monitorMqtt802 closed.")
        }
    }.catch { t ->
        L.e(
            "ExecuteScene.execute",
            "actionId{batchNo: $batchNo}: ${actionResult.action.id} Mqtt802Flow cancelled: $t"
        )
    }

/**
 * 能量、ai flow
 * a.MQTT监听到动作有结果数据，立马发射并终止 flow
 * b.超时检测：能量动作 10s，ai 动作 20s
 */
private fun monitorMqtt400Flow(
    scene: ExecuteScene,
    batchNo: Int,
    actionResult: ActionExecuteResult,
    initialActionResults: MutableList<ActionExecuteResult>,
    isSceneExecuteSuc: AtomicBoolean,
    updatedActionExecuteResults: MutableSet<String>
): Flow<List<ActionExecuteResult>> =
    callbackFlow {
        val action = actionResult.action
        // Only energy actions check the device first; AI actions go straight to MQTT monitoring.
        if (action.actionExecutor == "energyDpIssue") {
            val deviceId = actionResult.action.entityId
            val device = DeviceUtil.getDevice(deviceId)
            // The device is no longer known, so the action is marked REMOVE without waiting.
            if (device == null) {
                // 设备被移除，结束流
                val newActionResult =
                    scene.updateInitialActionResult(
                        initialActionResults = initialActionResults,
                        actionResult = actionResult,
                        batchNo = batchNo,
                        executeStatus = ActionExecuteStatus.EXECUTE_ACTION_RESULT_REMOVE,
                        isSceneExecuteSuc = isSceneExecuteSuc,
                        updatedActions = updatedActionExecuteResults
                    )
                trySend(initialActionResults.toList()).onFailure { t ->
                    L.e(
                        "ExecuteScene.execute",
                        "${action.actionExecutor}Action{batchNo: $batchNo} actionId:${action.id} Downstream has been cancelled or failed on timeout data, t: ${t?.message}"
                    )
                }
                ExecuteAnalysisUtil.analysisActionExecuteResult(
                    scene.sceneId,
                    newActionResult.action,
                    !scene.gwId.isNullOrEmpty(),
                    newActionResult.executeStatus
                )
                // The channel is closed before returning, because callbackFlow fails when its
                // block returns while the channel is still open and no awaitClose has been called.
                channel.close()
                return@callbackFlow
            }

            // 设备离线，结束流，不等待了
            if (device.isOnline == false) {
                // Only an explicit false counts as offline; a null isOnline falls through to MQTT
                // monitoring.
                val newActionResult =
                    scene.updateInitialActionResult(
                        initialActionResults = initialActionResults,
                        actionResult = actionResult,
                        batchNo = batchNo,
                        executeStatus = ActionExecuteStatus.EXECUTE_ACTION_RESULT_OFFLINE,
                        isSceneExecuteSuc = isSceneExecuteSuc,
                        updatedActions = updatedActionExecuteResults
                    )
                trySend(initialActionResults.toList()).onFailure { t ->
                    L.e(
                        "ExecuteScene.execute",
                        "${action.actionExecutor}Action{batchNo: $batchNo} actionId:${action.id} Downstream has been cancelled or failed on timeout data, t: ${t?.message}"
                    )
                }
                ExecuteAnalysisUtil.analysisActionExecuteResult(
                    scene.sceneId,
                    newActionResult.action,
                    !scene.gwId.isNullOrEmpty(),
                    newActionResult.executeStatus
                )
                channel.close()
                return@callbackFlow
            }
        }
        // The energy wait is 10 s and the AI wait is 20 s; both are single-shot, as in the 802
        // flow.
        val interval =
            if (action.actionExecutor == "energyDpIssue") {
                10000L // 能量的超时检测时长为10s
            } else {
                20000L // ai 动作的超时检测时长为20s
            }
        val timer = Timer()
        // The timer's first run cancels it, so the action is marked FAILED once when the interval
        // passes without a matching result.
        timer.schedule(
            object : TimerTask() {
                override fun run() {
                    // 超时仍未收到结果，按执行失败处理
                    timer.cancel()
                    val newActionResult =
                        scene.updateInitialActionResult(
                            initialActionResults = initialActionResults,
                            actionResult = actionResult,
                            batchNo = batchNo,
                            executeStatus = ActionExecuteStatus.EXECUTE_ACTION_RESULT_FAILED,
                            isSceneExecuteSuc = isSceneExecuteSuc,
                            updatedActions = updatedActionExecuteResults
                        )
                    L.i(
                        "ExecuteScene.execute",
                        "${action.actionExecutor}Action{batchNo: $batchNo} actionId:${action.id} Mqtt400Flow send timeout data."
                    )
                    trySend(initialActionResults.toList()).onFailure { t ->
                        L.e(
                            "ExecuteScene.execute",
                            "${action.actionExecutor}Action{batchNo: $batchNo} actionId:${action.id} Downstream has been cancelled or failed on timeout data, t: ${t?.message}"
                        )
                    }
                    ExecuteAnalysisUtil.analysisActionExecuteResult(
                        scene.sceneId,
                        newActionResult.action,
                        !scene.gwId.isNullOrEmpty(),
                        newActionResult.executeStatus
                    )
                    channel.close()
                }
            },
            interval,
            interval
        )
        // Only protocol 400 messages are inspected; all other protocols are ignored.
        val protocolOperationListener = IThingMqttRetainChannelListener { msg ->
            msg?.let {
                if (it.protocol == 400) {
                    L.d(
                        "ExecuteScene.execute",
                        "id: ${it.dataId}, fromCloud: ${it.isFromCloud}, data: ${it.data}"
                    )
                    L.i(
                        "ExecuteScene.execute",
                        "ai_energeAction{batchNo: $batchNo} actionId:${action.id} receive protocol: 400"
                    )
                    // messageType sits one level down, under data; the result fields sit one level
                    // further down, under data.data.
                    val messageType =
                        (it.data?.getJSONObject("data")?.get("messageType") as? String) ?: ""
                    val aiActionData = it.data?.getJSONObject("data")?.getJSONObject("data")
                    val resultData = aiActionData?.getJSONObject("resultData")
                    val actionId = resultData?.getString("actionId")
                    // A missing success flag is read as false, so a matching message without it
                    // marks the action FAILED.
                    val isSuccess = aiActionData?.getBoolean("success") ?: false
                    val errorCode = aiActionData?.getString("errorCode")
                    val message = aiActionData?.getString("message")
                    L.i(
                        "ExecuteScene.execute",
                        "ai_energeAction{batchNo: $batchNo} actionId:${action.id} monitorMqtt400 receive actionId: $actionId isSuccess: $isSuccess."
                    )
                    // Both message types need the reported actionId to equal this action's id, and
                    // either one can resolve either an AI or an energy action. Messages about
                    // other actions are ignored.
                    if (messageType == "linkage_action_of_aiaction_result" && actionId == action.id) {
                        timer.cancel()
                        val newActionResult =
                            scene.updateInitialActionResult(
                                initialActionResults = initialActionResults,
                                actionResult = actionResult,
                                batchNo = batchNo,
                                executeStatus = if (isSuccess) {
                                    ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS
                                } else {
                                    ActionExecuteStatus.EXECUTE_ACTION_RESULT_FAILED
                                },
                                isSceneExecuteSuc = isSceneExecuteSuc,
                                updatedActions = updatedActionExecuteResults
                            )
                        L.i(
                            "ExecuteScene.execute",
                            "aiAction{batchNo: $batchNo} actionId: $actionId Mqtt400Flow send new data."
                        )
                        trySend(initialActionResults.toList()).onFailure { t ->
                            L.e(
                                "ExecuteScene.execute",
                                "aiAction{batchNo: $batchNo} actionId:${action.id} Downstream has been cancelled or failed, t: ${t?.message}"
                            )
                        }
                        ExecuteAnalysisUtil.analysisActionExecuteResult(
                            scene.sceneId,
                            newActionResult.action,
                            !scene.gwId.isNullOrEmpty(),
                            newActionResult.executeStatus
                        )
                        channel.close()
                    } else if (messageType == "linkage_action_result" && actionId == action.id) {
                        // Same handling as the AI branch; only the log text differs.
                        timer.cancel()
                        val newActionResult =
                            scene.updateInitialActionResult(
                                initialActionResults = initialActionResults,
                                actionResult = actionResult,
                                batchNo = batchNo,
                                executeStatus = if (isSuccess) {
                                    ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS
                                } else {
                                    ActionExecuteStatus.EXECUTE_ACTION_RESULT_FAILED
                                },
                                isSceneExecuteSuc = isSceneExecuteSuc,
                                updatedActions = updatedActionExecuteResults
                            )
                        L.i(
                            "ExecuteScene.execute",
                            "energy action{batchNo: $batchNo} actionId: $actionId Mqtt400Flow send new data."
                        )
                        trySend(initialActionResults.toList()).onFailure { t ->
                            L.e(
                                "ExecuteScene.execute",
                                "energy action{batchNo: $batchNo} actionId:${action.id} Downstream has been cancelled or failed, t: ${t?.message}"
                            )
                        }
                        ExecuteAnalysisUtil.analysisActionExecuteResult(
                            scene.sceneId,
                            newActionResult.action,
                            !scene.gwId.isNullOrEmpty(),
                            newActionResult.executeStatus
                        )
                        channel.close()
                    }
                }
            }
        }
        // If no MQTT channel is available, nothing is registered and the timer alone decides the
        // result.
        getMqttChannelInstance()?.registerMqttRetainChannelListener(protocolOperationListener)
        L.i(
            "ExecuteScene.execute",
            "ai_energyAction{batchNo: $batchNo} actionId:${action.id} start monitorMqtt400 for: ${action.actionDisplayNew}-${action.entityName}"
        )

        // 挂起直到流关闭，关闭时移除 MQTT 监听
        awaitClose {
            timer.cancel()
            getMqttChannelInstance()?.unRegisterMqttRetainChannelListener(protocolOperationListener)
            L.i(
                "ExecuteScene.execute",
                "ai_energyAction{batchNo: $batchNo} actionId:${action.id} monitorMqtt400 closed."
            )
        }
    }.catch { t ->
        L.e(
            "ExecuteScene.execute",
            "actionId{batchNo: $batchNo}: ${actionResult.action.id} Mqtt400Flow cancelled: $t"
        )
    }

/**
 * 设备组动作 flow
 */
private fun monitorGroupChangeFlow(
    scene: ExecuteScene,
    batchNo: Int,
    actionResult: ActionExecuteResult,
    initialActionResults: MutableList<ActionExecuteResult>,
    isSceneExecuteSuc: AtomicBoolean,
    updatedActionExecuteResults: MutableSet<String>
): Flow<List<ActionExecuteResult>> =
    callbackFlow {
        val action = actionResult.action
        // A group is looked up only for deviceGroupDpIssue, with entityId parsed into a Long; any
        // other executor is treated as a missing group.
        val device = if (action.actionExecutor == "deviceGroupDpIssue") {
            DeviceUtil.getGroupDevice(NumberUtils.toLong(action.entityId))
        } else {
            null
        }

        // 组不存在
        if (device == null) {
            // A missing group is marked REMOVE immediately.
            val newActionResult =
                scene.updateInitialActionResult(
                    initialActionResults = initialActionResults,
                    actionResult = actionResult,
                    batchNo = batchNo,
                    executeStatus = ActionExecuteStatus.EXECUTE_ACTION_RESULT_REMOVE,
                    isSceneExecuteSuc = isSceneExecuteSuc,
                    updatedActions = updatedActionExecuteResults
                )
            trySend(initialActionResults.toList()).onFailure { t ->
                L.e(
                    "ExecuteScene.execute",
                    "group{batchNo: $batchNo}: null Downstream has been cancelled or failed, t: ${t?.message}"
                )
            }
            ExecuteAnalysisUtil.analysisActionExecuteResult(
                scene.sceneId,
                newActionResult.action,
                !scene.gwId.isNullOrEmpty(),
                newActionResult.executeStatus
            )
            channel.close()
            // The channel is closed before returning, for the same callbackFlow rule as in the
            // energy pre-checks.
            return@callbackFlow
        }

        // 组存在，直接视为执行成功
        if (device.deviceNum >= 0) {
            // Any group with a device count of 0 or more is marked successful at once; only a
            // negative count goes on to the listener and timer below.
            val newActionResult =
                scene.updateInitialActionResult(
                    initialActionResults = initialActionResults,
                    actionResult = actionResult,
                    batchNo = batchNo,
                    executeStatus = ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS,
                    isSceneExecuteSuc = isSceneExecuteSuc,
                    updatedActions = updatedActionExecuteResults
                )
            trySend(initialActionResults.toList()).onFailure { t ->
                L.e(
                    "ExecuteScene.execute",
                    "group{batchNo: $batchNo}: ${device.id} Downstream has been cancelled or failed, t: ${t?.message}"
                )
            }
            ExecuteAnalysisUtil.analysisActionExecuteResult(
                scene.sceneId,
                newActionResult.action,
                !scene.gwId.isNullOrEmpty(),
                newActionResult.executeStatus
            )
            channel.close()
            return@callbackFlow
        }
        // A single-shot 10 s timeout; the action is marked FAILED if no matching dp report arrives
        // first.
        val timer = Timer()
        timer.schedule(
            object : TimerTask() {
                override fun run() {
                    // 超时仍未收到组的 dp 上报，按执行失败处理
                    timer.cancel()
                    val newActionResult =
                        scene.updateInitialActionResult(
                            initialActionResults = initialActionResults,
                            actionResult = actionResult,
                            batchNo = batchNo,
                            executeStatus = ActionExecuteStatus.EXECUTE_ACTION_RESULT_FAILED,
                            isSceneExecuteSuc = isSceneExecuteSuc,
                            updatedActions = updatedActionExecuteResults
                        )
                    L.i("ExecuteScene.execute", "group{batchNo: $batchNo}: ${device.id} send timeout data.")
                    trySend(initialActionResults.toList()).onFailure { t ->
                        L.e(
                            "ExecuteScene.execute",
                            "group{batchNo: $batchNo}: ${device.id} Downstream has been cancelled or failed on timeout data, t: ${t?.message}"
                        )
                    }
                    ExecuteAnalysisUtil.analysisActionExecuteResult(
                        scene.sceneId,
                        newActionResult.action,
                        !scene.gwId.isNullOrEmpty(),
                        newActionResult.executeStatus
                    )
                    channel.close()
                }
            },
            10000L,
            10000L
        )
        // Dp ids from this action's properties seen across all reports for the group.
        val sucDpIdSet = mutableSetOf<String>()
        // Receives the group id and the reported dps as a JSON string; dpCmdExecuteSucSet picks
        // out the dp ids this action sets.
        val groupListener: (Long, String) -> Unit = { groupId, dps ->
            L.d("ExecuteScene.execute", "groupId{batchNo: $batchNo}: $groupId receive dps: $dps")
            sucDpIdSet.addAll(dpCmdExecuteSucSet(dps, action.executorProperty ?: emptyMap()))
            if (sucDpIdSet.isNotEmpty()) {
                // A single matching dp id is enough for success; unlike device actions, a group
                // action does not need all of its dps to be reported.
                timer.cancel()
                val newActionResult =
                    scene.updateInitialActionResult(
                        initialActionResults = initialActionResults,
                        actionResult = actionResult,
                        batchNo = batchNo,
                        executeStatus = ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS,
                        isSceneExecuteSuc = isSceneExecuteSuc,
                        updatedActions = updatedActionExecuteResults
                    )
                L.i("ExecuteScene.execute", "group{batchNo: $batchNo}: ${device.id} send new data.")
                trySend(initialActionResults.toList()).onFailure { t ->
                    L.e(
                        "ExecuteScene.execute",
                        "group{batchNo: $batchNo}: ${device.id} Downstream has been cancelled or failed, t: ${t?.message}"
                    )
                }
                ExecuteAnalysisUtil.analysisActionExecuteResult(
                    scene.sceneId,
                    newActionResult.action,
                    !scene.gwId.isNullOrEmpty(),
                    newActionResult.executeStatus
                )
                channel.close()
            }
        }

        // The listener is registered by group id and removed by that same id in awaitClose through
        // releaseGroupMonitor.
        DeviceUtil.sceneService.executeService().registerGroupListener(device.id, groupListener)
        L.i("ExecuteScene.execute", "groupId{batchNo: $batchNo}: ${device.id} registerGroupListener.")

        // 挂起直到流关闭，关闭时移除组监听
        awaitClose {
            // The timer is cancelled and the group listener is removed by group id when the flow
            // closes, whether on success, timeout or cancellation.
            timer.cancel()
            releaseGroupMonitor(device.id)
            L.i("ExecuteScene.execute", "groupId{batchNo: $batchNo}: ${device.id} unRegisterGroupListener.")
        }
    }.catch { t ->
        L.e(
            "ExecuteScene.execute",
            "actionId{batchNo: $batchNo}: ${actionResult.action.id} GroupChangeFlow cancelled: $t"
        )
    }

/**
 * 设备动作 flow：批量监听本批次设备动作的执行结果
 */
private fun batchMonitorDeviceChangeFlow(
    scene: ExecuteScene,
    batchNo: Int,
    batchActionResults: List<ActionExecuteResult>,
    actionId2ActionResultMap: MutableMap<String, ActionExecuteResult>,
    initialActionResults: MutableList<ActionExecuteResult>,
    isSceneExecuteSuc: AtomicBoolean,
    updatedActionExecuteResults: MutableSet<String>
): Flow<List<ActionExecuteResult>> =
    callbackFlow {
        // Dp ids confirmed so far, keyed by device id, so actions on the same device share one
        // accumulated set.
        val devId2sucDpIdsMap = mutableMapOf<String, Set<String>>()
        // Lets the device listener find which actions of the batch belong to a reporting device.
        val actionId2DevMap = mutableMapOf<String, String>()
        // Actions still waiting; each early resolution removes its entry, so the timeout marks
        // only what is left as FAILED.
        val timeoutActionResults = batchActionResults.toMutableList()
        // Ids of resolved actions. The flow closes when its size reaches the batch size, and the
        // set doubles as the lock between the timer and the listener.
        val completeActionResults = mutableSetOf<String>()

        val devDelActionResult = mutableListOf<ActionExecuteResult>()
        val devOfflineActionResult = mutableListOf<ActionExecuteResult>()

        // 可立即判定成功的动作
        val sucActionResult = mutableListOf<ActionExecuteResult>()

        // 预先处理已删除、离线和可立即判定成功的设备动作
        val iterator = batchActionResults.iterator()
        // The pre-pass resolves what can be known without events: removed, offline, virtual,
        // already-in-state, and irIssueVii actions.
        while (iterator.hasNext()) {
            val actionResult = iterator.next()
            val deviceId = actionResult.action.entityId
            val actionId = actionResult.action.id
            // Every action is mapped, including those resolved in this pre-pass, because
            // actionResultsOf filters by completion.
            actionId2DevMap[actionId] = deviceId

            val device = DeviceUtil.getDevice(deviceId)
            // A missing device marks the action REMOVE, and the checks below still run for it.
            if (device == null) {
                devDelActionResult.add(actionResult)
                timeoutActionResults.remove(actionResult)
                val newActionResult =
                    scene.updateInitialActionResult(
                        initialActionResults = initialActionResults,
                        actionResult = actionResult,
                        batchNo = batchNo,
                        executeStatus = ActionExecuteStatus.EXECUTE_ACTION_RESULT_REMOVE,
                        isSceneExecuteSuc = isSceneExecuteSuc,
                        updatedActions = updatedActionExecuteResults
                    )
                completeActionResults.add(actionResult.action.id)
                ExecuteAnalysisUtil.analysisActionExecuteResult(
                    scene.sceneId,
                    newActionResult.action,
                    !scene.gwId.isNullOrEmpty(),
                    newActionResult.executeStatus
                )
            }
            // Only an explicit false counts as offline, which marks the action OFFLINE.
            if (device?.isOnline == false) { // 离线
                devOfflineActionResult.add(actionResult)
                timeoutActionResults.remove(actionResult)
                val newActionResult =
                    scene.updateInitialActionResult(
                        initialActionResults = initialActionResults,
                        actionResult = actionResult,
                        batchNo = batchNo,
                        executeStatus = ActionExecuteStatus.EXECUTE_ACTION_RESULT_OFFLINE,
                        isSceneExecuteSuc = isSceneExecuteSuc,
                        updatedActions = updatedActionExecuteResults
                    )
                completeActionResults.add(actionResult.action.id)
                ExecuteAnalysisUtil.analysisActionExecuteResult(
                    scene.sceneId,
                    newActionResult.action,
                    !scene.gwId.isNullOrEmpty(),
                    newActionResult.executeStatus
                )
            }
            // Checks whether the device already holds the target dp values, so that no report
            // would follow.
            val actionExecutorProperty = actionResult.action.executorProperty
            val isImmediateSuc =
                actionExecutorProperty?.let { property ->
                    // first：是否全部满足；second：不满足条件的 dp
                    val reviseResultMap = com.calverex.smart.scene.lib.util.DeviceUtil.isAllModeWR(deviceId, property)
                    val deDevDpResultMap = com.calverex.smart.scene.lib.util.DeviceUtil.isAllDeviceDpOk(deviceId, property)
                    // When the first check passes, every targeted dp id counts as confirmed: the
                    // dpId value alone for step actions, otherwise all property keys.
                    if (reviseResultMap.first) {
                        devId2sucDpIdsMap[deviceId] =
                            if (property.keys.contains(DP_STEP_DP_ID_KEY)) {
                                property[DP_STEP_DP_ID_KEY]?.toString()?.let { setOf(it) } ?: emptySet()
                            } else {
                                property.keys
                            }
                    } else { // 排除不满足条件的 dp
                        // Otherwise the dps listed in the check's second map are excluded, but
                        // only for non-step actions; a step action gets nothing from this branch.
                        val noWrExecuteSet = reviseResultMap.second.keys
                        if (!property.keys.contains(DP_STEP_DP_ID_KEY)) {
                            devId2sucDpIdsMap[deviceId] =
                                property.filterKeys { dpId -> !noWrExecuteSet.contains(dpId) }.keys
                        }
                    }
                    // Starts from the set built by the first check and adds the second check's dp
                    // ids to it, following the same step and non-step rules.
                    val dpIdOkSet = devId2sucDpIdsMap[deviceId]?.toMutableSet() ?: mutableSetOf()
                    if (deDevDpResultMap.first) {
                        dpIdOkSet.addAll(
                            if (property.keys.contains(DP_STEP_DP_ID_KEY)) {
                                property[DP_STEP_DP_ID_KEY]?.toString()?.let { setOf(it) } ?: emptySet()
                            } else {
                                property.keys
                            }
                        )
                    } else {
                        val noExecuteSet = deDevDpResultMap.second.keys
                        if (!property.keys.contains(DP_STEP_DP_ID_KEY)) {
                            dpIdOkSet.addAll(property.filterKeys { dpId -> !noExecuteSet.contains(dpId) }.keys)
                        }
                    }
                    devId2sucDpIdsMap[deviceId] = dpIdOkSet
                    // Either check passing is enough to mark the action immediately successful,
                    // while the merged dp set is kept for later reports.
                    reviseResultMap.first || deDevDpResultMap.first // 有一个通过即成功
                } ?: false
            // 虚拟设备、在线且可立即判定成功的设备、红外 irIssueVii 动作，直接视为成功
            val isSuc = device?.isVirtual == true ||
                    device?.isOnline == true && isImmediateSuc ||
                    actionResult.action.actionExecutor == "irIssueVii"
            // Success here needs one of three things: a virtual device, an online device that
            // passed an immediate check, or the irIssueVii executor. An offline device that is not
            // irIssueVii is not marked successful here.
            if (isSuc) {
                sucActionResult.add(actionResult)
                timeoutActionResults.remove(actionResult)
                val newActionResult =
                    scene.updateInitialActionResult(
                        initialActionResults = initialActionResults,
                        actionResult = actionResult,
                        batchNo = batchNo,
                        executeStatus = ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS,
                        isSceneExecuteSuc = isSceneExecuteSuc,
                        updatedActions = updatedActionExecuteResults
                    )
                completeActionResults.add(actionResult.action.id)
                ExecuteAnalysisUtil.analysisActionExecuteResult(
                    scene.sceneId,
                    newActionResult.action,
                    !scene.gwId.isNullOrEmpty(),
                    newActionResult.executeStatus
                )
            }
        }
        // All pre-pass results are sent in one snapshot, not one per action.
        if (devDelActionResult.isNotEmpty() || devOfflineActionResult.isNotEmpty() || sucActionResult.isNotEmpty()) {
            L.i("ExecuteScene.execute", "batchDevice{batchNo: $batchNo} send new data pre.")
            trySend(initialActionResults.toList()).onFailure { t ->
                L.e(
                    "ExecuteScene.execute",
                    "batchDevice{batchNo: $batchNo} Downstream has been cancelled or failed, pre t: ${t?.message}"
                )
            }
        }
        // If the pre-pass resolved the whole batch, the flow ends now; the channel is closed first
        // so that returning without awaitClose is allowed.
        if (completeActionResults.size == batchActionResults.size) {
            L.e("ExecuteScene.execute", "batchDevice{batchNo: $batchNo} complete pre.")
            channel.close()
            return@callbackFlow
        }
        // A single-shot 10 s timeout that fails every action still pending at that time.
        val timer = Timer()
        timer.schedule(
            object : TimerTask() {
                override fun run() {
                    // 超时仍未完成的动作，按执行失败处理
                    timer.cancel()
                    L.i("ExecuteScene.execute", "batchDevice{batchNo: $batchNo} send timeout data.")
                    // add returns true only for ids not yet complete, and it runs under the same
                    // lock as completeAction, so an action already resolved by the listener is
                    // never also marked FAILED.
                    synchronized(completeActionResults) { timeoutActionResults.filter { completeActionResults.add(it.action.id) } }.forEach { actionResult ->
                        val newActionResult =
                            scene.updateInitialActionResult(
                                initialActionResults = initialActionResults,
                                actionResult = actionResult,
                                batchNo = batchNo,
                                executeStatus = ActionExecuteStatus.EXECUTE_ACTION_RESULT_FAILED,
                                isSceneExecuteSuc = isSceneExecuteSuc,
                                updatedActions = updatedActionExecuteResults
                            )
                        ExecuteAnalysisUtil.analysisActionExecuteResult(
                            scene.sceneId,
                            newActionResult.action,
                            !scene.gwId.isNullOrEmpty(),
                            newActionResult.executeStatus
                        )
                    }
                    // One snapshot covers all of the actions that timed out.
                    trySend(initialActionResults.toList()).onFailure { t ->
                        L.e(
                            "ExecuteScene.execute",
                            "batchDevice{batchNo: $batchNo} Downstream has been cancelled or failed on timeout data, t: ${t?.message}"
                        )
                    }
                    channel.close()
                }
            },
            10000L,
            10000L // 超时检测间隔
        )
        // 待监听设备动作
        val batchDevListener = object : IDevListener {
            // Returns the batch's actions for a device that are not yet complete, read under the
            // lock so that a concurrent completion is seen.
            private fun actionResultsOf(devId: String): List<ActionExecuteResult> = synchronized(completeActionResults) {
                actionId2DevMap.filterValues { it == devId }.keys
                    .filterNot { completeActionResults.contains(it) }
                    .mapNotNull { actionId2ActionResultMap[it] }
            }

            // Resolves one action exactly once: a second call for the same id returns early,
            // before updating, sending or reporting.
            private fun completeAction(actionResult: ActionExecuteResult, executeStatus: ActionExecuteStatus) {
                synchronized(completeActionResults) {
                    // The id is recorded and the pending entry removed under one lock, so the
                    // timer cannot pick this action up afterwards.
                    if (!completeActionResults.add(actionResult.action.id)) return
                    timeoutActionResults.remove(actionResult)
                }
                val newActionResult =
                    scene.updateInitialActionResult(
                        initialActionResults = initialActionResults,
                        actionResult = actionResult,
                        batchNo = batchNo,
                        executeStatus = executeStatus,
                        isSceneExecuteSuc = isSceneExecuteSuc,
                        updatedActions = updatedActionExecuteResults
                    )
                L.i(
                    "ExecuteScene.execute",
                    "batchDevice{batchNo: $batchNo} actionId: ${actionResult.action.id} send new data."
                )
                trySend(initialActionResults.toList()).onFailure { t ->
                    L.e(
                        "ExecuteScene.execute",
                        "batchDevice{batchNo: $batchNo} Downstream has been cancelled or failed, t: ${t?.message}"
                    )
                }
                ExecuteAnalysisUtil.analysisActionExecuteResult(
                    scene.sceneId,
                    newActionResult.action,
                    !scene.gwId.isNullOrEmpty(),
                    newActionResult.executeStatus
                )
                // 本批次全部完成后结束流
                if (completeActionResults.size == batchActionResults.size) {
                    // The last resolved action stops the timer and closes the channel, which ends
                    // this batch's device flow.
                    timer.cancel()
                    channel.close()
                }
            }

            // Every pending action on the reporting device is checked against the report.
            override fun onDpUpdate(devId: String?, dpStr: String?) {
                val deviceId = devId ?: return
                actionResultsOf(deviceId).forEach { actionResult ->
                    val property = actionResult.action.executorProperty ?: return@forEach
                    // Confirmed dp ids accumulate across reports. For example, a property {"1",
                    // "3"} with a first report of {"1"} gives {"1"}, which is not complete; a
                    // later report of {"3"} gives {"1", "3"}, and the action succeeds.
                    val sucDpIds =
                        (devId2sucDpIdsMap[deviceId] ?: emptySet()) + dpCmdExecuteSucSet(dpStr, property)
                    devId2sucDpIdsMap[deviceId] = sucDpIds
                    // A step action needs only its dpId value; other actions need every property
                    // key.
                    val targetDpIds = if (property.containsKey(DP_STEP_DP_ID_KEY)) {
                        setOfNotNull(property[DP_STEP_DP_ID_KEY]?.toString())
                    } else {
                        property.keys
                    }
                    // Keys already confirmed by the pre-pass count too, so one report can finish
                    // an action that was partly in state.
                    if (sucDpIds.containsAll(targetDpIds)) {
                        completeAction(actionResult, ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS)
                    }
                }
            }

            // Every pending action on a removed device is marked REMOVE.
            override fun onRemoved(devId: String?) {
                val deviceId = devId ?: return
                actionResultsOf(deviceId).forEach {
                    completeAction(it, ActionExecuteStatus.EXECUTE_ACTION_RESULT_REMOVE)
                }
            }

            // Going offline marks the device's pending actions OFFLINE; coming online changes
            // nothing.
            override fun onStatusChanged(devId: String?, online: Boolean) {
                val deviceId = devId ?: return
                if (!online) {
                    actionResultsOf(deviceId).forEach {
                        completeAction(it, ActionExecuteStatus.EXECUTE_ACTION_RESULT_OFFLINE)
                    }
                }
            }

            // Network status and device info changes do not affect action results.
            override fun onNetworkStatusChanged(devId: String?, status: Boolean) {
            }

            override fun onDevInfoUpdate(devId: String?) {
            }
        }
        // If the device plugin or its event center is unavailable, no listener is registered and
        // the timer alone resolves the pending actions.
        val devicePlugin = PluginManager.service(IThingDevicePlugin::class.java)
        devicePlugin?.eventCenter?.registerGlobalDevListener(batchDevListener)
        L.i("ExecuteScene.execute", "batchDevice{batchNo: $batchNo} registerGlobalDevListener.")

        // 挂起直到流关闭，关闭时移除设备监听
        awaitClose {
            // Runs on every close path, so the global listener is removed even when the collector
            // cancels.
            timer.cancel()
            devicePlugin?.eventCenter?.unRegisterGlobalDevListener(batchDevListener)
            L.i("ExecuteScene.execute", "batchDevice{batchNo: $batchNo} unRegisterGlobalDevListener.")
        }
    }.catch { t ->
        L.e(
            "ExecuteScene.execute",
            "batchDevice{batchNo: $batchNo} batchDeviceChangeFlow cancelled: $t"
        )
    }

// 更新动作执行状态，并统计场景执行结果
internal fun ExecuteScene.updateInitialActionResult(
    initialActionResults: MutableList<ActionExecuteResult>,
    actionResult: ActionExecuteResult,
    batchNo: Int,
    executeStatus: ActionExecuteStatus,
    isSceneExecuteSuc: AtomicBoolean,
    updatedActions: MutableSet<String>
): ActionExecuteResult {
    val actionId = actionResult.action.id
    // If no entry has this id, the input is returned unchanged and the id is not recorded, so the
    // completion count does not move.
    var updatedActionExecuteResult = actionResult
    // Linear search by action id; only the first matching entry is replaced.
    for (i in initialActionResults.indices) {
        val current = initialActionResults[i]
        if (actionId == current.action.id) {
            L.i(
                "ExecuteScene.execute",
                "actionId{batchNo: $batchNo}: ${current.action.id} update to ${executeStatus.name}"
            )
            // The entry's underDelay flag, set by delayFlow, is kept while the status is replaced.
            updatedActionExecuteResult = current.run {
                ActionExecuteResult(underDelay, action, executeStatus)
            }
            // The write goes through the shared lock, because timer threads, listener callbacks
            // and coroutines update the same list.
            initialActionResults.synchronizedSet(i, updatedActionExecuteResult)
            // Recording ids in a set makes completion counting ignore repeated updates of one
            // action.
            updatedActions.add(current.action.id)
            break
        }
    }
    // While the scene flag is still false, a successful action sets it and reports scene success;
    // later successes skip this block.
    if (!isSceneExecuteSuc.get()) {
        if (updatedActionExecuteResult.executeStatus == ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS) {
            isSceneExecuteSuc.compareAndSet(false, true)
            L.i("ExecuteScene.execute", "sceneId: $sceneId isSceneExecuteSuc: true")
            ExecuteAnalysisUtil.analysisExecuteResult(
                sceneId,
                true,
                !gwId.isNullOrEmpty()
            )
        }
    }
    // Completion is reached once as many distinct action ids are recorded as the list has non-delay
    // entries.
    // A repeated update of the same id counts once, because updatedActions is a set.
    if (initialActionResults.count { it.action.actionExecutor != "delay" } <= updatedActions.size) {
        L.i(
            "ExecuteScene.execute",
            "sceneId: $sceneId execute complete. isSceneExecuteSuc: ${isSceneExecuteSuc.get()}"
        )
        // A failure is reported only if no action ever succeeded. For example, three non-delay
        // actions that end REMOVE, OFFLINE and FAILED report failure on the third update.
        if (!isSceneExecuteSuc.get()) {
            ExecuteAnalysisUtil.analysisExecuteResult(
                sceneId,
                false,
                !gwId.isNullOrEmpty()
            )
        }
        // Called whenever the completion condition holds, after the success or failure report.
        ExecuteAnalysisUtil.clearDataCache()
    }
    return updatedActionExecuteResult
}

/**
 * Reads through the process-wide lock; the lock covers only this single access, not later use of
 * the value.
 */
fun List<ActionExecuteResult>.synchronizedGet(index: Int): ActionExecuteResult {
    lock.withLock {
        return this[index]
    }
}

/**
 * Writes through the process-wide lock; updateInitialActionResult and delayFlow rely on it.
 */
fun MutableList<ActionExecuteResult>.synchronizedSet(index: Int, value: ActionExecuteResult) {
    lock.withLock {
        this[index] = value
    }
}

/**
 * Returns the keys of a dp report that this action sets. Only keys are compared, not values. For
 * example, report {"1": true, "5": 10} with property {"1": false} gives {"1"}.
 */
internal fun dpCmdExecuteSucSet(
    dpStr: String?,
    executorProperty: Map<String, Any?>
): Set<String> {
    // A parse exception is logged and treated as a report that matched nothing, giving an empty
    // set.
    val dpMap = try {
        JSON.parseObject(dpStr, object : TypeReference<LinkedHashMap<String, Any>>() {})
    } catch (e: Exception) {
        L.e("ExecuteScene.execute", "dpStr parse2Object failed.")
        null
    }

    // 用于控制成功的 dpIds
    val sucDpIdSet = mutableSetOf<String>()

    // The report's key order is kept, though only membership of the result matters to callers.
    dpMap?.forEach {
        // A key matches either as a direct property key or as the string value stored under
        // DP_STEP_DP_ID_KEY.
        if (executorProperty.containsKey(it.key)
            || (executorProperty.containsKey(DP_STEP_DP_ID_KEY) && executorProperty[DP_STEP_DP_ID_KEY]?.toString() == it.key)
        ) {
            sucDpIdSet.add(it.key)
        }
    }
    L.d("ExecuteScene.execute", "dpCmdExecuteSucSet, sucDpIdSet: $sucDpIdSet")
    return sucDpIdSet
}

/**
 * 释放动作对应的设备或设备组监听
 */
fun SceneAction.releaseMonitor() {
    // Device actions are released by the kind of device: by mesh id for Bluetooth mesh or SIG mesh
    // devices, otherwise by device id. Group actions are released by their group id parsed into a
    // Long. Other executors and unknown devices release nothing.
    when (actionExecutor) {
        in deviceTypeActionArray -> {
            entityId?.let { DeviceUtil.getDevice(it) }?.let {
                // Bluetooth mesh is checked before SIG mesh, so a device flagged as both is
                // released as Bluetooth mesh.
                if (it.isBlueMesh) {
                    releaseMeshMonitor(it.meshId)
                } else if (it.isSigMesh) {
                    releaseSigMeshMonitor(it.meshId)
                } else {
                    releaseDeviceMonitor(it.devId)
                }
            }
        }

        "deviceGroupDpIssue" -> releaseGroupMonitor(NumberUtils.toLong(entityId))
    }
}

/**
 * Unregisters the Bluetooth mesh listener registered under this mesh id.
 */
private fun releaseMeshMonitor(meshId: String) {
    DeviceUtil.sceneService.executeService().unRegisterMeshDevListener(meshId)
}

/**
 * Unregisters the SIG mesh listener registered under this mesh id.
 */
private fun releaseSigMeshMonitor(meshId: String) {
    DeviceUtil.sceneService.executeService().unRegisterSigMeshDevListener(meshId)
}

/**
 * Unregisters the listener for a single device id.
 */
private fun releaseDeviceMonitor(deviceId: String) {
    DeviceUtil.sceneService.executeService().unRegisterDevListener(deviceId)
}

/**
 * Also used by monitorGroupChangeFlow's awaitClose, so closing a group flow and releasing a group
 * action both remove the listener by the same group id.
 */
internal fun releaseGroupMonitor(groupId: Long) {
    DeviceUtil.sceneService.executeService().unRegisterGroupListener(groupId)
}
