package com.calverex.smart.scene.core.domain.device

import com.calverex.smart.android.common.utils.L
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
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

private const val TAG = "ValidateZigbeeScene"

class ValidateSceneUseCase @Inject constructor(
    private val deviceRepository: DeviceRepository,
    private val extRepository: ExtRepository,
    private val dispatcher: CoroutineDispatcher
) : UseCase<ValidateSceneLocalParam, ValidateSceneResultBean>(dispatcher) {

    override suspend fun execute(parameters: ValidateSceneLocalParam): ValidateSceneResultBean {
        val newActions = parameters.newActions
        val oldActions = parameters.oldActions
        val actionType = parameters.actionType
        val toDeleteActions = mutableListOf<SceneAction>()
        val toAddActions = mutableListOf<SceneAction>()
        val successfulTask = mutableListOf<ValidateSceneResultItemBean>()
        val failedTask = mutableListOf<ValidateSceneResultItemBean>()
        // Filled by sendGidSid for both the delete and add passes; not read otherwise in this
        // method.
        val cid2GidSidResult = mutableMapOf<String, Any>()

        filterMapV2(actionType, newActions, oldActions, toDeleteActions, toAddActions)
        L.i(TAG, "filterMapV2 toDeleteActions.size: ${toDeleteActions.size}, ${toDeleteActions.map { 
            "${it.id} - ${it.entityName} - ${it.actionDisplayNew}"} }")
        L.i(TAG, "filterMapV2 toAddActions.size: ${toAddActions.size}, ${toAddActions.map {
            "${it.id} - ${it.entityName} - ${it.actionDisplayNew}"} }")

        /* do nothing if NO ACTION. */
        if (toDeleteActions.isEmpty() && toAddActions.isEmpty()) {
            // Null lists, not empty ones, mean there was nothing to validate.
            return ValidateSceneResultBean(null, null, actionType)
        }

        /* get delete sid result. */
        if (toDeleteActions.isNotEmpty()) {
            // Delete runs before add. Both calls share successfulTask, failedTask and
            // cid2GidSidResult.
            sendGidSid(SendGidSidType.ACTION_TYPE_DELETE.type,
                toDeleteActions, extRepository, successfulTask, failedTask, cid2GidSidResult)
        }

        /* get create sid result. driven by report */
        if (toAddActions.isNotEmpty()) {
            val deviceActionValidateSucList = mutableListOf<SceneAction>()

            toAddActions.forEach {
                // Both checks use the action's own entityId and executorProperty.
                val isBleDev = extRepository.isModeWR(it.entityId, it.executorProperty)
                val isSubDev = extRepository.isDeviceDpOk(it.entityId, it.executorProperty)
                // Only actions passing isModeWR enter the send list; isSub is only logged. Every
                // add action still gets executeDeviceDp below.
                if (isBleDev) {
                    L.i(TAG, "devId: ${it.entityId}, action: ${it.actionDisplayNew}, isModeWR: $isBleDev, isDeviceDpOk: $isSubDev.")
                    deviceActionValidateSucList.add(it)
                }

                /* urge report for every action. */
                extRepository.executeDeviceDp(it)
            }

            var recoverFlag: Int
            // Add actions grouped by entityId, one list per device, insertion order kept.
            val deviceSceneActionMap = mutableMapOf<String, MutableList<SceneAction>>()
            toAddActions.forEach {
                if (deviceSceneActionMap.containsKey(it.entityId)) {
                    deviceSceneActionMap[it.entityId]!!.add(it)
                } else {
                    deviceSceneActionMap[it.entityId] = mutableListOf(it)
                }
            }

            // The log treats -1 as a timeout and 0 as a normal end. Other values log nothing.
            recoverFlag = monitorDeviceDpListener(deviceActionValidateSucList, deviceSceneActionMap, toAddActions.size, extRepository)
            if (recoverFlag == -1) {
                L.i(TAG, "monitor device timeout end.")
            } else if (recoverFlag == 0) {
                L.i(TAG, "monitor device normal end.")
            }

            /* parse executeDeviceDp result. */
            for ((_, actions) in deviceSceneActionMap) {
                actions.forEach {
                    // Any add action not in deviceActionValidateSucList once monitoring ends
                    // counts as a timeout failure.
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
                val needGidSidGwIds = mutableListOf<String>()
                val needGidSidSceneActionMap = mutableMapOf<String, MutableList<SceneAction>>()

                deviceActionValidateSucList.forEach action@ {
                    // Actions already holding standard info skip the request but stay in the list,
                    // so they are still sent at the end.
                    if (it.containStandardSceneInfo()) {
                        return@action
                    }

                    // Actions whose device cannot be found are left out of the request but stay in
                    // the send list.
                    val device = extRepository.getDevice(it.entityId) ?: return@action
                    val cid = device.communicationId
                    // Each communicationId is requested once, however many actions share it.
                    if (!needGidSidGwIds.contains(cid)) {
                        needGidSidGwIds.add(cid)
                    }

                    if (needGidSidSceneActionMap[cid] != null) {
                        needGidSidSceneActionMap[cid]!!.add(it)
                    } else {
                        needGidSidSceneActionMap[cid] = mutableListOf(it)
                    }
                }

                if (needGidSidGwIds.size > 0) {
                    /* get new sid. */
                    val loadGidSidUseCaseResult = deviceRepository.getStandardInfo(needGidSidGwIds)
                    // An empty reply fails every action that needed a gid/sid. It also clears the
                    // whole send list, so actions that already carried standard info are not sent
                    // either.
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
                                    // The order is sid, gid, gwId. Index 2 is the gateway id read
                                    // as the key by the standard-info maps in filterMap and
                                    // filterMapV2.
                                    it.standardSceneInfo = arrayOf(standardSceneInfo.sid, standardSceneInfo.gid, standardSceneInfo.gwId)
                                }
                            } else {
                                actions.forEach {
                                    L.e(TAG, "devId: ${it.entityId}, action: ${it.actionDisplayNew} getStandardInfo missed.")
                                    failedTask.add(ValidateSceneResultItemBean(it, false,
                                        transferErrorCode(ValidateSceneLocalCodeEnum.VALIDATE_RESULT_TIMEOUT.type)
                                    ))
                                }
                            }
                        }
                    }
                }
            }

            if (deviceActionValidateSucList.isNotEmpty()) {
                /* send new sid. */
                sendGidSid(SendGidSidType.ACTION_TYPE_ADD.type,
                    deviceActionValidateSucList.toList(), extRepository, successfulTask, failedTask, cid2GidSidResult)
            }
        }

        val mIterator = successfulTask.iterator()
        while (mIterator.hasNext()) {
            val sucTaskResult = mIterator.next()
            // When adds exist, successes for actions that were also in the delete set are dropped,
            // so the result lists add outcomes only. A pure delete keeps its delete successes.
            if (toAddActions.isNotEmpty() && toDeleteActions.contains(sucTaskResult.sceneAction)) {
                mIterator.remove()
                L.i(TAG, "devId: ${sucTaskResult.sceneAction.entityId}, action: ${sucTaskResult.sceneAction.actionDisplayNew} succeed, actionType: ${actionType} does not show in success result.")
            }
        }

        /**
         * 动作失败，清除失败动作的标准化信息。
         * */
        for (failTaskResult in failedTask) {
            // Failed actions lose gid, sid and gwId from extraProperty. This includes info copied
            // in filterMapV2, so none of it outlives the failure.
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

    private fun filterMap(actionType: ValidateSceneActionEnum, newActions: List<SceneAction>?,
                          oldActions: List<SceneAction>?, toDelActions: MutableList<SceneAction>,
                          toAddActions: MutableList<SceneAction>) {
        when (actionType) {
            /**
             * 创建场景需要验证所有新动作
             */
            ValidateSceneActionEnum.ACTION_CREATE_SCENE -> {
                // All new actions are validated, with no online filter.
                newActions?.let { it ->
                    toAddActions.addAll(it)
                }
            }

            ValidateSceneActionEnum.ACTION_EDIT_SCENE -> {
                val deleteDev = linkedSetOf<String>()
                val addDev = linkedSetOf<String>()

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

                newActions?.forEach { newAction ->
                    // 过设备是否在线，过滤非网关子设备
                    val dev = DeviceUtil.getDevice(newAction.entityId)
                    val isOnline = dev?.isOnline ?: false
                    val isSub = dev?.isZigBeeSubDev() ?: false
                    if (isOnline && isSub) {
                        var isNewActionAdd = true
                        // Devices with a deleted action skip matching, so all their new actions
                        // are added.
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
                                            // Standard info carries over from an unchanged old
                                            // action only when the new action lacks its own.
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
                    if (addDev.contains(it.entityId) && !toAddActions.contains(it)) {
                        toAddActions.add(it)
                    }
                }

                /**
                 * record gid & sid of old actions by gateway id.
                 */
                val gwId2StandardInfoMap = mutableMapOf<String, StandardSceneInfo>()
                // Gateway map from old actions only. The first action per gateway is kept.
                oldActions?.forEach {
                    if (it.validateStandardSceneInfo()) {
                        gwId2StandardInfoMap[it.standardSceneInfo!![2]] =
                            gwId2StandardInfoMap[it.standardSceneInfo!![2]] ?: StandardSceneInfo(it.standardSceneInfo)
                    }
                }

                // Fills missing standard info for add actions whose device meshId matches a
                // recorded gateway.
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
                // All old actions are deleted, unfiltered.
                oldActions?.let { toDelActions.addAll(it) }
            }
            else -> { }
        }
    }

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
                // Creating a scene validates every new action, with no online or sub-device
                // filter.
                newActions?.let { it ->
                    toAddActions.addAll(it)
                }

                newActions?.forEach {
                    if (it.validateStandardSceneInfo()) {
                        // The first action seen for a gateway wins. Later ones with the same gwId
                        // leave the entry unchanged.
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
                    // Only online Zigbee sub-devices take part in edit diffing. Actions on other
                    // devices are neither deleted nor added.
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
                        // If any old action of this device was dropped, every remaining new action
                        // of that device is re-added, even ones identical to old actions. Example:
                        // old {x, y}, new {x, z}: y is deleted, so both x and z are added.
                        if (!toDeleteDev.contains(newAction.entityId)) {
                            /* new action all in old actions. */
                            val foundActionInOld: SceneAction? = oldActions?.firstOrNull { oldAction -> actionEqual(oldAction, newAction) }
                            if (foundActionInOld != null) {
                                // An unchanged action inherits the old action's standard info if
                                // it has none, so it needs no new sid.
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

                // In edit mode the gateway map is built from old actions only.
                oldActions?.forEach {
                    if (it.validateStandardSceneInfo()) {
                        gwId2StandardInfoMap[it.standardSceneInfo!![2]] =
                            gwId2StandardInfoMap[it.standardSceneInfo!![2]] ?: StandardSceneInfo(it.standardSceneInfo)
                    }
                }
            }
            // Deleting a scene sends every old action for deletion, unfiltered.
            ValidateSceneActionEnum.ACTION_DELETE_SCENE -> {
                oldActions?.let { toDelActions.addAll(it) }
            }
            else -> { }
        }

        // Add actions without standard info borrow it from a known gateway, matched by the
        // device's meshId. An empty or null meshId, or an unknown gateway, leaves the action
        // unchanged.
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
     * True when entityId matches and both executorProperty maps have the same size, with every old
     * key present in new with an equal value. Equal sizes make this full map equality. Example:
     * {"1": true} vs {"1": true} is true, and {"1": true} vs {"1": false} is false.
     */
    private fun actionEqual(oldAction: SceneAction, newAction: SceneAction): Boolean {
        return when {
            oldAction.entityId != newAction.entityId -> false
            // The size check stops a new map with extra keys from passing as equal.
            oldAction.executorProperty.size != newAction.executorProperty.size -> false
            else -> oldAction.executorProperty.entries.fold(true) { currentExist, oldEntry ->
                val found = newAction.executorProperty.containsKey(oldEntry.key) &&
                        oldEntry.value.equals(newAction.executorProperty[oldEntry.key])
                currentExist && found
            }
        }
    }
}
