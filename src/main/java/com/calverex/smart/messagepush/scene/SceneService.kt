/*
 * Answers scene requests that BLE devices send over the IoT transparent data channel.
 * registerBleIotData hands one listener to the BLE manager, and that listener wraps each incoming
 * packet as BleIotData and routes it by subCmd: 1 returns the current home's manual scenes, 2 runs
 * one manual scene, and anything else gets an error reply. The list and execute paths run on an IO
 * coroutine scope. They first check that the device's ownerId matches the current home id, then
 * fetch manual scenes through the scene service. Every reply goes back through publishIoTData and
 * reuses the request's actionType, subCmd and packetMaxSize.
 */
package com.calverex.smart.messagepush.scene

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.ble.IThingBleManager
import com.calverex.smart.android.ble.api.DevIotDataBean
import com.calverex.smart.android.ble.api.OnBleIoTChannelListener
import com.calverex.smart.android.ble.api.OnBleSendChannelListener
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.api.IThingHomeDataManager
import com.calverex.smart.interior.api.IThingHomePlugin
import com.calverex.smart.scene.model.device.BleIotData
import com.calverex.smart.scene.core.domain.device.ExecuteResponse
import com.calverex.smart.scene.core.domain.device.ManualSceneResponse
import com.calverex.smart.scene.core.domain.device.BleActionUtil
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.api.ISceneService
import com.calverex.smart.scene.execute.SceneExecuteUseCase
import com.calverex.smart.scene.execute.model.ExecuteScene
import com.calverex.smart.scene.execute.model.ExecuteStatus
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.constant.SceneStatusType
import com.calverex.smart.scene.model.constant.SceneType
import java.nio.ByteOrder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class SceneService {

    /**
     * SupervisorJob keeps one failed request coroutine from cancelling the scope, so later
     * requests still run.
     */
    private val applicationScope: CoroutineScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.IO) }

    /**
     * When this is null, registration and publishing are skipped silently by the safe calls below.
     */
    private val thingBleManager: IThingBleManager? by lazy { ThingHomeSdk.getBleManager() }

    /**
     * Built once and then reused, so calling registerBleIotData again passes the same instance to
     * the manager.
     */
    private var onBleIoTChannelListener: OnBleIoTChannelListener? = null

    private val relationService: AbsRelationService? by lazy {
        MicroServiceManager.getInstance().findServiceByInterface(AbsRelationService::class.java.name)
    }

    private val sceneService: ISceneService? by lazy {
        MicroServiceManager.getInstance().findServiceByInterface(ISceneService::class.java.name)
    }

    /**
     * Dispatch table for incoming packets; any subCmd other than 1 or 2 is answered with an error
     * reply.
     */
    private val bleIotDataListener: ((String, BleIotData) -> Unit) = { devId, data ->
        L.i(TAG, "bleIotDataListener devId:$devId, data:${JSONObject.toJSONString(data)}")
        when (data.subCmd) {
            1 -> sendSceneList(devId, data)
            2 -> sendExecuteResult(devId, data)
            else -> sendErrorResponse(devId, data)
        }
    }

    /**
     * The listener is created only on the first call; later calls just register the existing
     * instance again.
     */
    fun registerBleIotData() {
        L.i(TAG, "registerBleIotData")
        if (null == onBleIoTChannelListener) {
            onBleIoTChannelListener =
                OnBleIoTChannelListener { deviceId: String, requestParams: DevIotDataBean ->
                    bleIotDataListener.invoke(
                        deviceId,
                        BleIotData(
                            requestParams.type,
                            requestParams.data.toList(),
                            requestParams.subCmd,
                            requestParams.packetMaxSize,
                        )
                    )
                }
        }
        onBleIoTChannelListener?.let { thingBleManager?.registerBleIotListener(it) }
    }

    /**
     * Builds a generic failure reply with success 1 and statusCode 1, echoing the request's type,
     * subCmd and packetMaxSize so the device can match it.
     */
    internal fun sendErrorResponse(deviceId: String, requestParams: BleIotData) {
        L.d(TAG, "sendErrorResponse deviceId:$deviceId, requestParams:$requestParams")
        val type = requestParams.actionType
        val response = ExecuteResponse().apply {
            success = 1
            statusCode = 1
        }
        val errorData = BleIotData(
            type,
            response.parseResponse.asList(),
            requestParams.subCmd,
            requestParams.packetMaxSize,
        )
        publishIoTData(deviceId, errorData)
    }

    private fun sendSceneList(deviceId: String, requestParams: BleIotData) {
        L.d(TAG, "sendSceneList deviceId:$deviceId, requestParams:$requestParams")
        // The signature occupies bytes 4 to 7, so any shorter request gets an error reply instead
        // of failing in copyOfRange.
        if (requestParams.data.size < 8) {
            sendErrorResponse(deviceId, requestParams)
            return
        }

        // Request layout: [0] count, [1..2] title length, [4..7] list signature (big endian)
        val type = requestParams.actionType
        val count = requestParams.data[0].toInt()
        // Bytes 1 and 2 hold the title length in bytes, for example 0x00 0x40 gives 64, which
        // later caps each scene name at 32 characters.
        val titleLength = BleActionUtil.bytes2short(
            requestParams.data.toByteArray().copyOfRange(1, 3),
            ByteOrder.BIG_ENDIAN,
        ).toInt()
        val signature = BleActionUtil.bytes2int(
            requestParams.data.toByteArray().copyOfRange(4, 8),
            ByteOrder.BIG_ENDIAN,
        )
        // The fetch runs off the BLE callback thread, and the reply is published only after the
        // scene service answers.
        applicationScope.launch {
            val response = getManualScenes(deviceId, count, signature, titleLength, type).parseResponse
            val data = BleIotData(type, response.asList(), requestParams.subCmd, requestParams.packetMaxSize)
            publishIoTData(deviceId, data)
        }
    }

    private fun sendExecuteResult(deviceId: String, requestParams: BleIotData) {
        L.d(TAG, "sendExecuteResult deviceId:$deviceId, requestParams:$requestParams")
        // The emptiness check runs inside the coroutine, before getExecuteResponse drops the first
        // byte.
        applicationScope.launch {
            if (requestParams.data.isEmpty()) {
                sendErrorResponse(deviceId, requestParams)
                return@launch
            }

            val type = requestParams.actionType
            val response = getExecuteResponse(deviceId, requestParams).parseResponse
            val data = BleIotData(type, response.toList(), requestParams.subCmd, requestParams.packetMaxSize)
            publishIoTData(deviceId, data)
        }
    }

    /**
     * Status codes, checked in order: 2 when actionType is not 0, 3 when the device is not in the
     * current home, 4 when the scene is missing or the fetch throws, 1 when execution does not
     * reach push complete, and 0 on success; originData always carries the full request bytes.
     */
    internal suspend fun getExecuteResponse(deviceId: String, requestParams: BleIotData): ExecuteResponse {
        L.d(TAG, "getExecuteResponse devId:$deviceId, requestParams:$requestParams")
        val originalData = requestParams.data.toByteArray()
        // The first request byte is skipped, and the scene id is parsed from the remaining bytes.
        val data = originalData.copyOfRange(1, originalData.size)
        val sceneId = BleActionUtil.getSceneId(data)
        val response = ExecuteResponse().apply { originData = originalData }
        if (requestParams.actionType != 0) {
            response.success = 1
            response.statusCode = 2
            return response
        }

        val device = getDataInstance()?.getDeviceBean(deviceId)
        // A missing home id becomes 0 and is compared as text with ownerId, so a missing device
        // bean or a null ownerId also yields status 3.
        val homeId = relationService?.currentGid ?: 0L
        if (device?.ownerId == null || TextUtils.equals(homeId.toString(), device.ownerId).not()) {
            response.success = 1
            response.statusCode = 3
            return response
        }

        try {
            val manualScenes = getManualScene(homeId)
            // If several scenes share the requested id, the last one in the list is used.
            val manualScene = manualScenes?.findLast { sceneId == it.id }
            if (manualScenes.isNullOrEmpty() || manualScene == null) {
                response.success = 1
                response.statusCode = 4
                return response
            }

            val success =
                executeScene(manualScene)
            if (success) {
                response.success = 0
                response.statusCode = 0
            } else {
                response.success = 1
                response.statusCode = 1
            }
        } catch (e: Exception) {
            L.w(TAG, "getSimpleSceneAll onError ${e.message}")
            response.success = 1
            response.statusCode = 4
        }
        return response
    }

    /**
     * When the device's signature matches the freshly computed one, the reply has refresh 0 and no
     * scene list, so the device keeps the list it already has.
     */
    private suspend fun getManualScenes(
        deviceId: String,
        count: Int,
        signature: Int,
        titleLength: Int,
        type: Int,
    ): ManualSceneResponse {
        L.d(
            TAG,
            "getManualScenes deviceId:$deviceId, count:$count, signature:$signature, titleLength:$titleLength, type:$type"
        )
        val response = ManualSceneResponse()
        if (type != 0) {
            response.success = 1
            response.statusCode = 2
            response.refresh = 0
            return response
        }

        val device = getDataInstance()?.getDeviceBean(deviceId)
        val homeId = relationService?.currentGid ?: 0L
        if (device?.ownerId == null || TextUtils.equals(homeId.toString(), device.ownerId).not()) {
            response.success = 1
            response.statusCode = 3
            response.refresh = 0
            return response
        }
        try {
            val manualScene = getManualScene(homeId) ?: ArrayList()
            val sceneList = ArrayList<MutableList<String>>()
            // A count of 0 means all scenes; otherwise only the first count are used, so with 10
            // scenes a count of 4 gives the first 4 and a count of 12 gives all 10.
            val templeList = if (count == 0 || manualScene.size <= count) {
                ArrayList(manualScene)
            } else {
                manualScene.subList(0, count)
            }

            templeList.forEach {
                sceneList.add(mutableListOf(it.id, it.name))
            }
            // The CRC32 covers the fastjson bytes of [[id, name], ...] built from the full,
            // untruncated names, so cutting names for transport does not change the signature.
            val bytes = JSONObject.toJSONBytes(sceneList)
            val newSignature = BleActionUtil.crc32Encode(bytes)
            if (newSignature == signature) {
                response.success = 0
                response.statusCode = 0
                response.refresh = 0
                return response
            }
            response.success = 0
            response.statusCode = 0
            response.refresh = 1
            response.signature = newSignature
            val responseList = ArrayList<ManualSceneResponse.ManualScene>()
            templeList.forEach {
                val responseManual = ManualSceneResponse.ManualScene()
                responseManual.id = it.id
                if (TextUtils.isEmpty(it.name).not()) {
                    // titleLength counts bytes and is halved to give a character limit; with 64, a
                    // 40-character name is cut to its first 32 characters.
                    if (it.name.length <= titleLength / 2) {
                        responseManual.name = it.name
                    } else {
                        responseManual.name = it.name.substring(0, titleLength / 2)
                    }
                } else {
                    // Null or empty names are sent as empty strings.
                    responseManual.name = ""
                }

                responseList.add(responseManual)
            }
            response.sceneList = responseList
        } catch (e: Exception) {
            L.w(TAG, "getSimpleSceneAll onError ${e.message}")
            response.success = 1
            response.statusCode = 3
            response.refresh = 0
        }
        return response
    }

    /**
     * Turns the callback-based getSimpleSceneAll into a suspend call and keeps only manual scenes
     * whose outOfWork is not the invalid state; a null result is passed on as null.
     */
    private suspend fun getManualScene(homeId: Long) =
        suspendCoroutine<List<NormalScene>?> { continuation: Continuation<List<NormalScene>?> ->
            L.d(TAG, "getManualScene homeId:$homeId")
            val baseService = sceneService?.baseService()
            if (baseService == null) {
                // A missing service is raised as an exception, which callers turn into status 4
                // when executing or status 3 when listing.
                continuation.resumeWithException(Exception("scene service unavailable"))
                return@suspendCoroutine
            }
            baseService.getSimpleSceneAll(
                homeId,
                object : IResultCallback<List<NormalScene>> {
                    override fun onError(errorCode: String?, errorMessage: String?) {
                        L.d(TAG, "getSimpleSceneAll onError errorCode:$errorCode, errorMessage:$errorMessage")
                        continuation.resumeWithException(Exception("errorCode:$errorCode, errorMessage:$errorMessage"))
                    }

                    override fun onSuccess(result: List<NormalScene>?) {
                        L.d(TAG, "getSimpleSceneAll onSuccess result:" + JSONObject.toJSONString(result))
                        continuation.resume(
                            result?.filter {
                                it.sceneType() == SceneType.SCENE_TYPE_MANUAL &&
                                    it.outOfWork != SceneStatusType.SCENE_STATE_INVALID.type
                            },
                        )
                    }
                },
            )
        }

    /**
     * Returns true only for EXECUTE_PUSH_COMPLETE; scenes with null actions run with an empty
     * action list.
     */
    private suspend fun executeScene(manualScene: NormalScene): Boolean {
        val executeScene = ExecuteScene(
            manualScene.id,
            manualScene.actions ?: emptyList(),
            manualScene.isNewLocalScene,
        )
        return SceneExecuteUseCase(executeScene).execute() == ExecuteStatus.EXECUTE_PUSH_COMPLETE
    }

    /**
     * Returns null when the home plugin is not available, and callers then treat the device as
     * missing.
     */
    private fun getDataInstance(): IThingHomeDataManager? {
        val mThingHomePlugin = PluginManager.service<IThingHomePlugin>(IThingHomePlugin::class.java)
        return mThingHomePlugin?.dataInstance
    }

    /**
     * The send result is only logged; a failed publish is neither retried nor reported back to the
     * caller.
     */
    internal fun publishIoTData(deviceId: String, iotData: BleIotData) {
        L.i(TAG, "publishIoTData deviceId:$deviceId, iotData:${JSONObject.toJSONString(iotData)}")
        thingBleManager?.publishIoTTransparentData(
            deviceId,
            DevIotDataBean().apply {
                type = iotData.actionType
                data = iotData.data.toByteArray()
                subCmd = iotData.subCmd
                packetMaxSize = iotData.packetMaxSize
            },
            object : OnBleSendChannelListener {
                override fun onSuccess() {
                    L.d(TAG, "publishIoTData onSuccess")
                }

                override fun onFailure(code: Int, msg: String?) {
                    L.d(TAG, "publishIoTData onFail code:$code, msg:$msg")
                }
            },
        )
    }

    companion object {
        private const val TAG = "SceneService"
    }
}
