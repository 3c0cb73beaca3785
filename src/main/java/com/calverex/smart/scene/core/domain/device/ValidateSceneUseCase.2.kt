package com.calverex.smart.scene.core.domain.device

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.core.R
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.SendGidSidType
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneResultItemBean
import com.calverex.smart.scene.model.device.StandardSceneInfo
import com.calverex.smart.scene.repository.api.ExtRepository
import java.util.Timer
import java.util.TimerTask
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

const val VALIDATE_TAG = "ValidateZigbeeScene"

/**
 * True when a new action targets the same entity with exactly the same dp keys. Equal sizes plus
 * every old key present means the key sets are equal.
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
    val gwCidListMap: MutableMap<String, MutableList<String>> = LinkedHashMap()
    val cidSceneTaskListMap: MutableMap<String, MutableList<SceneAction>> = LinkedHashMap() //以网关子设备id为key
    operateSceneActions.forEach({ sceneAction ->
        val devId = sceneAction.entityId
        val communicationId = extRepository.getDeviceCommunication(devId)
        // Actions whose device has no communication id or node id are dropped here and end up in
        // neither the successful nor the failed list.
        if (communicationId != null) {
            val devCid = extRepository.getDeviceNodeId(sceneAction.entityId)
            if (devCid != null) {
                if (gwCidListMap[communicationId] == null) {
                    gwCidListMap[communicationId] = mutableListOf(devCid)
                } else if (!gwCidListMap[communicationId]!!.contains(devCid)) {
                    gwCidListMap[communicationId]!!.add(devCid)
                }
                // The first action with a standardSceneInfo decides the gid/sid sent to that
                // gateway. Without one, that gateway gets no add or clear call, but it is still in
                // gwCidListMap, so monitoring waits for its report.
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
    gwCidListMap.entries.forEach { (key, value) ->
        gwSidGidMap[key]?.let {
            if (actionType == SendGidSidType.ACTION_TYPE_ADD.type) {
                extRepository.addGidSid(value, it)
            } else if (actionType == SendGidSidType.ACTION_TYPE_DELETE.type) {
                extRepository.clearGidSid(value, it)
            }
        }

    }

    val result =
        monitorGWListener(
            actionType,
            gwCidListMap,
            extRepository,
            operateSceneActions.size,
            cid2GidSidResult
        )
    // The return value is only logged. The outcome for each action comes from cid2GidSidResult
    // alone.
    when (result) {
        MONITOR_GW_COROUTINE_RET_TIMEOUT -> {
            L.i(VALIDATE_TAG, "monitor gateway timeout end.")
        }
        MONITOR_GW_COROUTINE_RET_NORMAL -> {
            L.i(VALIDATE_TAG, "monitor gateway normal end.")
        }
        else -> {}
    }

    // cid2GidSidResult is supplied by the caller, so entries already in it before this call are
    // sorted as well.
    cid2GidSidResult.entries.forEach { (key, value) ->
        if (value == ValidateSceneLocalCodeEnum.VALIDATE_RESULT_SUCCESS.type) {
            cidSceneTaskListMap[key]?.forEach { sceneAction ->
                //ACTION_TYPE_DELETE 时需要清空动作中本地的标准sceneInfo
                if (actionType == SendGidSidType.ACTION_TYPE_DELETE.type &&
                    sceneAction.containStandardSceneInfo()
                ) {
                    // Gid, sid and gwId are dropped from the action only after the gateway
                    // confirmed the delete for this cid.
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

    // Any cid that never got a result, for example after the timeout, fails with the
    // gateway-timeout code.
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

private const val MONITOR_GW_COROUTINE_RET_NORMAL = 0
private const val MONITOR_GW_COROUTINE_RET_TIMEOUT = -1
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
                unRegisterGWListener(extRepository)
                // The timer, the listener and cancellation can each finish the wait. The isActive
                // check keeps a path that comes late from resuming again.
                if (it.isActive) it.resume(MONITOR_GW_COROUTINE_RET_TIMEOUT)
            }
        }, (actionSize * 2000 + 8000).toLong(), (actionSize * 2000 + 8000).toLong())

        var gwMount = 0
        extRepository.registerGwMqttListener { returnActionType, gwId, cids, rets ->
            L.i(
                VALIDATE_TAG,
                "gwId: $gwId report action: $returnActionType rets: $rets, cids: $cids."
            )
            if (returnActionType == null || actionType != returnActionType) return@registerGwMqttListener
            val appCids = gwIdCidsMap[gwId]
            if (rets != null) {
                // Results are matched by position: rets[i] belongs to the i-th cid this app sent
                // to that gateway. If rets is shorter than that list, none of its values are
                // recorded.
                if (rets.size >= (appCids?.size ?: 0)) {
                    appCids?.forEachIndexed { index, s ->
                        cid2GidSidResult[s] = rets[index]
                    }
                } else {
                    L.e(VALIDATE_TAG, "rets.size: ${rets.size} less than app cids.size: ${appCids?.size}")
                }
            }
            appCids?.forEach { appCid ->
                if (cids != null) {
                    // A cid the gateway lists without an explicit result counts as success. An
                    // entry already taken from rets is never overwritten.
                    if (cids.contains(appCid) && cid2GidSidResult[appCid] == null) {
                        cid2GidSidResult[appCid] =
                            ValidateSceneLocalCodeEnum.VALIDATE_RESULT_SUCCESS.type
                    }
                }
            }
            // Counts every report whose action type matches, not distinct gateways. Monitoring
            // ends normally once the count equals the number of gateways in gwIdCidsMap.
            gwMount++
            if (gwMount == gwIdCidsMap.keys.size) {
                timer.cancel()
                unRegisterGWListener(extRepository)
                if (it.isActive) it.resume(MONITOR_GW_COROUTINE_RET_NORMAL)
            }
        }
        // On cancellation the timer and listener are released, so no late report or timeout
        // touches the dead continuation.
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

private fun isDeviceDpCmdExecuteSuc(
    dps: Map<String, Any?>?,
    executorProperty: Map<String, Any>
): Boolean {
    // One reported dp key that the action also sets is enough to count the action as executed. A
    // null map, for example after a parse failure, gives false.
    dps?.let {
        for (oneDp in it) {
            if (executorProperty.containsKey(oneDp.key)) return true
        }
    }
    return false
}

private const val MONITOR_DEV_RET_NORMAL = 0
private const val MONITOR_DEV_RET_TIMEOUT = -1
internal suspend fun monitorDeviceDpListener(
    actionValidateSucList: MutableList<SceneAction>,
    deviceSceneActionMap: Map<String, List<SceneAction>>,
    addActionCount: Int,
    extRepository: ExtRepository
): Int {
    // The device ids are copied once so every exit path unregisters the same set of listeners.
    val entityIds = deviceSceneActionMap.keys.toList()
    return suspendCancellableCoroutine {
        val timer = Timer()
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

        for (devId in entityIds) {
            extRepository.registerDeviceListener(devId) { deviceId, dpStr ->
                L.d(VALIDATE_TAG, "devId: $deviceId report dps: $dpStr.")
                var dpMap: Map<String, Any?>? = null
                try {
                    dpMap =
                        JSON.parseObject(dpStr, object : TypeReference<Map<String, Any?>>() {})
                } catch (e: Exception) {
                    L.e(VALIDATE_TAG, "dps parseObject failed.")
                }
                // Reports are matched by the id this listener was registered for. A report for
                // another device adds nothing but still reaches the completion check below.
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
                                actionValidateSucList.add(sceneActionList)
                            }
                        }
                    }
                }

                // The list may hold actions added before this call, and they count toward
                // addActionCount.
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
    // Maps a gateway result code to a string resource id. Any code not listed, including success,
    // shows the success text.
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
