/*
 * Checks a scene's delete and add actions device by device, and sends each device's change to it,
 * recording a per-device outcome. `execute` groups actions by device id and marks missing or
 * offline devices as failed at once. It then clears the scene, either in one group call or per
 * device, and binds the added devices to the group before writing their merged properties.
 * Outcomes pile up in the two instance maps as string resource ids, which the result carries.
 * Because `execute` empties these shared maps first, one instance should not run two `execute`
 * calls at the same time.
 */
package com.calverex.smart.scene.core.domain.device

import com.alibaba.fastjson.JSON
import com.calverex.smart.scene.core.R
import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.execute.DeviceUtil
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneActionEnum
import com.calverex.smart.scene.repository.api.DeviceRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withTimeoutOrNull

class ValidateSceneWithoutGatewayUseCase @Inject constructor(
    private val deviceRepository: DeviceRepository,
    private val dispatcher: CoroutineDispatcher,
    ) : UseCase<ValidateSceneWithoutGatewayParam, ValidateSceneWithoutGatewayResult>(
    dispatcher) {

    /**
     * Despite the field comment, values are string resource ids produced by `transferErrorCode`,
     * not raw codes. The same holds for `failDevIdMap`.
     */
    val sucDevIdMap = mutableMapOf<String, Int>() //设备id-错误码

    val failDevIdMap = mutableMapOf<String, Int>() //设备id-错误码

    override suspend fun execute(parameters: ValidateSceneWithoutGatewayParam): ValidateSceneWithoutGatewayResult {
        val deleteDevMap = mutableMapOf<String,MutableList<SceneAction>>()
        val addDevMap = mutableMapOf<String,MutableList<SceneAction>>()
        // The maps outlive a single call, so without this step entries from the previous run would
        // leak into this result.
        sucDevIdMap.clear()
        failDevIdMap.clear()
        // 删除动作、添加动作加到map
        parameters.deleteActions?.forEach {
            // Marked delete actions count as successful without looking up the device or sending
            // anything to it.
            if (it.isDevDelMark){//默认成功
                sucDevIdMap[it.entityId] = transferErrorCode(ValidateSceneWithoutGatewayCodeEnum.VALIDATE_RESULT_SUCCESS.type)
                return@forEach
            }
            val devId = it.entityId
            val device = DeviceUtil.getDevice(devId)
            // A device that cannot be found (null) also fails this check, so it is reported as
            // offline and never reaches `deleteDevMap`.
            if (device?.isOnline != true){
                failDevIdMap[devId] = transferErrorCode(ValidateSceneWithoutGatewayCodeEnum.VALIDATE_RESULT_DEVICE_OFFLINE.type)
                return@forEach
            }
            // The first action for a device starts its list and later ones are appended. Nothing
            // here checks the other map, so one device id can end up in both `sucDevIdMap` and
            // `failDevIdMap`.
            deleteDevMap[devId]?.add(it) ?: kotlin.run {
                deleteDevMap[devId] = mutableListOf<SceneAction>(it)
            }
        }
        parameters.addActions?.forEach {
            val devId = it.entityId
            val device = DeviceUtil.getDevice(devId)
            if (device == null || device.isOnline != true) {
                failDevIdMap[devId] = transferErrorCode(ValidateSceneWithoutGatewayCodeEnum.VALIDATE_RESULT_DEVICE_OFFLINE.type)
                return@forEach
            }
            addDevMap[devId]?.add(it) ?: kotlin.run {
                addDevMap[devId] = mutableListOf<SceneAction>(it)
            }
        }

        // 删除动作、添加动作处理
        if (deleteDevMap.isNotEmpty()){
            // Deleting a whole scene uses one group-wide clear. Any other action type clears each
            // device separately.
            when (parameters.actionType) {
                ValidateSceneActionEnum.ACTION_DELETE_SCENE -> deleteScene(deleteDevMap,parameters.btnId,parameters.localId)
                else -> deleteActionInDev(deleteDevMap,parameters.btnId,parameters.localId)
            }
        }
        // Binding must run before writing, because `addDevInGroup` removes the devices that failed
        // to bind from `addDevMap`, so nothing is written to them.
        if (addDevMap.isNotEmpty()){
            addDevInGroup(addDevMap)
            writeActionInDev(addDevMap, parameters.btnId, parameters.localId)
        }
        return ValidateSceneWithoutGatewayResult(sucDevIdMap, failDevIdMap, parameters.actionType)
    }

    /**
     * 下发场景
     */
    private suspend fun writeActionInDev(
        addDevMap: Map<String, List<SceneAction>>,
        btnId: Int,
        localId: String
    ) {
        // Each device gets one write carrying all its actions' properties merged. On a key clash
        // the later action wins, so {"1":true} then {"1":false,"2":5} merges to {"1":false,"2":5}.
        addDevMap.forEach { (devId, actions) ->
            val dpMap = mutableMapOf<String, Any>()
            for (action in actions) {
                dpMap.putAll(action.executorProperty)
            }
            // A null result means the 3000 ms timeout expired. An empty string means success, and
            // anything else is an error code as text. A device without a nodeId is sent an empty
            // node id.
            val errMsg = withTimeoutOrNull(3000) {
                deviceRepository.writeSceneInDev(btnId, localId, JSON.toJSONString(dpMap), DeviceUtil.getDevice(devId)?.nodeId ?: "")
            }
            when {
                errMsg == null -> failDevIdMap[devId] = transferErrorCode(ValidateSceneWithoutGatewayCodeEnum.VALIDATE_RESULT_TIME_OUT.type)
                // For example, "abc" makes `toInt` throw, so it is recorded as
                // `VALIDATE_RESULT_FAIL`. A number that `transferErrorCode` does not list still
                // goes into `failDevIdMap`, mapped through its else branch.
                errMsg.isNotEmpty() -> {
                    try {
                        failDevIdMap[devId] = transferErrorCode(errMsg.toInt())
                    } catch (e: Exception){
                        failDevIdMap[devId] = transferErrorCode(ValidateSceneWithoutGatewayCodeEnum.VALIDATE_RESULT_FAIL.type)
                    }
                }
                else -> sucDevIdMap[devId] = transferErrorCode(ValidateSceneWithoutGatewayCodeEnum.VALIDATE_RESULT_SUCCESS.type)
            }
        }
    }

    /**
     * 绑定
     */
    private suspend fun addDevInGroup(addDevMap: MutableMap<String, MutableList<SceneAction>>) {
        val add = addDevMap.keys.toList()
        // Only the first element of each returned pair is used, as the id of a device that failed
        // to bind.
        val listErrTemp = deviceRepository.addDevInGroup(add)
        listErrTemp.forEach { pair ->
            failDevIdMap[pair.first] = transferErrorCode(ValidateSceneWithoutGatewayCodeEnum.VALIDATE_RESULT_FAIL.type)
            addDevMap.remove(pair.first)
        }
    }

    /**
     * 批量删除动作
     */
    private suspend fun deleteActionInDev(
        deleteDevMap: Map<String, List<SceneAction>>,
        btnId: Int,
        localId: String
    ) {
        // Works like `writeActionInDev`, with the same merge, timeout and error-code rules, but
        // calls `clearSceneInDev`.
        deleteDevMap.forEach { (devId, actions) ->
            val dpMap = mutableMapOf<String, Any>()
            for (action in actions) {
                dpMap.putAll(action.executorProperty)
            }
            val errMsg = withTimeoutOrNull(3000) {
                deviceRepository.clearSceneInDev(btnId, localId, JSON.toJSONString(dpMap), DeviceUtil.getDevice(devId)?.nodeId ?: "")
            }
            when {
                errMsg == null -> failDevIdMap[devId] = transferErrorCode(ValidateSceneWithoutGatewayCodeEnum.VALIDATE_RESULT_TIME_OUT.type)
                errMsg.isNotEmpty() -> {
                    try {
                        failDevIdMap[devId] = transferErrorCode(errMsg.toInt())
                    } catch (e: Exception){
                        failDevIdMap[devId] = transferErrorCode(ValidateSceneWithoutGatewayCodeEnum.VALIDATE_RESULT_FAIL.type)
                    }
                }
                else -> sucDevIdMap[devId] = transferErrorCode(ValidateSceneWithoutGatewayCodeEnum.VALIDATE_RESULT_SUCCESS.type)
            }
        }
    }

    private suspend fun deleteScene(
        deleteDevMap: Map<String, List<SceneAction>>,
        btnId: Int,
        localId: String
    ){
        // A null result marks every device as timed out, an empty list marks all of them
        // successful, and otherwise devices are matched by node id. Devices without a nodeId are
        // sent as "", so they fail if "" appears among the error node ids.
        val errNodeIds = deviceRepository.clearSceneInGroup(btnId, localId , deleteDevMap.keys.map { DeviceUtil.getDevice(it)?.nodeId ?: "" })
        when {
            errNodeIds == null -> deleteDevMap.forEach {
                failDevIdMap[it.key] = transferErrorCode(ValidateSceneWithoutGatewayCodeEnum.VALIDATE_RESULT_TIME_OUT.type)
            }
            errNodeIds.isNotEmpty() -> deleteDevMap.forEach {devId ->
                if (errNodeIds.contains(DeviceUtil.getDevice(devId.key)?.nodeId ?: ""))
                    failDevIdMap[devId.key] = transferErrorCode(ValidateSceneWithoutGatewayCodeEnum.VALIDATE_RESULT_FAIL.type)
                else
                    sucDevIdMap[devId.key] = transferErrorCode(ValidateSceneWithoutGatewayCodeEnum.VALIDATE_RESULT_SUCCESS.type)
            }
            else -> deleteDevMap.forEach { sucDevIdMap[it.key] = transferErrorCode(ValidateSceneWithoutGatewayCodeEnum.VALIDATE_RESULT_SUCCESS.type) }
        }
    }


    /**
     * 错误码转换
     *
     * @param type 错误码
     * @return 错误文本
     */
    private fun transferErrorCode(type: Int): Int {
        // Turns a code into a string resource id. Every code not listed here, including the
        // success type, returns `scene_device_add_success`.
        return when (type) {
            ValidateSceneWithoutGatewayCodeEnum.VALIDATE_RESULT_DEVICE_OFFLINE.type -> R.string.scene_device_offline
            ValidateSceneWithoutGatewayCodeEnum.VALIDATE_RESULT_TIME_OUT.type -> R.string.scene_device_time_out
            ValidateSceneWithoutGatewayCodeEnum.VALIDATE_RESULT_FAIL.type -> R.string.scene_validate_fail
            ValidateSceneWithoutGatewayCodeEnum.VALIDATE_RESULT_DP_SIZE_OVER_LIMIT.type -> R.string.scene_validate_dp_size_full
            ValidateSceneWithoutGatewayCodeEnum.VALIDATE_RESULT_DP_LENGTH_OVER_LIMIT.type -> R.string.scene_validate_dp_length_over_limit
            ValidateSceneWithoutGatewayCodeEnum.VALIDATE_RESULT_DP_NUM_OVER_LIMIT.type -> R.string.scene_validate_dp_num_over_max

            else -> R.string.scene_device_add_success
        }
    }
}
