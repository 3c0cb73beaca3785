/*
 * Executes a smart scene by choosing between cloud execution, direct local control of devices and
 * groups, a gateway-stored local scene, or a cloud run followed by a local top-up for devices that
 * only local links can reach. The public execute function first rejects scenes whose actions are
 * all removed or all offline. It then picks one path from the scene's flags and the reachability
 * of its devices. Each path records the scene type through setExecuteSceneType before sending
 * anything. Per-action results are reported to ExecuteAnalysisUtil.setExecuteActionInfo from SDK
 * callbacks, so they arrive after the function has returned its overall status.
 */
package com.calverex.smart.scene.execute

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.device.utils.ThingBleUtil
import com.calverex.smart.base.utils.ThingNetworkUtils
import com.calverex.smart.interior.device.bean.CommunicationEnum
import com.calverex.smart.scene.execute.ExecuteAnalysisUtil.analysisExecuteStatus
import com.calverex.smart.scene.execute.ExecuteAnalysisUtil.setExecuteActionInfo
import com.calverex.smart.scene.execute.ExecuteAnalysisUtil.setExecuteSceneType
import com.calverex.smart.scene.execute.model.ExecuteScene
import com.calverex.smart.scene.execute.model.ExecuteStatus
import com.calverex.smart.scene.execute.model.ExecuteType
import com.calverex.smart.scene.execute.model.ProtocolType
import com.calverex.smart.scene.execute.model.SDKStatus
import com.calverex.smart.scene.execute.model.TargetType
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.deviceTypeActionArray
import com.calverex.smart.scene.model.constant.localExecuteArray
import com.calverex.smart.scene.model.constant.newLocalExecuteArray
import com.calverex.smart.scene.model.constant.notExecuteArray
import com.calverex.smart.scene.model.constant.supplementLocalExecuteArray
import com.calverex.smart.scene.model.device.StandardSceneInfo
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.bean.BatchExecutionDps
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.utils.NumberUtils
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

/**
 * Log tag shared by every log line in this file; public, so callers can log under the same tag.
 */
const val EXECUTE_TAG = "ExecuteScene.execute"

/**
 * If any action uses one of these executors, execute takes the plain cloud path even when
 * deviceValidation is set.
 */
private val onlyExecuteByCloudActionExecutorList = listOf(
    "ruleLightTrigger",
    "armedState",
    "batchControl",
    "aiAction"
)

/**
 * Result is EXECUTE_ALL_REMOVE or EXECUTE_ALL_OFFLINE when nothing can run, otherwise the status
 * of the chosen path. An empty action list makes both all() checks true, so it returns
 * EXECUTE_ALL_REMOVE. The caller supplies executeSceneOnCloud, which gets the scene id and
 * actions.
 */
suspend fun ExecuteScene.execute(
    executeSceneOnCloud: suspend (String, List<SceneAction>) -> ExecuteStatus
): ExecuteStatus {
    // An action counts as not executable if its executor is in notExecuteArray, or if it is a
    // device action whose device is marked deleted. With deviceValidation, a device action whose
    // device is not found also counts.
    val allDevNoExist = this.actions.all {
        val actionExecutor = it.actionExecutor
        val notExecute = notExecuteArray.contains(actionExecutor)
        L.i(EXECUTE_TAG, "notExecute? $notExecute")

        val isDeviceActionExecutor = deviceTypeActionArray.contains(actionExecutor)
        L.i(EXECUTE_TAG, "isDeviceAction? $isDeviceActionExecutor")

        val isDevDelMark = it.isDevDelMark
        L.i(EXECUTE_TAG, "isDevDelMark? $isDevDelMark")

        // A null entityId gives a null device, which makes any device action not executable when
        // deviceValidation is true.
        val device = it.entityId?.let { deviceId ->
            DeviceUtil.getDevice(deviceId).also { dev ->
                L.i(EXECUTE_TAG, "device is null? ${dev == null}")
            }
        }

        val canNotExecuteForDevice = (isDeviceActionExecutor && (isDevDelMark || device == null))

        // Example: with deviceValidation false, a device action whose device is missing from the
        // cache but not marked deleted still counts as executable, so the scene is not reported as
        // all removed.
        if (this.deviceValidation)
            notExecute || canNotExecuteForDevice
        else
            notExecute || (isDeviceActionExecutor && isDevDelMark)
    }
    val execution = if (allDevNoExist) {
        ExecuteStatus.EXECUTE_ALL_REMOVE
    } else {
        // True only if every action is a device action with a cached device that is offline. A
        // single group action or an uncached device makes it false, and the scene goes on.
        val allDevOffline = this.actions.all { action ->
            val devId = action.entityId
            val dev = devId?.let { DeviceUtil.getDevice(it) }
            deviceTypeActionArray.contains(action.actionExecutor)
                    && dev != null && !dev.isOnline
        }
        if (allDevOffline) ExecuteStatus.EXECUTE_ALL_OFFLINE else ExecuteStatus.EXECUTE_CAN_DO
    }

    // On these early exits the status is recorded and returned without contacting the cloud or any
    // device.
    if (execution != ExecuteStatus.EXECUTE_CAN_DO) {
        analysisExecuteStatus(this@execute.sceneId, execution)
        L.e(EXECUTE_TAG, "scene{ $sceneId } not execute! status: $execution")
        return execution
    }

    // Branch order: cloud-only executors or no deviceValidation lead to the plain cloud path.
    // Next, newLocalScene or a gwId leads to the gateway-stored scene. Next, a fully local-capable
    // scene runs locally. Anything else runs in the cloud with a local supplement.
    val executeStatus = if (this.deviceValidation && !isOnlyExecuteByCloud(actions)) {
        // newLocalScene is a nullable Boolean, so only an explicit true selects this branch.
        if (this.newLocalScene == true || !this.gwId.isNullOrEmpty()) {
            L.i(EXECUTE_TAG, "newLocalScene execute. gwId: ${this@execute.gwId}, newLocalScene? ${this@execute.newLocalScene}")
            executeNewLocalScene()
        } else {
            if (isCanDoOnLocal(this@execute.actions)) {
                L.i(EXECUTE_TAG, "local scene execute.")
                executeSceneOnLocal(this@execute.actions)
            } else {
                L.i(EXECUTE_TAG, "cloud scene execute & supplement local scene execute.")
                executeSceneOnCloudWithSupplement(this@execute, executeSceneOnCloud)
            }
        }
    } else {
        L.i(EXECUTE_TAG, "cloud scene execute.")
        executeOnlineScene(this@execute, executeSceneOnCloud)
    }
    // For the local paths the recorded status is EXECUTE_PUSH_COMPLETE, which means the commands
    // were issued, not that devices confirmed them.
    analysisExecuteStatus(this@execute.sceneId, executeStatus)
    L.i(EXECUTE_TAG, "scene{ $sceneId } executed!")
    return executeStatus
}

/**
 * The cloud lambda's status is discarded and its exceptions are only logged. The local supplement
 * runs in either case, and the result is always EXECUTE_PUSH_COMPLETE.
 */
private suspend fun executeSceneOnCloudWithSupplement(
    executeScene: ExecuteScene,
    executeSceneOnCloud: suspend (String, List<SceneAction>) -> ExecuteStatus
): ExecuteStatus {
    setExecuteSceneType(ExecuteType.EXECUTE_CLOUD.value)
    try {
        executeSceneOnCloud(executeScene.sceneId, executeScene.actions)
    } catch (e: Exception) {
        L.e(EXECUTE_TAG, e.message, e)
    }
    // This runs only after the suspending cloud call has returned or thrown, so the local commands
    // follow the cloud request.
    executeScene.localExecute()
    return ExecuteStatus.EXECUTE_PUSH_COMPLETE
}

/**
 * True when the device is reachable over LAN but not through the cloud. The device's communication
 * hub is checked if it is cached, otherwise the device itself. Example: hub local online and cloud
 * offline gives true, whatever the sub-device's own flags say.
 */
private fun isCommonDeviceCanLocalExecuteSupplement(device: DeviceBean): Boolean {
    val ownerDevId = device.communicationId
    val communicationHub = if (ownerDevId != null) DeviceUtil.getDevice(ownerDevId) else null
    return communicationHub?.let { it.isLocalOnline && !it.isCloudOnline } ?: (device.isLocalOnline && !device.isCloudOnline)
}

/**
 * Only executors in supplementLocalExecuteArray take part. Group actions are published at once,
 * one by one. Device actions are collected and sent as one batch after the loop.
 */
private fun ExecuteScene.localExecute() {
    val batchExecutionDpsList = ArrayList<BatchExecutionDps>()
    this.actions.filter { supplementLocalExecuteArray.contains(it.actionExecutor) }.forEach {
        if (it.actionExecutor == "deviceGroupDpIssue") {
            it.groupLocalExecuteSupplement()
        } else {
            val devId = it.entityId
            // executorProperty is re-serialised through JSONObject. A null property gives null
            // dps.
            val dps = it.executorProperty?.let { getExecuteDps ->
                JSONObject(getExecuteDps).toString()
            }
            // Actions whose device is not in the cache are skipped without any result being
            // recorded.
            val device = DeviceUtil.getDevice(devId)
            if (device != null) {
                // The protocol is captured now, so the callbacks report the protocol the device
                // had when it was queued.
                val proValue = device.getDevPro().value
                // Mesh and SIG mesh devices qualify when local-only. Any other device is refused
                // only if it is not a cloud-offline single BLE or beacon device and is not
                // LAN-only. Example: a Wi-Fi device online in the cloud gives false. A single BLE
                // device offline in the cloud gives true.
                val canLocalExecuteSupplement = when {
                    device.isSigMesh && device.isLocalOnline && !device.isCloudOnline -> true
                    device.isBlueMesh && device.isLocalOnline && !device.isCloudOnline -> true
                    !((device.isSingleBle || device.isBeacon) && !device.isCloudOnline)
                            && !isCommonDeviceCanLocalExecuteSupplement(device) -> false
                    else -> true
                }
                if (canLocalExecuteSupplement) {
                    val batchExecutionDps = BatchExecutionDps(
                        devId,
                        dps,
                        object : IResultCallback {
                            override fun onSuccess() {
                                L.i(EXECUTE_TAG, "devId: $devId, execute dps suc in batch queue.")
                                // it is the SceneAction from the enclosing forEach, captured by
                                // the callback, so the result is attributed to that action's id.
                                setExecuteActionInfo(it.id, TargetType.TARGET_DEVICE.value, SDKStatus.STATUS_SUCCESS.value, proValue)
                            }

                            override fun onError(code: String, error: String) {
                                L.e(EXECUTE_TAG, "devId: $devId, execute dps failed in batch queue. code: $code, error: $error")
                                setExecuteActionInfo(it.id, TargetType.TARGET_DEVICE.value, SDKStatus.STATUS_FAILURE.value, proValue)
                            }
                        }
                    )
                    val addRet = batchExecutionDpsList.add(batchExecutionDps)
                    if (addRet) {
                        L.i(EXECUTE_TAG, "devId: $devId add to batch execute list.")
                    }
                } else {
                    L.i(EXECUTE_TAG, "devId: $devId can't supplement local execute.")
                }
            }
        }
    }
    // An empty list causes no SDK call.
    batchExecuteDeviceOnLocal(batchExecutionDpsList)
}

/**
 * Sends the group locally if at least one member is a mesh, SIG mesh, single BLE or beacon device
 * that is cloud-offline. If the member list is null, nothing is sent.
 */
private fun SceneAction.groupLocalExecuteSupplement() {
    if (this.actionExecutor == "deviceGroupDpIssue") {
        var shouldExecuteDeviceGroupOnLocal = false
        val groupId = NumberUtils.toLong(this.entityId)
        val groupDeviceList = DeviceUtil.getGroupDevices(groupId)
        if (groupDeviceList != null) {
            groupDeviceList.forEach { groupDevice ->
                if ((groupDevice.isSigMesh || groupDevice.isBlueMesh || groupDevice.isSingleBle || groupDevice.isBeacon)
                    && !groupDevice.isCloudOnline
                ) {
                    shouldExecuteDeviceGroupOnLocal = true
                }
            }
        }
        if (shouldExecuteDeviceGroupOnLocal) {
            executeDeviceGroupOnLocal(this)
        }
    }
}

/**
 * Every executor must be in localExecuteArray. The result is then true if every action is locally
 * online, or if at least one is and the app has no network. Example: three actions, one locally
 * online, network available gives false, so the scene goes to cloud with supplement.
 */
private fun isCanDoOnLocal(actions: List<SceneAction>): Boolean {
    val result = actions.all {
        localExecuteArray.contains(it.actionExecutor)
    }
    L.i(EXECUTE_TAG, "all actionExecutor can local exec? $result")
    if (!result) return false

    val allDevOnline = actions.all { isDeviceLocalOnline(it) }
    L.i(EXECUTE_TAG, "all dev local online? $allDevOnline")
    // If no action is locally online, takeIf yields null and the elvis gives false. The network
    // check runs only when at least one action is locally online.
    return allDevOnline || actions.any { isDeviceLocalOnline(it) }
            .also { L.i(EXECUTE_TAG, "exist dev local online? $it") }
            .takeIf { it }?.let {
                val unavailable = !ThingNetworkUtils.isAvailable()
                L.e(EXECUTE_TAG, "app network unavailable? $unavailable")
                unavailable
            } ?: false
}

/**
 * irIssueVii and dpIssue entity ids are treated as device ids. Every other executor's entity id is
 * treated as a group id. A device missing from the cache counts as not locally online.
 */
private fun isDeviceLocalOnline(executeAction: SceneAction): Boolean {
    return when (executeAction.actionExecutor) {
        "irIssueVii",
        "dpIssue" -> {
            val deviceBean = DeviceUtil.getDevice(executeAction.entityId)
            if (deviceBean != null) {
                DeviceUtil.isDeviceLocalOnline(deviceBean)
            } else {
                false
            }
        }

        else -> {
            DeviceUtil.isGroupDeviceLocalOnline(NumberUtils.toLong(executeAction.entityId))
        }
    }
}

/**
 * Returns as soon as dispatch is done. The Zigbee path suspends until each gateway call answers;
 * the batch path does not wait for device callbacks.
 */
private suspend fun executeSceneOnLocal(actions: List<SceneAction>): ExecuteStatus {
    setExecuteSceneType(ExecuteType.EXECUTE_LOCAL.value)
    // The Zigbee path is used only when every action targets a cached Zigbee sub-device with
    // complete sid, gid and gwId extras.
    if (isZigbeeStandardLocalScene(actions)) {
        L.i(EXECUTE_TAG, "executeZigbeeSceneOnLocal")
        executeZigbeeSceneOnLocal(actions)
    } else {
        executeSceneOnLocalByBatch(actions)
    }
    return ExecuteStatus.EXECUTE_PUSH_COMPLETE
}

/**
 * Checks run in this order, so a device with more than one flag set gets the first match, starting
 * with SIG mesh.
 */
private fun DeviceBean.getDevPro(): ProtocolType {
    return when {
        this.isSigMesh -> ProtocolType.PROTOCOL_SIG_MESH
        this.isBlueMesh -> ProtocolType.PROTOCOL_MESH
        this.isSingleBle -> ProtocolType.PROTOCOL_BLE
        this.isBeacon -> ProtocolType.PROTOCOL_BEACON
        else -> ProtocolType.PROTOCOL_UNKNOW
    }
}

/**
 * Handles only deviceGroupDpIssue, irIssueVii and dpIssue and ignores other executors. Groups and
 * infrared are sent immediately; dpIssue actions are batched and sent after the loop. Unlike
 * localExecute, a device missing from the cache is still queued, reported with the unknown
 * protocol.
 */
private fun executeSceneOnLocalByBatch(actions: List<SceneAction>) {
    val batchExecutionDpsList = ArrayList<BatchExecutionDps>()
    actions.forEach {
        if (it.actionExecutor == "deviceGroupDpIssue") {
            L.d(EXECUTE_TAG, "executeSceneOnLocal, groupId: ${it.entityId}")
            executeDeviceGroupOnLocal(it)
        } else if (it.actionExecutor == "irIssueVii") {
            L.d(EXECUTE_TAG, "executeSceneOnLocal, deviceId: ${it.entityId}")
            executeDeviceOnLocal(it)
        } else if (it.actionExecutor == "dpIssue") {
            val devId = it.entityId
            val device = DeviceUtil.getDevice(devId)
            val proValue = device?.getDevPro()?.value ?: ProtocolType.PROTOCOL_UNKNOW.value
            val dps = it.executorProperty?.let { getExecuteDps ->
                JSONObject(getExecuteDps).toString()
            }
            val batchExecutionDps = BatchExecutionDps(
                devId,
                dps,
                object : IResultCallback {
                    override fun onSuccess() {
                        L.i(EXECUTE_TAG, "devId: $devId, execute dps suc in batch queue.")
                        setExecuteActionInfo(it.id, TargetType.TARGET_DEVICE.value, SDKStatus.STATUS_SUCCESS.value, proValue)
                    }

                    override fun onError(code: String, error: String) {
                        L.e(EXECUTE_TAG, "devId: $devId, execute dps failed in batch queue. code: $code, error: $error")
                        setExecuteActionInfo(it.id, TargetType.TARGET_DEVICE.value, SDKStatus.STATUS_FAILURE.value, proValue)
                    }
                }
            )
            val addRet = batchExecutionDpsList.add(batchExecutionDps)
            if (addRet) {
                L.i(EXECUTE_TAG, "devId: $devId add to batch execute list.")
            }
        }
    }
    batchExecuteDeviceOnLocal(batchExecutionDpsList)
}

/**
 * Skips the SDK call for an empty list, otherwise hands the whole list to batchExecuteDeviceDps in
 * one call.
 */
private fun batchExecuteDeviceOnLocal(batchExecutionDpsList: List<BatchExecutionDps>) {
    if (batchExecutionDpsList.isNotEmpty()) {
        L.i(EXECUTE_TAG, "executeSceneOnLocal, batch execute list size: ${batchExecutionDpsList.size}")
        DeviceUtil.getSceneService().executeService().batchExecuteDeviceDps(
            batchExecutionDpsList,
            2
        )
    }
}

/**
 * Only irIssueVii actions are sent. Nothing is sent or recorded if the device or its
 * communicationId gateway is not cached.
 */
private fun executeDeviceOnLocal(action: SceneAction) {
    L.i("ExecuteScene", "actionExecutor: ${action.actionExecutor}")

    L.i(EXECUTE_TAG, "actionExecutor: ${action.actionExecutor}")
    val actionDps = action.executorProperty?.let { getExecuteDps ->
        JSONObject(getExecuteDps).toString()
    }

    // The dps extra is cast to a Map and serialised. If it is absent, an empty JSON object string
    // is sent as the report dps.
    val reportDps = action.extraProperty?.get("dps")?.let {
        JSONObject(it as Map<*, *>).toString()
    } ?: JSONObject().toString()

    val device = DeviceUtil.getDevice(action.entityId)
    if (device != null) {
        if (action.actionExecutor == "irIssueVii") {
            // infrared
            val gateway = DeviceUtil.getDevice(device.communicationId)
            if (gateway != null) {
                executeInfraredDevice(action.id, gateway, device, actionDps, reportDps)
            }
            L.i("ExecuteScene", "type: irv")
            L.i(EXECUTE_TAG, "type: irv")
        }
    }
}

/**
 * A blank meshId selects the common group publish. Otherwise groupType 1 selects mesh, 3 selects
 * SIG mesh, and any other value falls back to the common publish. A group missing from the cache
 * sends nothing.
 */
private fun executeDeviceGroupOnLocal(action: SceneAction) {
    val group = DeviceUtil.getGroupDevice(NumberUtils.toLong(action.entityId))
    val dps = action.executorProperty?.let { getExecuteDps ->
        JSONObject(getExecuteDps).toString()
    }
    if (group != null) {
        when {
            group.meshId.isNullOrBlank() -> executeCommonGroupDevice(action.id, group, dps)
            group.groupType == 1 -> executeMeshGroupDevice(action.id, group, dps)
            group.groupType == 3 -> executeSigMeshGroupDevice(action.id, group, dps)
            else -> executeCommonGroupDevice(action.id, group, dps)
        }
    }
}

@Deprecated("unused")
private fun executeSigMeshDevice(actionId: String, device: DeviceBean, dps: String?) {
    dps?:return
    DeviceUtil.getSceneService().executeService().sigMeshDevicePublishDps(
        device.meshId ?: "",
        device.nodeId ?: "",
        device.category ?: "",
        dps,
        object : IResultCallback {
            override fun onSuccess() {
                setExecuteActionInfo(actionId, TargetType.TARGET_DEVICE.value, SDKStatus.STATUS_SUCCESS.value, ProtocolType.PROTOCOL_SIG_MESH.value)
            }

            override fun onError(code: String, error: String) {
                setExecuteActionInfo(actionId, TargetType.TARGET_DEVICE.value, SDKStatus.STATUS_FAILURE.value, ProtocolType.PROTOCOL_SIG_MESH.value)
            }
        })
}

@Deprecated("unused")
private fun executeMeshDevice(actionId: String, device: DeviceBean, dps: String?) {
    dps?:return
    DeviceUtil.getSceneService().executeService().meshDevicePublishDps(
        device.meshId ?: "",
        device.nodeId ?: "",
        device.category ?: "",
        dps,
        object : IResultCallback {
            override fun onSuccess() {
                setExecuteActionInfo(actionId, TargetType.TARGET_DEVICE.value, SDKStatus.STATUS_SUCCESS.value, ProtocolType.PROTOCOL_MESH.value)
            }

            override fun onError(code: String, error: String) {
                setExecuteActionInfo(actionId, TargetType.TARGET_DEVICE.value, SDKStatus.STATUS_FAILURE.value, ProtocolType.PROTOCOL_MESH.value)
            }
        })
}

/**
 * A null actionDps returns without sending or recording. Infrared sub-devices are reported with
 * the infrared target, others as devices, always with the TCP protocol.
 */
private fun executeInfraredDevice(actionId: String, gw: DeviceBean, device: DeviceBean, actionDps: String?, reportDps: String) {
    actionDps?:return
    val target = if (device.isInfraredSubDev) TargetType.TARGET_INFRARE.value else TargetType.TARGET_DEVICE.value
    val protocolType = ProtocolType.PROTOCOL_TCP.value
    L.i(EXECUTE_TAG, "infraredPublishDps, gwId: ${gw.devId}, devId: ${device.devId}")
    DeviceUtil.getSceneService().executeService().infraredPublishDps(
        gw.devId ?: "",
        device.devId ?: "",
        actionDps,
        reportDps,
        object : IResultCallback {
            override fun onSuccess() {
                setExecuteActionInfo(actionId, target, SDKStatus.STATUS_SUCCESS.value, protocolType)
            }

            override fun onError(code: String, error: String) {
                setExecuteActionInfo(actionId, target, SDKStatus.STATUS_FAILURE.value, protocolType)
            }
        }
    )
}

private fun executeCommonDevice(actionId: String, device: DeviceBean, dps: String?) {
    dps?:return
    val target = if (device.isInfraredSubDev) TargetType.TARGET_INFRARE.value else TargetType.TARGET_DEVICE.value
    val protocolType = if (device.isBeacon) {
        ProtocolType.PROTOCOL_BEACON.value
    } else if (device.isSingleBle) {
        ProtocolType.PROTOCOL_BLE.value
    } else {
        ProtocolType.PROTOCOL_UNKNOW.value
    }

    L.i(EXECUTE_TAG, "publishDps, devId: ${device.devId}")
    DeviceUtil.getSceneService().executeService().publishDps(
        device.devId ?: "",
        dps,
        object : IResultCallback {
            override fun onSuccess() {
                setExecuteActionInfo(actionId, target, SDKStatus.STATUS_SUCCESS.value, protocolType)
            }

            override fun onError(code: String, error: String) {
                setExecuteActionInfo(actionId, target, SDKStatus.STATUS_FAILURE.value, protocolType)
            }
        }
    )
}

/**
 * Null mesh fields are passed as empty strings. Results are recorded against the group target with
 * the SIG mesh protocol.
 */
private fun executeSigMeshGroupDevice(actionId: String, groupDevice: GroupBean, dps: String?) {
    dps?:return
    DeviceUtil.getSceneService().executeService().sigMeshGroupPublishDps(
        groupDevice.meshId ?: "",
        groupDevice.localId ?: "",
        groupDevice.category ?: "",
        dps,
        object : IResultCallback {
            override fun onSuccess() {
                setExecuteActionInfo(actionId, TargetType.TARGET_GROUP.value, SDKStatus.STATUS_SUCCESS.value, ProtocolType.PROTOCOL_SIG_MESH.value)
            }

            override fun onError(code: String, error: String) {
                setExecuteActionInfo(actionId, TargetType.TARGET_GROUP.value, SDKStatus.STATUS_FAILURE.value, ProtocolType.PROTOCOL_SIG_MESH.value)
            }
        }
    )
}

/**
 * Same as the SIG mesh variant but through meshGroupPublishDps, and reported with the mesh
 * protocol.
 */
private fun executeMeshGroupDevice(actionId: String, groupDevice: GroupBean, dps: String?) {
    dps?:return
    DeviceUtil.getSceneService().executeService().meshGroupPublishDps(
        groupDevice.meshId ?: "",
        groupDevice.localId ?: "",
        groupDevice.category ?: "",
        dps,
        object : IResultCallback {
            override fun onSuccess() {
                setExecuteActionInfo(actionId, TargetType.TARGET_GROUP.value, SDKStatus.STATUS_SUCCESS.value, ProtocolType.PROTOCOL_MESH.value)
            }

            override fun onError(code: String, error: String) {
                setExecuteActionInfo(actionId, TargetType.TARGET_GROUP.value, SDKStatus.STATUS_FAILURE.value, ProtocolType.PROTOCOL_MESH.value)
            }
        }
    )
}

/**
 * Publishes by group id. Results are reported with the ZigBee protocol, whatever the members are.
 */
private fun executeCommonGroupDevice(actionId: String, groupDevice: GroupBean, dps: String?) {
    dps?:return
    L.i(EXECUTE_TAG, "groupPublishDps, groupId: ${groupDevice.id}")
    DeviceUtil.getSceneService().executeService().groupPublishDps(
        groupDevice.id,
        dps,
        object : IResultCallback {
            override fun onSuccess() {
                setExecuteActionInfo(actionId, TargetType.TARGET_GROUP.value, SDKStatus.STATUS_SUCCESS.value, ProtocolType.PROTOCOL_ZIGBEE.value)
            }

            override fun onError(code: String, error: String) {
                setExecuteActionInfo(actionId, TargetType.TARGET_GROUP.value, SDKStatus.STATUS_FAILURE.value, ProtocolType.PROTOCOL_ZIGBEE.value)
            }
        }
    )
}

/**
 * Every action must target a cached Zigbee sub-device and pass isLocalAction; a single failing
 * action sends the scene down the batch path.
 */
private fun isZigbeeStandardLocalScene(actions: List<SceneAction>): Boolean {
    return actions.all {
        val localScene = DeviceUtil.getDevice(it.entityId)
        localScene != null
                && localScene.isZigBeeSubDev
                && isLocalAction(it)
    }
}

/**
 * True only when extraProperty holds non-empty sid, gid and gwId. A missing key becomes an empty
 * string and so gives false.
 */
fun isLocalAction(action: SceneAction): Boolean {
    val standardSceneInfo = action.extraProperty?.let {
        StandardSceneInfo(
            it["sid"] as String? ?: "",
            it["gid"] as String? ?: "",
            it["gwId"] as String? ?: ""
        )
    }
    // The inner return leaves isLocalAction directly from the lambda. The elvis gives false only
    // when extraProperty is null.
    return standardSceneInfo?.let { standard ->
        return standard.gwId.isNotEmpty() && standard.gid.isNotEmpty() && standard.sid.isNotEmpty()
    } ?: false
}

/**
 * Finds a main device and its reachability, then runs the stored scene by LAN or BLE relay, else
 * by MQTT, else falls back to localExecute. It returns EXECUTE_PUSH_COMPLETE even when no device
 * was found and nothing was sent.
 */
private fun ExecuteScene.executeNewLocalScene(): ExecuteStatus {
    setExecuteSceneType(ExecuteType.EXECUTE_LOCAL.value)

    var canExec = false

    var mainDeviceId: String? = null

    var devLocalOnline = false

    var devCloudOnline = false

    var devSupportBLERouter = false

    if (this.gwId.isNullOrEmpty()) {
        // any stops at the first action that has an executor in newLocalExecuteArray and a cached
        // device, so only that device decides the route.
        actions.any {
            if (newLocalExecuteArray.contains(it.actionExecutor)) {
                DeviceUtil.getDevice(it.entityId)?.let { dev ->
                    mainDeviceId = dev.communicationId

                    actions@ run {
                        var communicationDev: DeviceBean = dev
                        devLocalOnline =
                            communicationDev.isLocalOnline
                        devCloudOnline =
                            communicationDev.isCloudOnline

                        // Example: a sub-device whose communicationId is hub H sends the scene to
                        // H and takes H's LAN and MQTT states, if H is cached. A device that is
                        // its own communication device keeps its own isLocalOnline and
                        // isCloudOnline.
                        if (mainDeviceId != dev.devId) {
                            mainDeviceId?.also { parentDevId ->
                                DeviceUtil.getDevice(parentDevId)?.also {
                                    communicationDev = it
                                    devLocalOnline =
                                        communicationDev.getCommunicationOnline(CommunicationEnum.LAN)
                                    devCloudOnline =
                                        communicationDev.getCommunicationOnline(CommunicationEnum.MQTT)
                                }
                            }
                        } else {
                            mainDeviceId = communicationDev.communicationId
                        }
                    }
                    canExec = true
                    true
                } ?: false
            } else {
                false
            }
        }
    } else {
        // gwId is the main id even if the gateway is not cached. In that case canExec stays false
        // and nothing is sent.
        mainDeviceId = gwId

        DeviceUtil.getDevice(gwId!!)?.also {

            devLocalOnline =
                it.getCommunicationOnline(CommunicationEnum.LAN)
            devCloudOnline =
                it.getCommunicationOnline(CommunicationEnum.MQTT)

            // gateway can relay over BLE when it supports capability bit 19 and is BLE-connected
            devSupportBLERouter =
                ThingBleUtil.parseBleDeviceCapability(
                    it.deviceBizPropBean?.bluetoothCapability,
                    19
                )
                        && it.getCommunicationOnline(CommunicationEnum.BLE)
            canExec = true
        }
    }

    if (canExec && mainDeviceId != null) {
        val devId = mainDeviceId ?: ""
        // LAN reachability or a BLE-relay-capable gateway is preferred over MQTT.
        if (devLocalOnline || devSupportBLERouter) {
            L.i(EXECUTE_TAG, "newLocalScene execute by tcp.")
            executeNewLocalSceneForLocalOnline(devId, sceneId, actions)
        } else if (devCloudOnline) {
            L.i(EXECUTE_TAG, "newLocalScene execute by mqtt.")
            executeNewLocalSceneForMqtt(devId, sceneId, actions)
        } else {
            L.i(EXECUTE_TAG, "newLocalScene execute by local.")
            localExecute()
        }
    }
    return ExecuteStatus.EXECUTE_PUSH_COMPLETE
}

/**
 * One gateway callback result is copied to every action in the scene, with the gateway target and
 * the TCP protocol.
 */
private fun executeNewLocalSceneForLocalOnline(devId: String, sceneId: String, actions: List<SceneAction>) {
    DeviceUtil.getSceneService().executeService().executeLocalSceneNew(devId, sceneId, object : IResultCallback {
        override fun onSuccess() {
            actions.forEach {
                setExecuteActionInfo(it.id, TargetType.TARGET_GATEWAY.value, SDKStatus.STATUS_SUCCESS.value, ProtocolType.PROTOCOL_TCP.value)
            }
        }

        override fun onError(errorCode: String, errorMsg: String) {
            actions.forEach {
                setExecuteActionInfo(it.id, TargetType.TARGET_GATEWAY.value, SDKStatus.STATUS_FAILURE.value, ProtocolType.PROTOCOL_TCP.value)
            }
        }
    })
}

/**
 * Same fan-out as the TCP variant, but through the MQTT executor and reported with the MQTT
 * protocol.
 */
private fun executeNewLocalSceneForMqtt(devId: String, sceneId: String, actions: List<SceneAction>) {
    DeviceUtil.getSceneService().executeService().executeSceneMqtt(devId, sceneId, object : IResultCallback {
        override fun onSuccess() {
            actions.forEach {
                setExecuteActionInfo(it.id, TargetType.TARGET_GATEWAY.value, SDKStatus.STATUS_SUCCESS.value, ProtocolType.PROTOCOL_MQTT.value)
            }
        }

        override fun onError(errorCode: String, errorMsg: String) {
            actions.forEach {
                setExecuteActionInfo(it.id, TargetType.TARGET_GATEWAY.value, SDKStatus.STATUS_FAILURE.value, ProtocolType.PROTOCOL_MQTT.value)
            }
        }
    })
}

/**
 * Actions run one after another, each awaiting its gateway answer. Actions lacking any of gid, sid
 * or gwId are skipped without a record. An exception from one action is logged and the loop
 * continues.
 */
private suspend fun executeZigbeeSceneOnLocal(actions: List<SceneAction>) {
    actions.forEach { action ->
        val standardSceneInfo = action.extraProperty?: return@forEach
        val gid = standardSceneInfo["gid"] as? String ?: ""
        val sid = standardSceneInfo["sid"] as? String ?: ""
        val gwId = standardSceneInfo["gwId"] as? String ?: ""
        if (sid.isEmpty() || gid.isEmpty() || gwId.isEmpty()) {
            return@forEach
        }

        // gidSidList is shared in ExecuteAnalysisUtil. A gid and sid pair that already succeeded
        // is reported as a success without a second gateway call, so several actions sharing one
        // stored scene trigger it once.
        if (ExecuteAnalysisUtil.gidSidList.contains(Pair(gid, sid))) {
            L.i(EXECUTE_TAG, "target{ actionId: $action.id }: successful earlier.")
            setExecuteActionInfo(action.id, TargetType.TARGET_GATEWAY.value, SDKStatus.STATUS_SUCCESS.value, ProtocolType.PROTOCOL_ZIGBEE.value)
            return@forEach
        }
        try {
            // The Boolean result is only logged. Per-action status is recorded inside the
            // callbacks.
            val result = executeZigbeeSceneOnLocalInternal(action, gwId, gid, sid)
            L.i(EXECUTE_TAG, "target{ actionId: ${action}.id }: executeZigbeeSceneOnLocalInternal{gwId: $gwId, gid: $gid, sid: $sid} result: $result")
        } catch (error: Exception) {
            L.e(EXECUTE_TAG, "target{ actionId: ${action}.id }: executeZigbeeSceneOnLocalInternal exception, ${error.message}", error)
        }
    }
    L.i(EXECUTE_TAG, "executeZigbeeSceneOnLocal complete.")
}

/**
 * 在本地Zigbee执行标准智能
 */
private suspend fun executeZigbeeSceneOnLocalInternal(
    action: SceneAction,
    deviceId: String,
    gid: String,
    sid: String
): Boolean = suspendCancellableCoroutine<Boolean> { conti ->
    DeviceUtil.getSceneService().executeService()
        .executeLocalScene(
            deviceId,
            gid,
            sid,
            object : IResultCallback {
                override fun onSuccess() {
                    setExecuteActionInfo(action.id, TargetType.TARGET_GATEWAY.value, SDKStatus.STATUS_SUCCESS.value, ProtocolType.PROTOCOL_ZIGBEE.value)
                    // Recording the pair after success lets later actions with the same gid and
                    // sid skip the call in executeZigbeeSceneOnLocal.
                    ExecuteAnalysisUtil.gidSidList.add(Pair(gid, sid))
                    // The continuation resumes exactly once per callback, true on success and
                    // false on error, with no cancellation handler.
                    conti.resume(true, null)
                }

                override fun onError(errorCode: String, errorMsg: String) {
                    setExecuteActionInfo(action.id, TargetType.TARGET_GATEWAY.value, SDKStatus.STATUS_FAILURE.value, ProtocolType.PROTOCOL_ZIGBEE.value)
                    conti.resume(false, null)
                }
            })
}

/**
 * A single matching action is enough to force the cloud path.
 */
private fun isOnlyExecuteByCloud(actions: List<SceneAction>): Boolean {
    return actions.any { onlyExecuteByCloudActionExecutorList.contains(it.actionExecutor) }
}

/**
 * Unlike the supplement path, this returns the cloud lambda's own status and maps any thrown
 * Exception to EXECUTE_EXCEPTION.
 */
private suspend fun executeOnlineScene(executeScene: ExecuteScene, executeSceneOnCloud: suspend (String, List<SceneAction>) -> ExecuteStatus): ExecuteStatus {
    setExecuteSceneType(ExecuteType.EXECUTE_CLOUD.value)
    return try {
        executeSceneOnCloud(executeScene.sceneId, executeScene.actions)
    } catch (e: Exception) {
        L.e(EXECUTE_TAG, e.message, e)
        ExecuteStatus.EXECUTE_EXCEPTION
    }
}
