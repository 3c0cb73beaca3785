/*
 * Declares device-side helpers for scenes: device lookups, dp checks and runs, gateway scene id
 * lists, banners, styles and BLE IoT data. Listeners come in register and unregister pairs. The
 * gateway and BLE unregister calls take no argument, so they cannot name which listener to drop,
 * while device listeners are keyed by device id. sceneStyle is a StateFlow that setSceneStyle
 * writes directly.
 */
package com.calverex.smart.scene.repository.api

import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.device.BleIotData
import com.calverex.smart.scene.model.device.StandardSceneInfo
import com.calverex.smart.scene.model.edit.SceneStyle
import com.calverex.smart.scene.model.ext.BannerList
import com.calverex.smart.sdk.bean.DeviceBean
import kotlinx.coroutines.flow.StateFlow

/**
 * The devices scenes act on (lookups, dp checks and runs, gateway scene ids, listeners), the scene
 * page's banners and styles, and the BLE IoT channel.
 */
interface ExtRepository {
    val sceneStyle: StateFlow<SceneStyle?>

    fun setSceneStyle(sceneStyle: SceneStyle?)

    /**
     * Both checks take the action's executorProperty map, the same field that ActionEntity stores,
     * together with the device id.
     */
    fun isModeWR(devId: String, executorProperty: Map<String, Any>): Boolean

    fun isDeviceDpOk(devId: String, executorProperty: Map<String, Any>): Boolean

    fun executeDeviceDp(action: SceneAction)

    fun getDevice(deviceId: String): DeviceBean?

    fun getDeviceCommunication(deviceId: String): String?

    fun getDeviceNodeId(deviceId: String): String?

    fun addGidSid(cids: MutableList<String>, sidGid: StandardSceneInfo)

    /**
     * This is the counterpart of addGidSid. Both return nothing and take a mutable list, so any
     * result lands in the caller's list.
     */
    fun clearGidSid(cids: MutableList<String>, sidGid: StandardSceneInfo)

    /**
     * Every argument of the gateway callback is nullable, so a handler must cope with any of them
     * missing.
     */
    fun registerGwMqttListener(
        listener: (status: Int?, id: String?, error: MutableList<String>?, timeout: MutableList<Int>?) -> Unit
    )

    fun unRegisterGwMqttListener()

    fun registerDeviceListener(deviceId: String, listener: (String, String) -> Unit)

    fun unRegisterDevListener(deviceId: String)

    fun groupHasDevice(action: SceneAction, deviceId: String): Boolean

    suspend fun getGuideBannerAll(): BannerList?

    suspend fun getSceneStyle(): SceneStyle?

    fun publishIoTData(deviceId: String, iotData: BleIotData)

    fun registerBleIotDataListener(callback: (deviceId: String, iotData: BleIotData) -> Unit)

    fun unregisterBleIotDataListener()
}
