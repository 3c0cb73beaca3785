/*
 * Answers BLE IoT requests from a device: a listener sends subCmd 1 to a manual-scene-list reply,
 * subCmd 2 to a scene-execution reply, and any other subCmd to an error reply. Both main paths
 * reject a nonzero actionType, check that the device's ownerId equals the current relation id, and
 * load that home's manual scenes. Each reply is a BleIotData that repeats the request's
 * actionType, subCmd and packetMaxSize and is published through ExtRepository. Loading and
 * publishing run on applicationScope, so replies go out after the listener has returned.
 */
package com.calverex.smart.scene.core.domain.device

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.scene.core.domain.MediatorUseCase
import com.calverex.smart.scene.core.domain.execute.ExecuteManualUseCase
import com.calverex.smart.scene.core.domain.home.LoadSceneListByTypeUseCase
import com.calverex.smart.scene.execute.DeviceUtil
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.device.BleIotData
import com.calverex.smart.scene.model.result.getData
import com.calverex.smart.scene.model.result.getSucceeded
import com.calverex.smart.scene.repository.api.ExtRepository
import com.calverex.smart.scene.repository.api.FamilySettingRepository
import java.nio.ByteOrder
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * execute(true) hands the listener to ExtRepository, and execute(false) asks it to unregister.
 */
class RegisterBleIotUseCase @Inject constructor(
    private val extRepository: ExtRepository,
    private val familySettingRepository: FamilySettingRepository,
    private val executeManualUseCase: ExecuteManualUseCase,
    private val loadSceneListByTypeUseCase: LoadSceneListByTypeUseCase,
    val applicationScope: CoroutineScope,
) : MediatorUseCase<Boolean, Unit>() {

    // subCmd 1: scene list request, subCmd 2: execute request
    private val bleIotDataListener =
        { deviceId: String, iotData: BleIotData ->
            if (iotData.subCmd == 1
                || iotData.subCmd == 2
            ) {
                if (iotData.subCmd == 1) {
                    sendSceneList(deviceId, iotData)
                } else {
                    sendExecuteResult(deviceId, iotData)
                }
            } else {
                // Any subCmd other than 1 or 2 gets the generic reply with statusCode 1.
                sendErrorResponse(deviceId, iotData)
            }
        }


    override fun execute(register: Boolean) {
        if (register) {
            extRepository.registerBleIotDataListener(bleIotDataListener)
        } else {
            extRepository.unregisterBleIotDataListener()
        }
    }

    /**
     * 异常反馈
     */
    private fun sendErrorResponse(deviceId: String, requestParams: BleIotData) {
        // The reply has success 1 and statusCode 1, and it keeps the request's actionType so the
        // sender can pair it with its request.
        val actionType = requestParams.actionType
        val response = ExecuteResponse()
        response.statusCode = 1
        response.success = 1
        val byteData = BleIotData(
            actionType,
            response.parseResponse.asList(),
            requestParams.subCmd,
            requestParams.packetMaxSize
        )
        extRepository.publishIoTData(deviceId, byteData)
    }

    /**
     * 获取已配置的手动场景列表
     */
    private fun sendSceneList(deviceId: String, requestParams: BleIotData) {
        //参数不够
        if (requestParams.data.size < 8) {
            // Bytes 0 to 7 are read below, so a shorter payload would make copyOfRange(4, 8)
            // throw.
            sendErrorResponse(deviceId, requestParams)
            return
        }
        val type = requestParams.actionType
        // Byte 0 is how many scenes to return, masked to 0..255, so 0xFF gives 255 and not -1.
        val numOfOneGroup = requestParams.data[0].toInt() and 0xFF
        // Bytes 1 and 2 are an unsigned big-endian title length; for example, 0x00 0x20 gives 32.
        // Byte 3 is never read.
        val titleLength = BleActionUtil.bytes2short(
            requestParams.data.toByteArray().copyOfRange(1, 3),
            ByteOrder.BIG_ENDIAN
        ).toInt() and 0xFFFF
        // Bytes 4 to 7 hold the big-endian signature that the device holds for its current scene
        // list.
        val signature = BleActionUtil.bytes2int(
            requestParams.data.toByteArray().copyOfRange(4, 8),
            ByteOrder.BIG_ENDIAN
        )
        applicationScope.launch {
            val response =
                getManualScenes(deviceId, numOfOneGroup, signature, titleLength, type)
            //返回response数据to dp
            val byteData = BleIotData(
                type,
                response.parseResponse.asList(),
                requestParams.subCmd,
                requestParams.packetMaxSize
            )
            extRepository.publishIoTData(deviceId, byteData)
        }
    }

    /**
     * 执行场景
     */
    private fun sendExecuteResult(deviceId: String, requestParams: BleIotData) {
        // The empty check runs inside the coroutine, so this error reply is also published
        // asynchronously.
        applicationScope.launch {
            if(requestParams.data.isEmpty()){
                sendErrorResponse(deviceId, requestParams)
                return@launch
            }
            val type = requestParams.actionType
            val response = getExecuteResponse(deviceId, requestParams)
            //返回response数据to dp
            val byteData = BleIotData(
                type,
                response.parseResponse.toList(),
                requestParams.subCmd,
                requestParams.packetMaxSize
            )
            extRepository.publishIoTData(deviceId, byteData)
        }
    }

    private suspend fun getExecuteResponse(
        deviceId: String,
        requestParams: BleIotData
    ): ExecuteResponse {
        val originalData = requestParams.data.toByteArray()
        // The first byte is dropped before the scene id is read. A one-byte payload leaves an
        // empty array.
        val data = originalData.copyOfRange(1, originalData.size)
        val sceneId = BleActionUtil.getSceneId(data)
        val response = ExecuteResponse()
        response.originData = originalData
        //异常响应
        if (requestParams.actionType != 0) {
            response.success = 1
            response.statusCode = 2
            return response
        }
        val device = DeviceUtil.getDevice(deviceId)
        val homeBean = familySettingRepository.getRelationId()
        // A device with no ownerId is treated like a device from another home.
        if (device == null || device.ownerId == null || !TextUtils.equals(
                homeBean.toString(),
                device.ownerId
            )
        ) {
            response.success = 1
            response.statusCode = 3
            return response
        }
        val handleSceneList = loadSceneListByTypeUseCase(Pair(homeBean, SceneType.SCENE_TYPE_MANUAL))
        // A failed load is treated as an empty list, so it ends in statusCode 4 and not in an
        // exception.
        val sceneList = if (getSucceeded(handleSceneList)) {
            getData(handleSceneList) ?: ArrayList()
        } else {
            emptyList()
        }
        if (sceneList.isEmpty()) {
            response.success = 1
            response.statusCode = 4
            return response
        }
        // If two scenes share the id, findLast picks the later one in the list.
        val templeScene: NormalScene =
            sceneList.findLast { scene -> sceneId == scene?.id } ?: run {
                response.success = 1
                response.statusCode = 4
                return response
            }
        val result = executeManualUseCase(templeScene)
        if (getSucceeded(result)) {
            response.success = 0
            response.statusCode = 0
        } else {
            response.success = 1
            response.statusCode = 1
        }
        return response
    }

    private suspend fun getManualScenes(
        deviceId: String,
        numOfOneGroup: Int,
        signature: Int,
        titleLength: Int,
        type: Int
    ): ManualSceneResponse {
        //异常响应
        val response = ManualSceneResponse()
        // Rejected list requests always set refresh 0, so the device keeps its cached list.
        if (type != 0) {
            response.success = 1
            response.statusCode = 2
            response.refresh = 0
            return response
        }
        val device = DeviceUtil.getDevice(deviceId)
        val homeBean = familySettingRepository.getRelationId()
        if (device == null || device.ownerId == null || !TextUtils.equals(
                homeBean.toString(),
                device.ownerId
            )
        ) {
            response.success = 1
            response.statusCode = 3
            response.refresh = 0
            return response
        }
        val handleSceneList = loadSceneListByTypeUseCase(Pair(homeBean, SceneType.SCENE_TYPE_MANUAL))
        val sceneList = if (getSucceeded(handleSceneList)) {
            getData(handleSceneList) ?: ArrayList()
        } else {
            emptyList()
        }
        val list = ArrayList<List<String>>()
        // A group size of 0 means all scenes. With 10 scenes and a group size of 4, only the first
        // 4 are sent.
        val templeList = if (numOfOneGroup == 0 || sceneList.size <= numOfOneGroup) {
            ArrayList(sceneList)
        } else {
            sceneList.subList(0, numOfOneGroup)
        }
        for (smartSceneBean in templeList) {
            val manualScene = ArrayList<String>(2)
            manualScene.add(smartSceneBean.id)
            manualScene.add(smartSceneBean.name)
            list.add(manualScene)
        }
        //获取sign
        val bs = JSONObject.toJSONBytes(list)
        val newSignature = BleActionUtil.crc32Encode(bs)
        // The list is unchanged, so success comes back with refresh 0 and no scene list or
        // signature.
        if (newSignature == signature) {
            //如果signature和ble蓝牙的一致
            response.success = 0
            response.statusCode = 0
            response.refresh = 0
            return response
        }
        // The list has changed, so refresh 1 carries the new signature and the scenes.
        response.success = 0
        response.statusCode = 0
        response.refresh = 1
        response.signature = newSignature
        val responseList = ArrayList<ManualSceneResponse.ManualScene>()
        for (scene in templeList) {
            val responseManual = ManualSceneResponse.ManualScene()
            responseManual.id = scene.id
            // TextUtils.isEmpty also covers null, so a missing name is sent as an empty string.
            if (TextUtils.isEmpty(scene.name)) {
                responseManual.name = ""
            } else {
                // Names are cut to titleLength / 2 characters. A length of 32 or 33 allows 16
                // characters.
                if (scene.name.length <= titleLength / 2) {
                    responseManual.name = scene.name
                } else {
                    responseManual.name = scene.name.substring(0, titleLength / 2)
                }
            }
            responseList.add(responseManual)
        }
        response.sceneList = responseList
        return response
    }

}
