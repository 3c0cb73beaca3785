/*
 * Answers device, group and mesh questions for the scene service by delegating to DeviceUtil. It
 * keeps the watched geofence conditions in an in-memory map keyed by entity id. The map is a
 * ConcurrentHashMap, so each single add or remove is thread-safe, and resetGeofence rebuilds the
 * map from a snapshot. Banner and style requests use a SceneBusiness created on first use.
 */
package com.calverex.smart.scene.lib.service

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.api.service.IExtService
import com.calverex.smart.scene.model.edit.SceneStyle
import com.calverex.smart.scene.model.ext.BannerList
import com.calverex.smart.scene.lib.util.DeviceUtil
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.device.StandardSceneInfo
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

/**
 * The device side of the scene service, over the SDK's device, group and mesh plugins.
 */
object ExtService : IExtService {
    /** The geofences being watched, by id; the phone's location service reports against them. */
    private val geofences = java.util.concurrent.ConcurrentHashMap<String, SceneCondition>()

    override fun getDevice(deviceId: String): DeviceBean? = DeviceUtil.getDevice(deviceId)

    override fun getGroupDevice(groupId: Long): GroupBean? = DeviceUtil.getGroupDevice(groupId)

    override fun getGroupDevices(groupId: Long): List<DeviceBean>? = DeviceUtil.getGroupDevices(groupId)

    override fun getDeviceCommunication(deviceId: String): String? = DeviceUtil.getDeviceCommunication(deviceId)

    override fun getDeviceNodeId(deviceId: String): String? = DeviceUtil.getDeviceNodeId(deviceId)

    override fun isModeWR(devId: String, executorProperty: Map<String, Any>): Boolean =
        DeviceUtil.isModeWR(devId, executorProperty)

    override fun isDeviceDpOk(devId: String, executorProperty: Map<String, Any?>): Boolean =
        DeviceUtil.isDeviceDpOk(devId, executorProperty)

    override fun groupHasDevice(action: SceneAction, deviceId: String): Boolean =
        DeviceUtil.groupHasDevice(action, deviceId)

    override fun executeDeviceDp(action: SceneAction) = DeviceUtil.executeDeviceDp(action)

    override fun addGidSid(cids: MutableList<String>, sidGid: StandardSceneInfo) = DeviceUtil.addGidSid(cids, sidGid)

    override fun clearGidSid(cids: MutableList<String>, sidGid: StandardSceneInfo) = DeviceUtil.clearGidSid(cids, sidGid)

    override fun registerDeviceListener(deviceId: String, listener: (String, String) -> Unit) =
        DeviceUtil.registerDeviceListener(deviceId, listener)

    override fun unRegisterDevListener(deviceId: String) = DeviceUtil.unRegisterDevListener(deviceId)

    override fun registerGwMqttListener(listener: (Int, String, List<String>, List<Int>) -> Unit) =
        DeviceUtil.registerGwMqttListener(listener)

    override fun unRegisterGwMqttListener() = DeviceUtil.unRegisterGwMqttListener()

    override fun addGeofence(condition: SceneCondition) {
        // Keyed by entityId, so a condition whose id is already present replaces the old one. A
        // condition with no entityId goes under the empty-string key, and such conditions replace
        // each other.
        geofences[condition.entityId ?: ""] = condition
    }

    override fun removeGeofence(geofenceId: String?) {
        // A null id removes the empty-string entry, the one addGeofence uses for conditions with
        // no entityId; an unknown id does nothing.
        geofences.remove(geofenceId ?: "")
    }

    override fun resetGeofence() {
        // The snapshot is taken before clearing, so each condition can be re-added through
        // addGeofence and re-keyed from its entityId. The log line then reports how many entries
        // remain.
        val watched = geofences.values.toList()
        geofences.clear()
        watched.forEach { addGeofence(it) }
        L.d("ExtService", "geofences watched: ${geofences.size}")
    }

    override fun removeAllGeofence() {
        geofences.clear()
    }

    /**
     * Lazy, unlike the eagerly built instances in the other service objects: it is created on the
     * first banner or style request.
     */
    private val business: SceneBusiness by lazy { SceneBusiness() }

    override fun getGuideBannerAll(callback: IResultCallback<BannerList>?) = business.getGuideBannerAll(listener(callback))

    override fun getSceneStyle(callback: IResultCallback<SceneStyle>?) = business.getSceneStyle(listener(callback))
}
