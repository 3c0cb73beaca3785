/*
 * Implements ExtRepository mostly by forwarding each call to sceneService.extService(), except the
 * BLE IoT publish and listener calls, which go to BleUtil. The current scene style is held in a
 * MutableStateFlow and exposed read-only; setSceneStyle is the only writer. The two suspend
 * functions wrap callback-based extService APIs in coroutines, returning the callback's result or
 * throwing an Exception built from the error message. Listener registration calls are paired with
 * argument-free or id-keyed unregister calls that callers must make to stop delivery.
 */
package com.calverex.smart.scene.repository.repository

import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.api.ISceneService
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.device.BleIotData
import com.calverex.smart.scene.model.device.StandardSceneInfo
import com.calverex.smart.scene.model.edit.SceneStyle
import com.calverex.smart.scene.model.ext.BannerList
import com.calverex.smart.scene.repository.api.ExtRepository
import com.calverex.smart.scene.repository.util.BleUtil
import com.calverex.smart.sdk.bean.DeviceBean
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@Singleton
class DefaultExtRepository @Inject constructor(
    private val sceneService: ISceneService,
) : ExtRepository {

    /**
     * Starts as null; getSceneStyle does not write here, so a fetched style reaches collectors
     * only if the caller passes it to setSceneStyle.
     */
    private val _sceneStyle = MutableStateFlow<SceneStyle?>(null)
    /**
     * StateFlow compares values by equality, so setting a style equal to the current one emits
     * nothing new to collectors.
     */
    override val sceneStyle: StateFlow<SceneStyle?> = _sceneStyle

    override fun setSceneStyle(sceneStyle: SceneStyle?) {
        _sceneStyle.value = sceneStyle
    }

    override fun isModeWR(devId: String, executorProperty: Map<String, Any>): Boolean {
        return sceneService.extService().isModeWR(devId, executorProperty)
    }

    override fun isDeviceDpOk(devId: String, executorProperty: Map<String, Any>): Boolean {
        return sceneService.extService().isDeviceDpOk(devId, executorProperty)
    }

    override fun executeDeviceDp(action: SceneAction) {
        sceneService.extService().executeDeviceDp(action)
    }

    override fun getDevice(deviceId: String): DeviceBean? {
        return sceneService.extService().getDevice(deviceId)

    }

    override fun getDeviceCommunication(deviceId: String): String? {
        return sceneService.extService().getDeviceCommunication(deviceId)
    }

    override fun getDeviceNodeId(deviceId: String): String? {
        return sceneService.extService().getDeviceNodeId(deviceId)
    }

    override fun addGidSid(cids: MutableList<String>, sidGid: StandardSceneInfo) {
        sceneService.extService().addGidSid(cids, sidGid)
    }

    override fun clearGidSid(cids: MutableList<String>, sidGid: StandardSceneInfo) {
        sceneService.extService().clearGidSid(cids, sidGid)
    }

    /**
     * The unregister counterpart takes no listener argument, so removal is not tied to the
     * listener instance passed here.
     */
    override fun registerGwMqttListener(listener: (
        status: Int?,
        id: String?,
        error: MutableList<String>?,
        timeout: MutableList<Int>?,
    ) -> Unit) {
        sceneService.extService().registerGwMqttListener(listener)
    }

    override fun unRegisterGwMqttListener() {
        sceneService.extService().unRegisterGwMqttListener()
    }

    /**
     * Registration is keyed by deviceId, and unRegisterDevListener removes it by the same id.
     */
    override fun registerDeviceListener(deviceId: String, listener: (String, String) -> Unit) {
        sceneService.extService().registerDeviceListener(deviceId, listener)
    }

    override fun unRegisterDevListener(deviceId: String) {
        sceneService.extService().unRegisterDevListener(deviceId)
    }

    override fun groupHasDevice(action: SceneAction, deviceId: String): Boolean {
        return sceneService.extService().groupHasDevice(action, deviceId)
    }

    /**
     * onSuccess may resume with null. onError drops errorCode and throws an Exception carrying
     * only errorMessage. suspendCoroutine does not react to cancellation, so the caller stays
     * suspended until extService invokes a callback.
     */
    override suspend fun getGuideBannerAll(): BannerList? = suspendCoroutine { continuation ->
        sceneService.extService().getGuideBannerAll(object : IResultCallback<BannerList> {
            override fun onSuccess(result: BannerList?) {
                continuation.resume(result)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                continuation.resumeWithException(Exception(errorMessage))
            }
        })
    }

    /**
     * Uses the same callback-to-coroutine bridge as getGuideBannerAll; the returned style is not
     * stored in the sceneStyle flow.
     */
    override suspend fun getSceneStyle(): SceneStyle? = suspendCoroutine { continuation ->
        sceneService.extService().getSceneStyle(object : IResultCallback<SceneStyle> {
            override fun onSuccess(result: SceneStyle?) {
                continuation.resume(result)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                continuation.resumeWithException(Exception(errorMessage))
            }
        })
    }

    override fun publishIoTData(deviceId: String, iotData: BleIotData) {
        BleUtil.publishIoTData(deviceId, iotData)
    }

    /**
     * The callback is not filtered by device, so it receives every deviceId;
     * unregisterBleIotDataListener takes no arguments.
     */
    override fun registerBleIotDataListener(callback: (deviceId: String, iotData: BleIotData) -> Unit) {
        BleUtil.registerBleIotListener(callback)
    }

    override fun unregisterBleIotDataListener() {
        BleUtil.unregisterBleIotListener()
    }

}
