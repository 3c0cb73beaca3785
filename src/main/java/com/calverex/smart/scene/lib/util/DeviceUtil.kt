/*
 * Looks up cached devices and groups and sends scene actions to them. The device, group and mesh
 * plugin services are fetched from PluginManager on first use and shared by every method. The
 * check methods compare a scene action's wanted DPs with the device's schema or reported DP values
 * and return what is still left to execute. The publish and execute methods choose a transport
 * (MQTT, Bluetooth mesh, SIG mesh, infrared gateway, gateway local scene or batch) and wrap the
 * caller's callback. The listener methods keep one device, group or mesh instance per id, so a
 * later unregister call reaches the same instance that registered.
 */
package com.calverex.smart.scene.lib.util

import android.text.TextUtils
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.os.ThingOSMesh
import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice
import com.calverex.smart.android.blemesh.bean.DevSceneDataBean
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.device.enums.ModeEnum
import com.calverex.smart.interior.api.IThingBlueMeshPlugin
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.interior.api.IThingGroupPlugin
import com.calverex.smart.interior.device.IDeviceMqttProtocolListener
import com.calverex.smart.interior.device.confusebean.MQ_205_AddZigbeeSceneBean
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.device.StandardSceneInfo
import com.calverex.smart.sdk.ThingBaseSdk
import com.calverex.smart.sdk.api.IThingDevice
import com.calverex.smart.sdk.api.IThingGroup
import com.calverex.smart.sdk.bean.BatchExecutionDps
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import java.nio.ByteBuffer
import java.util.Locale
import kotlin.math.abs

object DeviceUtil {
    const val TAG = "DeviceUtil"

    /**
     * Lazy, so PluginManager is asked for the service only on first access; the same instance then
     * serves every later call.
     */
    private val devicePlugin by lazy {
        PluginManager.service(IThingDevicePlugin::class.java)
    }

    private val groupDevicePlugin by lazy {
        PluginManager.service(IThingGroupPlugin::class.java)
    }

    private val meshPlugin by lazy {
        PluginManager.service(IThingBlueMeshPlugin::class.java)
    }

    fun getDevice(deviceId: String): DeviceBean? {
        return devicePlugin.getThingSmartDeviceInstance().getDev(deviceId)
    }

    fun getGroupDevice(groupId: Long): GroupBean? {
        return groupDevicePlugin.getGroupCacheInstance().getGroupBean(groupId)
    }

    fun getGroupDevices(groupId: Long): List<DeviceBean>? {
        return groupDevicePlugin.getGroupCacheInstance().getDeviceBeanList(groupId)
    }

    /**
     * Returns null both when the device is not in the cache and when its communication id is null.
     */
    fun getDeviceCommunication(deviceId: String): String? {
        val devBean = getDevice(deviceId)
        if (devBean != null) {
            return devBean.communicationId
        }
        return null
    }

    fun getDeviceNodeId(deviceId: String): String? {
        val devBean = getDevice(deviceId)
        if (devBean != null) {
            return devBean.nodeId
        }
        return null
    }

    /**
     * forEach here is inline, so the return inside the lambda leaves isModeWR at once; the result
     * is true as soon as one wanted DP has WR mode in the schema. An unknown device or a missing
     * schema gives false.
     */
    fun isModeWR(devId: String, executorProperty: Map<String, Any>): Boolean {
        val device = getDevice(devId)
        device?.getSchemaMap()?.forEach { (key, schema) ->
            if (executorProperty.containsKey(key) && TextUtils.equals(
                    schema.mode,
                    ModeEnum.WR.type
                )
            ) {
                return true
            }
        }
        return false
    }


    /**
     * If [executorProperty] contains the key "dpId", the DP it names decides the result.
     * Otherwise every DP in [executorProperty] must be in WR mode.
     *
     * The returned map holds the properties that still have to be executed.
     */
    fun isAllModeWR(
        devId: String,
        executorProperty: Map<String, Any>
    ): Pair<Boolean, Map<String, Any>> {
        // Works on a copy, so the caller's map is never changed; satisfied keys are removed from
        // the copy and the rest is returned.
        val copyExecutorProperty = executorProperty.toMutableMap()
        val device = getDevice(devId)
        if (device != null) {
            device.getSchemaMap()?.let {
                var anyCount = 0
                // A "dpId" entry switches the method to single-DP mode. Its value, turned into a
                // string, names the one DP that decides the result.
                val dpIdNeedIgnored: String? = executorProperty["dpId"]?.toString()
                for (schema in it) {
                    // When the loop reaches the named DP it stops there. In WR mode the remaining
                    // map becomes empty. Otherwise the map is reduced to that DP id, with a bare
                    // Object as its value, because only the key matters to the caller.
                    if (dpIdNeedIgnored != null && dpIdNeedIgnored == schema.key) {
                        if (TextUtils.equals(schema.value.mode, ModeEnum.WR.type)) {
                            ++anyCount
                            copyExecutorProperty.clear()
                        } else {
                            copyExecutorProperty.clear()
                            copyExecutorProperty[dpIdNeedIgnored] = Object()
                        }
                        break
                    }
                    // In the normal case each wanted DP whose schema mode is WR is counted and
                    // dropped from the remaining map.
                    if (executorProperty.containsKey(schema.key) && TextUtils.equals(
                            schema.value.mode, ModeEnum.WR.type)) {
                        ++anyCount
                        copyExecutorProperty.remove(schema.key)
                        continue
                    }
                }
                // Without "dpId", every key must be counted: for {"1": true, "2": 5} where only DP
                // 1 is WR, anyCount is 1 against size 2, so the result is false with {"2": 5}
                // left. With "dpId", the count must be exactly 1.
                val isAllWR = dpIdNeedIgnored?.let { anyCount == 1 } ?: (anyCount == executorProperty.size)
                return Pair(isAllWR, copyExecutorProperty)
            }
            // A device with no schema map is treated as not WR, and everything is still to
            // execute.
            return Pair(false, executorProperty)
        }
        return Pair(false, executorProperty)
    }

    /**
     * Returns true as soon as any reported DP equals its wanted value. It uses plain equality, so
     * unlike isAllDeviceDpOk, strings that differ only in case do not match.
     */
    fun isDeviceDpOk(devId: String, executorProperty: Map<String, Any?>): Boolean {
        val device = getDevice(devId)
        if (device != null) {
            device.dps?.forEach { (key, value) ->
                if (executorProperty.containsKey(key)
                    && value == executorProperty[key]
                    ) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * If [executorProperty] contains the key "dpId", the DP it names counts as done
     *   only when it was reported less than 1200 milliseconds ago.
     * Otherwise every DP in [executorProperty] must already have the wanted value.
     *
     * The returned map holds the properties that still have to be executed.
     */
    fun isAllDeviceDpOk(
        devId: String,
        executorProperty: Map<String, Any>
    ): Pair<Boolean, Map<String, Any>> {
        val copyExecutorProperty = executorProperty.toMutableMap()
        val device = getDevice(devId)
        if (device != null) {
            var anyCount = 0
            // As in isAllModeWR, a "dpId" entry makes one named DP decide the result. Here that DP
            // is judged by how recently it was reported, not by its value.
            val dpIdNeedIgnored: String? = executorProperty["dpId"]?.toString()
            val dps = device.dps
            if (dps != null) {
                for ((key, value) in dps) {
                    if (dpIdNeedIgnored != null && dpIdNeedIgnored == key) {
                        // A missing report time becomes 0, so the time difference is huge and the
                        // DP counts as stale.
                        val lastDpTime = device.dpsTime[dpIdNeedIgnored]
                        L.i(TAG, "isAllDeviceDpOk, dpId{ devId: $devId }: $dpIdNeedIgnored dpTime: $lastDpTime")
                        val dpTime = lastDpTime ?: 0L
                        val currentTime = System.currentTimeMillis()
                        L.i(TAG, "isAllDeviceDpOk, currentTime: $currentTime")
                        // abs also accepts a report time slightly ahead of the local clock. For
                        // example, a report at 1000 and a current time of 1900 gives 900, which is
                        // under 1200, so the DP counts as done.
                        if (abs(currentTime - dpTime) < 1200L) {
                            ++anyCount
                            copyExecutorProperty.clear()
                            break
                        }
                        L.w(TAG, "isAllDeviceDpOk, It has been more than 1200 milliseconds since DP last reported.")
                        copyExecutorProperty.clear()
                        // A stale DP is left as the only entry to execute; its value is a bare
                        // Object because only the key is read.
                        copyExecutorProperty[dpIdNeedIgnored] = Object()
                        break
                    }
                    // Values are compared through equalsIgnoreCaseWhenStr, so a reported "ON"
                    // satisfies a wanted "on".
                    if (executorProperty.containsKey(key)
                        && equalsIgnoreCaseWhenStr(value, executorProperty[key])
                    ) {
                        ++anyCount
                        copyExecutorProperty.remove(key)
                        continue
                    }
                }
            }
            // The same counting rule as isAllModeWR: all keys must match, or exactly one in "dpId"
            // mode. A device with no reported DPs gives a count of 0.
            val isDevDpOk = dpIdNeedIgnored?.let { anyCount == 1 } ?: (anyCount == executorProperty.size)
            return Pair(isDevDpOk, copyExecutorProperty)
        }
        return Pair(false, executorProperty)
    }

    /**
     * Lowercases both sides with the default locale only when both are strings. Other values use
     * ==, so an Int and a Long holding the same number are not equal.
     */
    private fun equalsIgnoreCaseWhenStr(o1: Any?, o2: Any?): Boolean {
        return if (o1 is String && o2 is String) {
            o1.lowercase(Locale.getDefault()) == o2.lowercase(Locale.getDefault())
        } else {
            o1 == o2
        }
    }

    /**
     * Applies only to actions with the "deviceGroupDpIssue" executor, whose entityId is the group
     * id. toLong throws NumberFormatException if that id is not numeric.
     */
    fun groupHasDevice(action: SceneAction, deviceId: String): Boolean {
        if (action.actionExecutor == "deviceGroupDpIssue") {
            val entityId = action.entityId
            val deviceList = getGroupDevices(entityId.toLong())
            if (deviceList != null && deviceList.isNotEmpty()) {
                return deviceList.any {
                    it.devId == deviceId
                }
            }
        }
        return false
    }

    /**
     * Sends the action's DPs as an MQTT message with ctype 3, using the topic and cid that
     * getDevPublish works out for the device.
     */
    fun executeDeviceDp(action: SceneAction) {
        val devId = action.entityId

        val pair = getDevPublish(devId)
        val mqData: MutableMap<String?, Any?> = HashMap()
        mqData["ctype"] = 3
        mqData["cid"] = pair.second
        mqData["dps"] = action.executorProperty
        L.d("executeDeviceDp", "topic: " + pair.first + ", localId: " + pair.second)

        devicePlugin?.mqttChannelInstance?.sendDeviceMqttMessage(
            pair.first, mqData, 5,
            ExecuteDeviceDpCallback(devId)
        )
    }

    /**
     * When the device is cached, its communication id becomes the topic. The local id is empty if
     * the device talks for itself, and is its nodeId otherwise. For example, a sub-device with
     * communicationId "gw" gets topic "gw" and its node id. An uncached device uses devId for
     * both.
     */
    private fun getDevPublish(devId: String): Pair<String?, String?> {
        var topic: String? = devId
        var localId: String? = devId
        val devBean = getDevice(devId)
        if (devBean != null) {
            topic = devBean.communicationId
            localId = if (TextUtils.equals(devId, topic)) "" else devBean.nodeId
        }
        return Pair(topic, localId)
    }

    /**
     * The ERROR level stops any caller from compiling against this method; its body only reports
     * success and does nothing else.
     */
    @Deprecated(
        "This method has been recalled and the function is unavailable",
        replaceWith = ReplaceWith(
            "operateSceneUnderSigMesh(btnId, localId, type, dps, nodeId, nodeIdList, meshId, callback)"
        ),
        level = DeprecationLevel.ERROR,
    )
    @Suppress("UNUSED_PARAMETER")
    fun operateSceneUnderSigmesh(
        btnId: Int,
        localId: String,
        type: OperateDevActionType,
        dps: String? = null,
        nodeId: String? = null,
        nodeIdList: List<String>? = null,
        callback: IResultCallback<Unit>
    ) {
        callback.onSuccess(Unit)
    }

    fun operateSceneUnderSigMesh(
        btnId: Int,
        localId: String,
        type: OperateDevActionType,
        dps: String? = null, // scene ability dps
        nodeId: String? = null,
        nodeIdList: List<String>? = null,
        meshId: String,
        callback: IResultCallback<Unit>
    ) {
        // ACTION_WRITE maps to type 0; any other value, which here can only be ACTION_CLEAR, maps
        // to 2.
        val devSceneData = DevSceneDataBean()
        // 0: write, 2: clear
        devSceneData.type = if (type == OperateDevActionType.ACTION_WRITE) 0 else 2
        devSceneData.sceneId = btnId
        devSceneData.localId = localId
        devSceneData.dps = dps
        devSceneData.nodeId = nodeId
        devSceneData.nodeIdList = nodeIdList
        // The SIG mesh control for meshId transfers the scene data, and the outcome reaches the
        // caller through the wrapped callback.
        ThingOSMesh.getSigMeshControl(meshId).startSceneDataTransfer(
            devSceneData,
            OperateSceneUnderSigMeshCallback(callback)
        )
    }

    fun passThroughByLocal(
        localId: String,
        sceneId: Int,
        btnId: String,
        devId: String,
        action: Int,
        callback: IResultCallback<Unit>
    ) {
        // If the device is not cached, the method returns without calling back, so the callback
        // never fires.
        val deviceBean = getDevice(devId) ?: return
        val meshId = deviceBean.meshId
        val nodeId = deviceBean.nodeId
        // sigModelId
        val localModelId = 131072004
        // op code
        val opCode = 0xD0

        // params: 0x08, 0x05, localId (2 bytes), sceneId, btnId, action
        val paramsBuffer = ByteBuffer.allocate(7)
        // The payload is 7 bytes: two fixed leading bytes, two localId bytes, then sceneId, btnId
        // and action, one byte each.
        paramsBuffer.put(8.toByte())
        paramsBuffer.put(5.toByte())
        val byteArray = ByteArray(2)
        // localId is read as four hex digits: "1a2b" gives 0x1A then 0x2B. Shorter strings throw
        // StringIndexOutOfBoundsException, non-hex characters throw NumberFormatException, and
        // characters after the fourth are ignored.
        byteArray[0] = localId.substring(0, 2).toInt(16).toByte()
        byteArray[1] = localId.substring(2, 4).toInt(16).toByte()
        paramsBuffer.put(byteArray)
        // Int.toByte keeps only the low 8 bits, so a sceneId of 300 is sent as 44.
        paramsBuffer.put(sceneId.toByte())
        // btnId is a String, and String.toByte parses it as decimal; it throws
        // NumberFormatException for values outside -128..127.
        paramsBuffer.put(btnId.toByte())
        paramsBuffer.put(action.toByte())
        ThingOSMesh.service().passThroughByLocal(
            meshId,
            nodeId,
            localModelId, opCode, paramsBuffer.array(), PassThroughByLocalCallback(callback)
        )
    }

    /**
     * The gateway named by sidGid.gwId is asked to add the gid/sid scene to the listed cids, and
     * the result goes to AddGidSidCallback.
     */
    fun addGidSid(cids: MutableList<String>, sidGid: StandardSceneInfo) {
        L.i("HHHHH", "cid:" + cids + ":ActionAddgid:" + sidGid.gid + "sid:" + sidGid.sid)
        val devModel = devicePlugin.getDevModel(ThingBaseSdk.getApplication(), sidGid.gwId)
        devModel.addZigBeeScene(cids, sidGid.gid, sidGid.sid, AddGidSidCallback(sidGid))
    }

    /**
     * The counterpart of addGidSid: the same gateway lookup, but the scene is removed from the
     * cids.
     */
    fun clearGidSid(cids: MutableList<String>, sidGid: StandardSceneInfo) {
        L.i("HHHHH", "cid:" + cids + ":ActionCleargid:" + sidGid.gid + "sid:" + sidGid.sid)
        val devModel = devicePlugin.getDevModel(ThingBaseSdk.getApplication(), sidGid.gwId)
        devModel.removeZigBeeScene(cids, sidGid.gid, sidGid.sid, ClearGidSidCallback(sidGid));
    }

    /**
     * Publishes a DP string through a device instance from the plugin, with the device id kept
     * next to the caller's callback.
     */
    fun publishDps(deviceId: String, dps: String, callback: com.calverex.smart.sdk.api.IResultCallback?) {
        val device = devicePlugin.newDeviceInstance(deviceId)
        device.publishDps(dps, PublishDpsCallback(deviceId, callback))
    }

    fun infraredPublishDps(
        infraGwId: String,
        subDeviceId: String,
        actionDps: String,
        reportDps: String,
        callback: com.calverex.smart.sdk.api.IResultCallback?
    ) {
        // The command goes through the infrared gateway's instance; the sub-device id and both DP
        // strings are passed on unchanged.
        val device = devicePlugin.newDeviceInstance(infraGwId)
        device.infraredPublishDps(
            subDeviceId,
            actionDps,
            reportDps,
            InfraredPublishDpsCallback(infraGwId, subDeviceId, callback)
        )
    }

    fun groupPublishDps(groupId: Long, dps: String, callback: com.calverex.smart.sdk.api.IResultCallback?) {
        val group = groupDevicePlugin.newGroupInstance(groupId)
        group.publishDps(dps, GroupPublishDpsCallback(groupId, callback))
    }

    // new local scene
    fun executeLocalSceneNew(
        gatewayId: String,
        sceneId: String,
        callback: com.calverex.smart.sdk.api.IResultCallback?
    ) {
        // Runs a gateway-held scene by scene id alone, unlike executeLocalScene, which addresses
        // it by gid and sid.
        val devModel = devicePlugin.getDevModel(ThingBaseSdk.getApplication(), gatewayId)
        devModel.localSceneExecuteNew(
            sceneId,
            ExecuteLocalSceneNewCallback(gatewayId, sceneId, callback)
        )
    }

    fun executeSceneMqtt(
        gatewayId: String,
        sceneId: String,
        callback: com.calverex.smart.sdk.api.IResultCallback?
    ) {
        // Asks the gateway to run the scene over MQTT, by scene id.
        val devModel = devicePlugin.getDevModel(ThingBaseSdk.getApplication(), gatewayId)
        devModel.sceneExecuteMqtt(sceneId, ExecuteSceneMqttCallback(gatewayId, sceneId, callback))
    }

    fun executeLocalScene(
        gatewayId: String,
        gid: String,
        sid: String,
        callback: com.calverex.smart.sdk.api.IResultCallback?
    ) {
        val devModel = devicePlugin.getDevModel(ThingBaseSdk.getApplication(), gatewayId)
        devModel.localSceneExecute(gid, sid, ExecuteLocalSceneCallback(gatewayId, gid, sid, callback))
    }

    fun meshDevicePublishDps(
        meshId: String,
        nodeId: String,
        pcc: String,
        dps: String,
        callback: com.calverex.smart.sdk.api.IResultCallback?
    ) {
        // Bluetooth mesh unicast: one node, identified by nodeId and pcc.
        val meshDevice = meshPlugin.newBlueMeshDeviceInstance(meshId)
        meshDevice.publishDps(nodeId, pcc, dps, MeshDevicePublishDpsCallback(callback))
    }

    fun sigMeshDevicePublishDps(
        meshId: String,
        nodeId: String,
        pcc: String,
        dps: String,
        callback: com.calverex.smart.sdk.api.IResultCallback?
    ) {
        // The same as meshDevicePublishDps but through a SIG mesh instance.
        val meshDevice = meshPlugin.newSigMeshDeviceInstance(meshId)
        meshDevice.publishDps(nodeId, pcc, dps, SigMeshDevicePublishDpsCallback(callback))
    }

    fun meshGroupPublishDps(
        meshId: String,
        localId: String,
        category: String,
        dps: String,
        callback: com.calverex.smart.sdk.api.IResultCallback?
    ) {
        val meshDevice = meshPlugin.newBlueMeshDeviceInstance(meshId)
        // Multicast to the mesh group addressed by localId and category, not to a single node.
        meshDevice.multicastDps(localId, category, dps, MeshGroupPublishDpsCallback(callback))
    }

    fun sigMeshGroupPublishDps(
        meshId: String,
        localId: String,
        category: String,
        dps: String,
        callback: com.calverex.smart.sdk.api.IResultCallback?
    ) {
        val meshDevice = meshPlugin.newSigMeshDeviceInstance(meshId)
        // SIG mesh version of meshGroupPublishDps.
        meshDevice.multicastDps(localId, category, dps, SigMeshGroupPublishDpsCallback(callback))
    }

    fun batchExecuteDeviceDps(
        batchExecutionDpsList: List<BatchExecutionDps>, retryCount: Int
    ) {
        val batchExecutionManager = devicePlugin.batchExecutionManager
        // If the plugin has no batch execution manager, the batch is silently skipped.
        batchExecutionManager?.startBatchExecution(batchExecutionDpsList, retryCount)
    }

    /**
     * These maps hold one instance per id, so repeated registrations reuse it and unregistering
     * reaches the instance that holds the listeners.
     */
    private val meshDevListenerInstanceMap: MutableMap<String, IThingBlueMeshDevice?> =
        LinkedHashMap<String, IThingBlueMeshDevice?>()
    private val sigMeshDevListenerInstanceMap: MutableMap<String, IThingBlueMeshDevice?> =
        LinkedHashMap<String, IThingBlueMeshDevice?>()
    private val devListenerInstanceMap: MutableMap<String, IThingDevice> =
        LinkedHashMap<String, IThingDevice>()
    private val groupListenerInstanceMap: MutableMap<Long?, IThingGroup?> =
        LinkedHashMap<Long?, IThingGroup?>()

    /**
     * Each call wraps and registers a new listener on the cached instance, so calling it again for
     * the same meshId registers another listener.
     */
    fun registerMeshDeviceListener(meshId: String, listener: (String, String) -> Unit) {
        val meshDevice =
            meshDevListenerInstanceMap[meshId] ?: meshPlugin.newBlueMeshDeviceInstance(meshId).also {
                meshDevListenerInstanceMap[meshId] = it
            }
        meshDevice.registerMeshDevListener(MeshDevListener(listener))
    }

    fun registerSigMeshDeviceListener(meshId: String, listener: (String, String) -> Unit) {
        val meshDevice =
            sigMeshDevListenerInstanceMap[meshId] ?: meshPlugin.newSigMeshDeviceInstance(meshId).also {
                sigMeshDevListenerInstanceMap[meshId] = it
            }
        meshDevice.registerMeshDevListener(SigMeshDevListener(listener))
    }

    fun registerDeviceListener(deviceId: String, listener: (String, String) -> Unit) {
        // Logs only when an instance for this device already exists and is about to be reused.
        devListenerInstanceMap[deviceId]?.let {
            L.d(TAG, "retrieve device: $it by devId: $deviceId to register listener: ${Integer.toHexString(System.identityHashCode(listener))}")
        }
        val device = devListenerInstanceMap[deviceId]
            ?: devicePlugin.newDeviceInstance(deviceId).also {
                devListenerInstanceMap[deviceId] = it
                L.d(TAG, "newDeviceInstance: $it for devId: $deviceId to register listener: ${Integer.toHexString(System.identityHashCode(listener))}")
            }
        // The lambda is wrapped in DeviceListener before being registered on the cached or newly
        // created instance.
        device.registerDevListener(DeviceListener(listener))
    }

    fun registerGroupDeviceListener(groupId: Long, listener: (Long, String) -> Unit) {
        // The same reuse-or-create pattern as the device listeners, keyed by group id.
        val group = groupListenerInstanceMap[groupId]
            ?: groupDevicePlugin.newGroupInstance(groupId).also { groupListenerInstanceMap[groupId] = it }
        group.registerGroupListener(GroupListener(listener))
    }

    fun unRegisterMeshDevListener(meshId: String) {
        // Removing the instance from the map before unregistering means the next register call
        // creates a fresh instance; an unknown meshId does nothing.
        meshDevListenerInstanceMap.remove(meshId)?.unRegisterMeshDevListener()
    }

    fun unRegisterSigMeshDevListener(meshId: String) {
        sigMeshDevListenerInstanceMap.remove(meshId)?.unRegisterMeshDevListener()
    }

    fun unRegisterDevListener(deviceId: String) {
        // remove returns null for an unknown id, and the safe call then skips unregistering.
        val deviceInstance = devListenerInstanceMap.remove(deviceId)
        L.d(TAG, "retrieve deviceInstance: $deviceInstance by devId: $deviceId to unRegister listener.")
        deviceInstance?.unRegisterDevListener()
    }

    fun unRegisterGroupListener(groupId: Long) {
        // Drops and unregisters the cached group instance; nothing happens for an unknown group
        // id.
        groupListenerInstanceMap.remove(groupId)?.unRegisterGroupListener()
    }

    /**
     * 注册设备功能点上报监听
     */
    fun <T> registerDeviceMqttListener(clazz: Class<T>, listener: IDeviceMqttProtocolListener<T>) {
        devicePlugin.getThingSmartDeviceInstance().registerDeviceMqttListener(clazz, listener)
    }


    /**
     * Must be given the same listener object that was registered, since it is passed straight
     * through to the device instance.
     */
    fun <T> unRegisterDeviceMqttListener(clazz: Class<T>, listener: IDeviceMqttProtocolListener<T>) {
        devicePlugin.getThingSmartDeviceInstance().unRegisterDeviceMqttListener(clazz, listener)
    }

    /**
     * Holds at most one gateway listener for MQ_205_AddZigbeeSceneBean messages, so registering or
     * unregistering always knows which object to remove.
     */
    private var gwMqttCallBack: IDeviceMqttProtocolListener<MQ_205_AddZigbeeSceneBean>? = null
    fun registerGwMqttListener(listener: (Int, String, List<String>, List<Int>) -> Unit) {

        // Any earlier listener is unregistered first, so only the newest lambda receives these
        // messages.
        gwMqttCallBack?.run {
            unRegisterDeviceMqttListener(MQ_205_AddZigbeeSceneBean::class.java, this)
            gwMqttCallBack = null
        }

        // Unpacks the bean into the lambda's four arguments: action, devId, cids and retLs.
        val callBack = IDeviceMqttProtocolListener<MQ_205_AddZigbeeSceneBean> { bean ->
            listener.invoke(bean.action, bean.devId, bean.cids, bean.retLs)
        }
        gwMqttCallBack = callBack
        registerDeviceMqttListener(MQ_205_AddZigbeeSceneBean::class.java, callBack)
    }

    fun unRegisterGwMqttListener() {
        // Does nothing when no gateway listener is registered, so repeated calls are harmless.
        gwMqttCallBack?.run {
            unRegisterDeviceMqttListener(MQ_205_AddZigbeeSceneBean::class.java, this)
            gwMqttCallBack = null
        }
    }

    /**
     * Chooses the type byte sent by operateSceneUnderSigMesh: ACTION_WRITE sends 0 and
     * ACTION_CLEAR sends 2.
     */
    enum class OperateDevActionType {
        ACTION_WRITE,
        ACTION_CLEAR
    }
}
