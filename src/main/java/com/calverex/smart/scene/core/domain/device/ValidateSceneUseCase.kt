/*
 * Checks which scene actions their devices accept, then writes or clears the scene's gid and sid
 * on the gateways and sorts every action into a success list or a failure list.
 * ValidateSceneUseCase.execute first splits new and old actions into delete and add lists with
 * filterMapV2 and runs a delete pass through sendGidSid. For additions it executes each action's
 * dps on its device and waits for dp reports in monitorDeviceDpListener. It then fetches standard
 * scene info for gateways that lack it and runs an add pass through sendGidSid. Both waits suspend
 * on a Timer plus a repository listener, resume on whichever comes first and unregister either
 * way, while the result lists and the node-to-code map are filled in place.
 */
package com.calverex.smart.scene.core.domain.device

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.core.R
import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.execute.DeviceUtil
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.SendGidSidType
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneActionEnum
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneResultBean
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneResultItemBean
import com.calverex.smart.scene.model.device.StandardSceneInfo
import com.calverex.smart.scene.repository.api.DeviceRepository
import com.calverex.smart.scene.repository.api.ExtRepository
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Log tag for the use case; it holds the same text as VALIDATE_TAG further down.
 */
private const val TAG = "ValidateZigbeeScene"

/**
 * Runs on the injected dispatcher through UseCase; deviceRepository is used only to fetch standard
 * scene info, and every other device or gateway call goes through extRepository.
 */
class ValidateSceneUseCase @Inject constructor(
    private val deviceRepository: DeviceRepository,
    private val extRepository: ExtRepository,
    private val dispatcher: CoroutineDispatcher
) : UseCase<ValidateSceneLocalParam, ValidateSceneResultBean>(dispatcher) {

    /**
     * Returns a bean with null lists when there is nothing to validate, otherwise the shared
     * success and failure lists. Actions' standardSceneInfo and extraProperty may be changed in
     * place along the way, so callers see the updated action objects.
     */
    override suspend fun execute(parameters: ValidateSceneLocalParam): ValidateSceneResultBean {
        val newActions = parameters.newActions
        val oldActions = parameters.oldActions
        val actionType = parameters.actionType
        val toDeleteActions = mutableListOf<SceneAction>()
        val toAddActions = mutableListOf<SceneAction>()
        val successfulTask = mutableListOf<ValidateSceneResultItemBean>()
        val failedTask = mutableListOf<ValidateSceneResultItemBean>()
        // Keyed by gateway node id (devCid) and filled by monitorGWListener with each node's
        // result code; sendGidSid turns its entries into results.
        val cid2GidSidResult = mutableMapOf<String, Int>()

        // filterMapV2 fills both lists in place and may also copy standard scene info onto actions
        // that are to be added.
        filterMapV2(actionType, newActions, oldActions, toDeleteActions, toAddActions)
        L.i(TAG, "filterMapV2 toDeleteActions.size: ${toDeleteActions.size}, ${toDeleteActions.map { 
            "${it.id} - ${it.entityName} - ${it.actionDisplayNew}"} }")
        L.i(TAG, "filterMapV2 toAddActions.size: ${toAddActions.size}, ${toAddActions.map {
            "${it.id} - ${it.entityName} - ${it.actionDisplayNew}"} }")

        /* do nothing if NO ACTION. */
        if (toDeleteActions.isEmpty() && toAddActions.isEmpty()) {
            // Both lists null tells the caller that nothing was sent to any gateway.
            return ValidateSceneResultBean(null, null, actionType)
        }

        /* get delete sid result. */
        if (toDeleteActions.isNotEmpty()) {
            // Delete runs before add. Both calls share successfulTask, failedTask and
            // cid2GidSidResult, which is cleared before the add pass.
            sendGidSid(SendGidSidType.ACTION_TYPE_DELETE.type,
                toDeleteActions, extRepository, successfulTask, failedTask, cid2GidSidResult)
        }

        /* get create sid result. driven by report */
        if (toAddActions.isNotEmpty()) {
            // Add actions treated as accepted by their device; monitorDeviceDpListener appends to
            // it from reports, and later steps remove actions that cannot get gid and sid.
            val deviceActionValidateSucList = mutableListOf<SceneAction>()

            toAddActions.forEach {
                val isBleDev = extRepository.isModeWR(it.entityId, it.executorProperty)
                val isSubDev = extRepository.isDeviceDpOk(it.entityId, it.executorProperty)
                // An action for which isModeWR is true is accepted at once without waiting for a
                // report; isDeviceDpOk is only logged. Every add action is still executed on its
                // device below.
                if (isBleDev) {
                    L.i(TAG, "devId: ${it.entityId}, action: ${it.actionDisplayNew}, isModeWR: $isBleDev, isDeviceDpOk: $isSubDev.")
                    deviceActionValidateSucList.add(it)
                }

                /* urge report for every action. */
                extRepository.executeDeviceDp(it)
            }

            var recoverFlag: Int
            // Groups add actions by entityId so each device gets one listener, e.g. actions a1 and
            // a2 on device X and a3 on Y give {X: [a1, a2], Y: [a3]}.
            val deviceSceneActionMap = mutableMapOf<String, MutableList<SceneAction>>()
            toAddActions.forEach {
                if (deviceSceneActionMap.containsKey(it.entityId)) {
                    deviceSceneActionMap[it.entityId]!!.add(it)
                } else {
                    deviceSceneActionMap[it.entityId] = mutableListOf(it)
                }
            }

            // Suspends until the accepted list holds toAddActions.size actions or 8 s pass; -1 is
            // a timeout and 0 a normal end, the values of MONITOR_DEV_RET_TIMEOUT and
            // MONITOR_DEV_RET_NORMAL.
            recoverFlag = monitorDeviceDpListener(deviceActionValidateSucList, deviceSceneActionMap, toAddActions.size, extRepository)
            if (recoverFlag == -1) {
                L.i(TAG, "monitor device timeout end.")
            } else if (recoverFlag == 0) {
                L.i(TAG, "monitor device normal end.")
            }

            /* parse executeDeviceDp result. */
            for ((_, actions) in deviceSceneActionMap) {
                // Any add action the monitor never accepted, whether the wait timed out or no
                // report touched its dps, fails with the timeout message.
                actions.forEach {
                    if (!deviceActionValidateSucList.contains(it)) {
                        L.e(TAG, "devId: ${it.entityId}, action: ${it.actionDisplayNew} wait executeDeviceDp report failed.")
                        failedTask.add(ValidateSceneResultItemBean(it, false,
                            transferErrorCode(ValidateSceneLocalCodeEnum.VALIDATE_RESULT_TIMEOUT.type)
                        ))
                    }
                }
            }

            /* request sid. */
            if (deviceActionValidateSucList.isNotEmpty()) {
                // Gateway communication ids that need fresh gid and sid, and the accepted actions
                // grouped per gateway id.
                val needGidSidGwIds = mutableListOf<String>()
                val needGidSidSceneActionMap = mutableMapOf<String, MutableList<SceneAction>>()

                deviceActionValidateSucList.forEach action@ {
                    // Actions that already carry standard scene info skip the lookup and go to the
                    // add pass as they are.
                    if (it.containStandardSceneInfo()) {
                        return@action
                    }

                    // An action whose device cannot be found stays in the accepted list without
                    // standard scene info and is still sent in the add pass.
                    val device = extRepository.getDevice(it.entityId) ?: return@action
                    val cid = device.communicationId
                    if (!needGidSidGwIds.contains(cid)) {
                        needGidSidGwIds.add(cid)
                    }

                    if (needGidSidSceneActionMap[cid] != null) {
                        needGidSidSceneActionMap[cid]!!.add(it)
                    } else {
                        needGidSidSceneActionMap[cid] = mutableListOf(it)
                    }
                }

                // Skipped when every accepted action already has info or none of their devices was
                // found.
                if (needGidSidGwIds.size > 0) {
                    /* get new sid. */
                    val loadGidSidUseCaseResult = deviceRepository.getStandardInfo(needGidSidGwIds)
                    // An empty reply fails every action that needed info and clears the whole
                    // accepted list, so no add pass runs, including for actions that already had
                    // info.
                    if (loadGidSidUseCaseResult.isEmpty()) {
                        needGidSidSceneActionMap.forEach { (_, actions) ->
                            actions.forEach {
                                L.e(TAG, "devId: ${it.entityId}, action: ${it.actionDisplayNew} getStandardInfo failed.")
                                failedTask.add(ValidateSceneResultItemBean(it, false,
                                    transferErrorCode(ValidateSceneLocalCodeEnum.VALIDATE_RESULT_TIMEOUT.type)
                                ))
                            }
                        }

                        deviceActionValidateSucList.clear()
                    } else {
                        needGidSidSceneActionMap.forEach { (gwId, actions) ->
                            val standardSceneInfo = loadGidSidUseCaseResult.firstOrNull { sceneInfo -> sceneInfo.gwId == gwId }

                            if (standardSceneInfo != null) {
                                actions.forEach {
                                    // Stored in the order sid, gid, gwId; filterMapV2 reads index
                                    // 2 as the gateway key when copying info between actions.
                                    it.standardSceneInfo = arrayOf(standardSceneInfo.sid, standardSceneInfo.gid, standardSceneInfo.gwId)
                                }
                            } else {
                                actions.forEach {
                                    L.e(TAG, "devId: ${it.entityId}, action: ${it.actionDisplayNew} getStandardInfo missed.")
                                    failedTask.add(ValidateSceneResultItemBean(it, false,
                                        transferErrorCode(ValidateSceneLocalCodeEnum.VALIDATE_RESULT_TIMEOUT.type)
                                    ))
                                }
                                // A gateway missing from the reply takes all its actions out of
                                // the accepted list, so the add pass does not send them.
                                deviceActionValidateSucList.removeAll(actions)
                            }
                        }
                    }
                }
            }

            // The map is cleared before the add pass; otherwise codes left by the delete pass
            // would stand as results for add actions on the same nodes.
            if (deviceActionValidateSucList.isNotEmpty()) {
                /* send new sid. */
                cid2GidSidResult.clear()
                sendGidSid(SendGidSidType.ACTION_TYPE_ADD.type,
                    deviceActionValidateSucList.toList(), extRepository, successfulTask, failedTask, cid2GidSidResult)
            }
        }

        // An iterator is used so entries can be removed while walking the list. When there were
        // add actions, successes of delete actions are dropped so only add results show; with
        // deletes alone they stay in the list.
        val mIterator = successfulTask.iterator()
        while (mIterator.hasNext()) {
            val sucTaskResult = mIterator.next()
            if (toAddActions.isNotEmpty() && toDeleteActions.contains(sucTaskResult.sceneAction)) {
                mIterator.remove()
                L.i(TAG, "devId: ${sucTaskResult.sceneAction.entityId}, action: ${sucTaskResult.sceneAction.actionDisplayNew} succeed, actionType: ${actionType} does not show in success result.")
            }
        }

        /**
         * 动作失败，清除失败动作的标准化信息。
         * */
        for (failTaskResult in failedTask) {
            // Applies to failures from either pass, including the timeouts recorded above; an
            // action whose extraProperty is null is left unchanged.
            with(failTaskResult.sceneAction) {
                if (this.containStandardSceneInfo()) {
                    this.extraProperty?.remove("gid")
                    this.extraProperty?.remove("sid")
                    this.extraProperty?.remove("gwId")
                    L.i(TAG, "devId: ${this.entityId}, action: ${this.actionDisplayNew} failed, actionType: $actionType clearStandardSceneInfo.")
                }
            }
        }

        return ValidateSceneResultBean(successfulTask, failedTask, actionType)
    }

    /**
     * Splits actions like filterMapV2, but in edit mode it also re-adds every new action of a
     * device that received any added action, and it copies gateway info only from old actions.
     */
    private fun filterMap(actionType: ValidateSceneActionEnum, newActions: List<SceneAction>?,
                          oldActions: List<SceneAction>?, toDelActions: MutableList<SceneAction>,
                          toAddActions: MutableList<SceneAction>) {
        when (actionType) {
            /**
             * 创建场景需要验证所有新动作
             */
            ValidateSceneActionEnum.ACTION_CREATE_SCENE -> {
                newActions?.let { it ->
                    toAddActions.addAll(it)
                }
            }

            ValidateSceneActionEnum.ACTION_EDIT_SCENE -> {
                val deleteDev = linkedSetOf<String>()
                val addDev = linkedSetOf<String>()

                // Only old actions on online ZigBee sub-devices are compared; one is deleted
                // unless some new action on the same device has exactly the same executor
                // properties.
                oldActions?.forEach { oldAction ->
                    // 过设备是否在线，过滤非网关子设备
                    val dev = DeviceUtil.getDevice(oldAction.entityId)
                    val isOnline = dev?.isOnline ?: false
                    val isSub = dev?.isZigBeeSubDev() ?: false
                    if (isOnline && isSub) {
                        var isOldActionDelete = true
                        if (newActions != null) {
                            for (newAction in newActions) {
                                if (oldAction.entityId == newAction.entityId &&
                                    oldAction.executorProperty.size == newAction.executorProperty.size) {
                                    /* old action all in new actions. */
                                    val isSameAction =
                                        oldAction.executorProperty.entries.fold(true) { currentExist, oldEntry ->
                                            val found = newAction.executorProperty.containsKey(oldEntry.key) &&
                                                    oldEntry.value.equals(newAction.executorProperty[oldEntry.key])
                                            currentExist && found
                                        }
                                    if (isSameAction) {
                                        isOldActionDelete = false
                                        break
                                    }
                                }
                            }
                        }
                        if (isOldActionDelete) {
                            toDelActions.add(oldAction)
                            deleteDev.add(oldAction.entityId)
                        }
                    }
                }

                // New actions on devices already marked for deletion are always added; the rest
                // are added only when no old action matches them.
                newActions?.forEach { newAction ->
                    // 过设备是否在线，过滤非网关子设备
                    val dev = DeviceUtil.getDevice(newAction.entityId)
                    val isOnline = dev?.isOnline ?: false
                    val isSub = dev?.isZigBeeSubDev() ?: false
                    if (isOnline && isSub) {
                        var isNewActionAdd = true
                        if (!deleteDev.contains(newAction.entityId)) {
                            if (oldActions != null) {
                                for (oldAction in oldActions) {
                                    if (oldAction.entityId == newAction.entityId &&
                                        oldAction.executorProperty.size == newAction.executorProperty.size) {
                                        /* old action all in new actions. */
                                        val isSameAction =
                                            oldAction.executorProperty.entries.fold(true) { currentExist, oldEntry ->
                                                val found = newAction.executorProperty.containsKey(oldEntry.key) &&
                                                        oldEntry.value.equals(newAction.executorProperty[oldEntry.key])
                                                currentExist && found
                                            }
                                        if (isSameAction) {
                                            // A matched new action inherits the old action's
                                            // standard scene info when it has none of its own.
                                            if (oldAction.containStandardSceneInfo() && !newAction.containStandardSceneInfo()) {
                                                newAction.standardSceneInfo = oldAction.standardSceneInfo
                                            }
                                            isNewActionAdd = false
                                            break
                                        }
                                    }
                                }
                            }
                        }
                        if (isNewActionAdd) {
                            toAddActions.add(newAction)
                            addDev.add(newAction.entityId)
                        }
                    }
                }

                /* all the new actions of a device with added actions must be validated. */
                newActions?.forEach {
                    // E.g. device X with new actions a1 (unchanged) and a2 (new): a2 marks X as
                    // added, then a1 is added as well, so the whole device is validated again.
                    if (addDev.contains(it.entityId) && !toAddActions.contains(it)) {
                        toAddActions.add(it)
                    }
                }

                /**
                 * record gid & sid of old actions by gateway id.
                 */
                val gwId2StandardInfoMap = mutableMapOf<String, StandardSceneInfo>()
                oldActions?.forEach {
                    if (it.validateStandardSceneInfo()) {
                        // Index 2 is the gwId; the elvis keeps the first old action's info when
                        // several share a gateway.
                        gwId2StandardInfoMap[it.standardSceneInfo!![2]] =
                            gwId2StandardInfoMap[it.standardSceneInfo!![2]] ?: StandardSceneInfo(it.standardSceneInfo)
                    }
                }

                // Add actions without info borrow it from an old action on the gateway named by
                // their device's meshId.
                toAddActions.forEach { addTaskItem ->
                    if (!addTaskItem.containStandardSceneInfo()) {
                        val deviceBean = DeviceUtil.getDevice(addTaskItem.entityId)
                        if (deviceBean != null) {
                            val gwId = deviceBean.meshId
                            if (!gwId.isNullOrEmpty() && gwId2StandardInfoMap.containsKey(gwId)) {
                                val standardInfoList =
                                    arrayOf(
                                        gwId2StandardInfoMap[gwId]!!.sid,
                                        gwId2StandardInfoMap[gwId]!!.gid,
                                        gwId2StandardInfoMap[gwId]!!.gwId
                                    )
                                addTaskItem.standardSceneInfo =
                                    standardInfoList
                            }
                        }
                    }
                }
            }
            ValidateSceneActionEnum.ACTION_DELETE_SCENE -> {
                // Deleting a scene deletes every old action, without the online or sub-device
                // filter used when editing.
                oldActions?.let { toDelActions.addAll(it) }
            }
            else -> { }
        }
    }

    /**
     * Create adds every new action and builds the gateway info map from new actions. Edit deletes
     * old actions with no equal new action and adds new actions with no equal old action, plus
     * every new action of a device that lost one. Delete takes all old actions. Afterwards, add
     * actions lacking info copy it by their device's meshId.
     */
    private fun filterMapV2(actionType: ValidateSceneActionEnum, newActions: List<SceneAction>?,
                          oldActions: List<SceneAction>?, toDelActions: MutableList<SceneAction>,
                          toAddActions: MutableList<SceneAction>) {
        /**
         * record gid & sid by gateway id.
         */
        val gwId2StandardInfoMap = mutableMapOf<String, StandardSceneInfo>()

        when (actionType) {
            /**
             * 创建场景需要验证所有新动作
             */
            ValidateSceneActionEnum.ACTION_CREATE_SCENE -> {
                // Create adds new actions from any device, with no online or sub-device check.
                newActions?.let { it ->
                    toAddActions.addAll(it)
                }

                newActions?.forEach {
                    if (it.validateStandardSceneInfo()) {
                        // Keyed by standardSceneInfo[2], the gwId; the elvis keeps the first
                        // action's info when several share a gateway.
                        gwId2StandardInfoMap[it.standardSceneInfo!![2]] =
                            gwId2StandardInfoMap[it.standardSceneInfo!![2]] ?: StandardSceneInfo(it.standardSceneInfo)
                    }
                }
            }

            ValidateSceneActionEnum.ACTION_EDIT_SCENE -> {
                val toDeleteDev = linkedSetOf<String>()
                val toAddDev = linkedSetOf<String>()

                // remove old actions not found in new actions.
                oldActions?.forEach { oldAction ->
                    // 过设备是否在线，过滤非网关子设备
                    val dev = DeviceUtil.getDevice(oldAction.entityId)
                    val isOnline = dev?.isOnline ?: false
                    val isSub = dev?.isZigBeeSubDev() ?: false
                    // Devices that are offline, missing or not ZigBee sub-devices are neither
                    // deleted nor added in edit mode.
                    if (isOnline && isSub) {
                        var isOldActionDelete = true
                        /* old action all in new actions. */
                        val foundActionInNew: SceneAction? = newActions?.firstOrNull { newAction -> actionEqual(oldAction, newAction) }
                        if (foundActionInNew != null) {
                            isOldActionDelete = false
                        } else {
                            L.i(TAG, "action: ${oldAction.id} - ${oldAction.entityName} - ${oldAction.actionDisplayNew} lost.")
                        }
                        if (isOldActionDelete) {
                            toDelActions.add(oldAction)
                            toDeleteDev.add(oldAction.entityId)
                        }
                    }
                }

                // add new actions not found in old actions.
                newActions?.forEach { newAction ->
                    // 过设备是否在线，过滤非网关子设备
                    val dev = DeviceUtil.getDevice(newAction.entityId)
                    val isOnline = dev?.isOnline ?: false
                    val isSub = dev?.isZigBeeSubDev() ?: false
                    if (isOnline && isSub) {
                        var isNewActionAdd = true
                        // A device in toDeleteDev skips matching, so all its online new actions
                        // are added again; e.g. old {a, b} and new {a} on device X delete b and
                        // re-add a.
                        if (!toDeleteDev.contains(newAction.entityId)) {
                            /* new action all in old actions. */
                            val foundActionInOld: SceneAction? = oldActions?.firstOrNull { oldAction -> actionEqual(oldAction, newAction) }
                            if (foundActionInOld != null) {
                                // A kept action inherits the matched old action's standard scene
                                // info when it has none and is not validated again.
                                if (foundActionInOld.containStandardSceneInfo() && !newAction.containStandardSceneInfo()) {
                                    newAction.standardSceneInfo = foundActionInOld.standardSceneInfo
                                }
                                isNewActionAdd = false
                            } else {
                                L.i(TAG, "action: ${newAction.id} - ${newAction.entityName} - ${newAction.actionDisplayNew} newly.")
                            }
                        }
                        if (isNewActionAdd) {
                            toAddActions.add(newAction)
                            toAddDev.add(newAction.entityId)
                        }
                    }
                }

                // In edit mode the gateway info map comes from old actions only.
                oldActions?.forEach {
                    if (it.validateStandardSceneInfo()) {
                        gwId2StandardInfoMap[it.standardSceneInfo!![2]] =
                            gwId2StandardInfoMap[it.standardSceneInfo!![2]] ?: StandardSceneInfo(it.standardSceneInfo)
                    }
                }
            }
            ValidateSceneActionEnum.ACTION_DELETE_SCENE -> {
                oldActions?.let { toDelActions.addAll(it) }
            }
            else -> { }
        }

        // E.g. an add action on a device whose meshId is "G" gets the sid, gid and gwId stored for
        // "G"; a device with a null or empty meshId, or a gateway not in the map, leaves the
        // action without info.
        toAddActions.forEach { addTaskItem ->
            if (!addTaskItem.containStandardSceneInfo()) {
                val deviceBean = DeviceUtil.getDevice(addTaskItem.entityId)
                if (deviceBean != null) {
                    val gwId = deviceBean.meshId
                    if (!gwId.isNullOrEmpty() && gwId2StandardInfoMap.containsKey(gwId)) {
                        val standardInfoList =
                            arrayOf(
                                gwId2StandardInfoMap[gwId]!!.sid,
                                gwId2StandardInfoMap[gwId]!!.gid,
                                gwId2StandardInfoMap[gwId]!!.gwId
                            )
                        addTaskItem.standardSceneInfo = standardInfoList
                        L.i(TAG, "${addTaskItem.id} - ${addTaskItem.entityName} - ${addTaskItem.actionDisplayNew} standardInfo copied")
                    }
                }
            }
        }
    }

    /**
     * Two actions are equal when they target the same entityId and hold the same executor keys
     * with equal values; e.g. {"1": true, "2": 50} equals {"2": 50, "1": true} but not {"1":
     * false, "2": 50}. Sizes are checked first, so matching every old key means the key sets are
     * identical; values use equals, so Int 50 and Long 50 differ.
     */
    private fun actionEqual(oldAction: SceneAction, newAction: SceneAction): Boolean {
        return when {
            oldAction.entityId != newAction.entityId -> false
            oldAction.executorProperty.size != newAction.executorProperty.size -> false
            else -> oldAction.executorProperty.entries.fold(true) { currentExist, oldEntry ->
                val found = newAction.executorProperty.containsKey(oldEntry.key) &&
                        oldEntry.value.equals(newAction.executorProperty[oldEntry.key])
                currentExist && found
            }
        }
    }
}

/**
 * Log tag used by the top-level helpers below.
 */
const val VALIDATE_TAG = "ValidateZigbeeScene"

/**
 * True when a new action on the same device has the same number of executor keys and contains all
 * of the receiver's keys; values are not compared, so {"1": true} matches {"1": false}.
 */
internal fun SceneAction.findSameDeviceExecutorDpIdInNewActions(newActionList: List<SceneAction>): Boolean {
    for (newAction in newActionList) {
        if (entityId == newAction.entityId && executorProperty.size == newAction.executorProperty.size) {
            // 所有旧的 dpId 都出现在新动作中才算相同
            if (executorProperty.keys.all { newAction.executorProperty.containsKey(it) }) return true
        }
    }
    return false
}

/**
 * 向网关下发 gid sid，等待网关上报结果，并按结果把动作分入成功、失败列表
 */
suspend fun sendGidSid(
    actionType: Int,
    operateSceneActions: List<SceneAction>,
    extRepository: ExtRepository,
    successfulTask: MutableList<ValidateSceneResultItemBean>,
    failedTask: MutableList<ValidateSceneResultItemBean>,
    cid2GidSidResult: MutableMap<String, Int>
) {
    // 以下两个表的 key： communicationId 都是 GwId
    val gwSidGidMap: MutableMap<String, StandardSceneInfo?> = LinkedHashMap()
    // Gateway communication id to its distinct node ids in first-seen order; this list goes into
    // the gateway command, and monitorGWListener pairs reported codes with it by position.
    val gwCidListMap: MutableMap<String, MutableList<String>> = LinkedHashMap()
    val cidSceneTaskListMap: MutableMap<String, MutableList<SceneAction>> = LinkedHashMap() //以网关子设备id为key
    // Actions whose device has no communication id or no node id are left out of every map, so
    // they end up in neither the success list nor the failure list.
    operateSceneActions.forEach({ sceneAction ->
        val devId = sceneAction.entityId
        val communicationId = extRepository.getDeviceCommunication(devId)
        if (communicationId != null) {
            val devCid = extRepository.getDeviceNodeId(sceneAction.entityId)
            if (devCid != null) {
                if (gwCidListMap[communicationId] == null) {
                    gwCidListMap[communicationId] = mutableListOf(devCid)
                } else if (!gwCidListMap[communicationId]!!.contains(devCid)) {
                    gwCidListMap[communicationId]!!.add(devCid)
                }
                // A gateway takes the standard info of the first of its actions that has any; an
                // action with null info is only logged, and a later action can still fill the
                // slot.
                if (gwSidGidMap[communicationId] == null) {
                    if (sceneAction.standardSceneInfo != null) {
                        gwSidGidMap[communicationId] =
                            StandardSceneInfo(sceneAction.standardSceneInfo)
                    } else {
                        L.e(
                            VALIDATE_TAG,
                            "sceneAction: ${sceneAction.actionDisplayNew} standardSceneInfo is null. Should check it."
                        )
                    }
                }
                if (cidSceneTaskListMap[devCid] == null) {
                    cidSceneTaskListMap[devCid] = mutableListOf(sceneAction)
                } else if (!cidSceneTaskListMap[devCid]!!.contains(sceneAction)) {
                    cidSceneTaskListMap[devCid]!!.add(sceneAction)
                }
            }
        }
    })
    // Gateways with no standard info get no command, yet they remain in gwCidListMap and are still
    // awaited by monitorGWListener.
    gwCidListMap.entries.forEach { (key, value) ->
        gwSidGidMap[key]?.let {
            if (actionType == SendGidSidType.ACTION_TYPE_ADD.type) {
                extRepository.addGidSid(value, it)
            } else if (actionType == SendGidSidType.ACTION_TYPE_DELETE.type) {
                extRepository.clearGidSid(value, it)
            }
        }

    }

    // Waits up to operateSceneActions.size * 2000 + 8000 ms, e.g. 14000 ms for three actions,
    // collecting codes into cid2GidSidResult.
    val result =
        monitorGWListener(
            actionType,
            gwCidListMap,
            extRepository,
            operateSceneActions.size,
            cid2GidSidResult
        )
    when (result) {
        MONITOR_GW_COROUTINE_RET_TIMEOUT -> {
            L.i(VALIDATE_TAG, "monitor gateway timeout end.")
        }
        MONITOR_GW_COROUTINE_RET_NORMAL -> {
            L.i(VALIDATE_TAG, "monitor gateway normal end.")
        }
        else -> {}
    }

    // Each node's code applies to all its actions: the success code marks them successful, and any
    // other code fails them with that code's message.
    cid2GidSidResult.entries.forEach { (key, value) ->
        if (value == ValidateSceneLocalCodeEnum.VALIDATE_RESULT_SUCCESS.type) {
            cidSceneTaskListMap[key]?.forEach { sceneAction ->
                //ACTION_TYPE_DELETE 时需要清空动作中本地的标准sceneInfo
                if (actionType == SendGidSidType.ACTION_TYPE_DELETE.type &&
                    sceneAction.containStandardSceneInfo()
                ) {
                    // On a successful delete, the node's actions lose gid, sid and gwId from
                    // extraProperty before being listed as successful.
                    sceneAction.extraProperty?.let {
                        it.remove("gid")
                        it.remove("sid")
                        it.remove("gwId")
                    }
                    L.i(
                        VALIDATE_TAG,
                        "devId: ${sceneAction.entityId}, action: ${sceneAction.actionDisplayNew} ACTION_TYPE_DELETE suc, clearStandardSceneInfo."
                    )
                }
                successfulTask.add(
                    ValidateSceneResultItemBean(
                        sceneAction,
                        true,
                        transferErrorCode(value)
                    )
                )
            }
        } else {
            cidSceneTaskListMap[key]?.forEach { sceneAction ->
                failedTask.add(
                    ValidateSceneResultItemBean(
                        sceneAction,
                        false,
                        transferErrorCode(value)
                    )
                )
            }
        }
    }

    // Nodes of this pass that never received a code fail with the gateway-timeout message.
    cidSceneTaskListMap.entries.forEach { cidSceneTask ->
        if (!cid2GidSidResult.containsKey(cidSceneTask.key)) {
            cidSceneTask.value.forEach { sceneAction ->
                L.e(
                    VALIDATE_TAG,
                    "devId: ${sceneAction.entityId}, action: ${sceneAction.actionDisplayNew} wait scene write result report failed."
                )
                failedTask.add(
                    ValidateSceneResultItemBean(
                        sceneAction,
                        false,
                        transferErrorCode(ValidateSceneLocalCodeEnum.VALIDATE_RESULT_GWTIMEOUT.type)
                    )
                )
            }
        }
    }
}

/**
 * Return values of monitorGWListener that sendGidSid checks.
 */
private const val MONITOR_GW_COROUTINE_RET_NORMAL = 0
private const val MONITOR_GW_COROUTINE_RET_TIMEOUT = -1
/**
 * Suspends until every gateway in gwIdCidsMap has sent a report of the same action type, or until
 * the timer fires. The timer has the same delay and period but cancels itself on its first run, so
 * it fires once. Both ends cancel the timer and unregister the gateway listener, and the isActive
 * checks skip resuming a continuation that has already ended.
 */
private suspend fun monitorGWListener(
    actionType: Int,
    gwIdCidsMap: Map<String, List<String>>,
    extRepository: ExtRepository,
    actionSize: Int,
    cid2GidSidResult: MutableMap<String, Int>
): Int {
    return suspendCancellableCoroutine {
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                timer.cancel()
                // This runs on the Timer's own thread, so unregistering and the timeout resume
                // happen there.
                unRegisterGWListener(extRepository)
                if (it.isActive) it.resume(MONITOR_GW_COROUTINE_RET_TIMEOUT)
            }
        }, (actionSize * 2000 + 8000).toLong(), (actionSize * 2000 + 8000).toLong())

        // Gateways that have reported, each counted once however many reports it sends.
        val reportedGwIds = mutableSetOf<String?>()
        extRepository.registerGwMqttListener { returnActionType, gwId, cids, rets ->
            L.i(
                VALIDATE_TAG,
                "gwId: $gwId report action: $returnActionType rets: $rets, cids: $cids."
            )
            // Reports with no type or with another type, such as a delete report during an add
            // pass, are ignored.
            if (returnActionType == null || actionType != returnActionType) return@registerGwMqttListener
            val appCids = gwIdCidsMap[gwId]
            if (rets != null) {
                // Codes are paired with node ids by position: nodes [A, B] with rets [0, 3] give
                // A→0 and B→3. When rets is shorter than the node list, no codes are taken from
                // it.
                if (rets.size >= (appCids?.size ?: 0)) {
                    appCids?.forEachIndexed { index, s ->
                        cid2GidSidResult[s] = rets[index]
                    }
                } else {
                    L.e(VALIDATE_TAG, "rets.size: ${rets.size} less than app cids.size: ${appCids?.size}")
                }
            }
            // A node named in cids that still has no code counts as a success, so a report with
            // cids but null rets marks those nodes successful.
            appCids?.forEach { appCid ->
                if (cids != null) {
                    if (cids.contains(appCid) && cid2GidSidResult[appCid] == null) {
                        cid2GidSidResult[appCid] =
                            ValidateSceneLocalCodeEnum.VALIDATE_RESULT_SUCCESS.type
                    }
                }
            }
            // Each gateway of gwIdCidsMap is recorded on its first matching report. Monitoring
            // ends normally once every gateway in gwIdCidsMap has reported.
            if (appCids != null) reportedGwIds.add(gwId)
            // With an empty gwIdCidsMap, the first report of the matching type ends monitoring
            // normally.
            if (reportedGwIds.size == gwIdCidsMap.keys.size) {
                timer.cancel()
                unRegisterGWListener(extRepository)
                if (it.isActive) it.resume(MONITOR_GW_COROUTINE_RET_NORMAL)
            }
        }
        // Cancelling the calling coroutine stops the timer and unregisters the listener, so
        // neither outlives the wait.
        it.invokeOnCancellation {
            L.i(VALIDATE_TAG, "on monitorGW coroutine cancel.")
            timer.cancel()
            unRegisterGWListener(extRepository)
        }
    }
}

private fun unRegisterGWListener(extRepository: ExtRepository) {
    extRepository.unRegisterGwMqttListener()
}

/**
 * True when the report holds at least one of the action's executor keys; values are not compared,
 * so report {"1": false} counts for an action setting {"1": true}. A null report gives false.
 */
private fun isDeviceDpCmdExecuteSuc(
    dps: Map<String, Any?>?,
    executorProperty: Map<String, Any>
): Boolean {
    dps?.let {
        for (oneDp in it) {
            if (executorProperty.containsKey(oneDp.key)) return true
        }
    }
    return false
}

private const val MONITOR_DEV_RET_NORMAL = 0
private const val MONITOR_DEV_RET_TIMEOUT = -1
/**
 * Suspends until actionValidateSucList reaches addActionCount or 8 s pass, returning 0 or -1.
 * Actions already in the list count toward the target. The count is checked only when a report
 * arrives, so if every action was accepted up front, the wait still ends on the next report or the
 * timeout.
 */
internal suspend fun monitorDeviceDpListener(
    actionValidateSucList: MutableList<SceneAction>,
    deviceSceneActionMap: Map<String, List<SceneAction>>,
    addActionCount: Int,
    extRepository: ExtRepository
): Int {
    // A fixed copy of the device ids, so the timer, the listeners and cancellation all unregister
    // the same set.
    val entityIds = deviceSceneActionMap.keys.toList()
    return suspendCancellableCoroutine {
        val timer = Timer()
        // A fixed 8000 ms wait whatever the number of actions, unlike the size-based gateway wait.
        timer.schedule(object : TimerTask() {
            override fun run() {
                timer.cancel()

                for (devId in entityIds) {
                    unRegisterDeviceDpListener(
                        devId,
                        extRepository
                    )
                }

                if (it.isActive) it.resume(MONITOR_DEV_RET_TIMEOUT)
            }
        }, 8000L, 8000L)

        // One listener per device; each callback examines only the actions of the devId it was
        // registered for.
        for (devId in entityIds) {
            extRepository.registerDeviceListener(devId) { deviceId, dpStr ->
                L.d(VALIDATE_TAG, "devId: $deviceId report dps: $dpStr.")
                // A report that is not valid JSON leaves dpMap null and matches no action.
                var dpMap: Map<String, Any?>? = null
                try {
                    dpMap =
                        JSON.parseObject(dpStr, object : TypeReference<Map<String, Any?>>() {})
                } catch (e: Exception) {
                    L.e(VALIDATE_TAG, "dps parseObject failed.")
                }
                // A report carrying a different device id matches nothing but still triggers the
                // completion check below.
                if (TextUtils.equals(devId, deviceId)) {
                    deviceSceneActionMap[devId]?.forEach { sceneActionList ->
                        if (isDeviceDpCmdExecuteSuc(dpMap, sceneActionList.executorProperty)) {
                            val result =
                                !actionValidateSucList.contains(sceneActionList)
                            L.d(VALIDATE_TAG, "isDeviceDpCmdExecuteSuc, and not validate yet: $result")
                            if (result) {
                                L.i(
                                    VALIDATE_TAG,
                                    "devId: ${sceneActionList.entityId} action: ${sceneActionList.actionDisplayNew} validate suc."
                                )
                                // Each action is added at most once, so the size reaches
                                // addActionCount only through distinct accepted actions.
                                actionValidateSucList.add(sceneActionList)
                            }
                        }
                    }
                }

                // E.g. three add actions, one accepted up front and one matching report for each
                // of the other two, bring the size to 3 and end the wait normally.
                if (actionValidateSucList.size == addActionCount) {
                    timer.cancel()
                    for (devTmpId in entityIds) {
                        unRegisterDeviceDpListener(
                            devTmpId,
                            extRepository
                        )
                    }

                    if (it.isActive) it.resume(MONITOR_DEV_RET_NORMAL)
                }
            }
        }

        // Cancelling the calling coroutine stops the timer and removes every device listener.
        it.invokeOnCancellation {
            L.i(VALIDATE_TAG, "on monitorDeviceDp coroutine cancel.")
            timer.cancel()
            for (devId in entityIds) {
                unRegisterDeviceDpListener(
                    devId,
                    extRepository
                )
            }
        }
    }
}

private fun unRegisterDeviceDpListener(devId: String, extRepository: ExtRepository) {
    extRepository.unRegisterDevListener(devId)
}

/**
 * 转换成错误码对应的字符串资源 id
 */
internal fun transferErrorCode(code: Int): Int {
    // Codes reported by the gateway reach this unchanged from sendGidSid, next to the local
    // timeout codes set in execute; the first matching branch wins.
    if (code == ValidateSceneLocalCodeEnum.VALIDATE_RESULT_OVERNUMBER.type) {
        return R.string.scene_device_over_number
    } else if (code == ValidateSceneLocalCodeEnum.VALIDATE_RESULT_TIMEOUT.type) {
        return R.string.scene_device_time_out
    } else if (code == ValidateSceneLocalCodeEnum.VALIDATE_RESULT_OVERAREA.type) {
        return R.string.scene_device_over_area
    } else if (code == ValidateSceneLocalCodeEnum.VALIDATE_RESULT_WRITEERROR.type) {
        return R.string.scene_device_write_error
    } else if (code == ValidateSceneLocalCodeEnum.VALIDATE_RESULT_OTHERERROR.type) {
        return R.string.scene_device_other_error
    } else if (code == ValidateSceneLocalCodeEnum.VALIDATE_RESULT_GWTIMEOUT.type) {
        return R.string.scene_device_gw_time_out
    } else {
        // 其余的码都按添加成功显示
        return R.string.scene_device_add_success
    }
}
