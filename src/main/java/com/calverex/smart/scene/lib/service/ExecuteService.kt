/*
 * Cloud scene runs go through this object's SceneBusiness, and every dp publish, local or gateway
 * scene run and group or device listener change is handed to DeviceUtil unchanged. The callbacks
 * here are the SDK's IResultCallback, which carries no result. Scene change pushes arrive over
 * MQTT. registerDeviceMqttListener puts one listener on the channel from MqttSubscribeUtil and
 * keeps it in sceneChangeListener, so that unRegisterDeviceMqttListener, or the next registration,
 * can remove it.
 */
package com.calverex.smart.scene.lib.service

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.android.mqtt.IThingMqttRetainChannelListener
import com.calverex.smart.scene.api.service.IExecuteService
import com.calverex.smart.scene.api.service.SceneChangeCallback
import com.calverex.smart.scene.lib.util.MqttSubscribeUtil
import com.calverex.smart.scene.lib.util.DeviceUtil
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.bean.BatchExecutionDps

/**
 * Runs scenes on the cloud or a gateway and sends device, group and mesh dps for the scene service.
 */
object ExecuteService : IExecuteService {

    private val business: SceneBusiness = SceneBusiness()

    /**
     * The Boolean result is ignored: any business success reaches the callback as a plain
     * onSuccess. Failure carries the response's code and message, null when there is no response.
     */
    override fun executeSceneOnCloud(sceneId: String, callback: IResultCallback?) {
        business.executeScene(sceneId, object : Business.ResultListener<Boolean> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                callback?.onSuccess()
            }
        })
    }

    override fun publishDps(deviceId: String, dps: String, callback: IResultCallback?) =
        DeviceUtil.publishDps(deviceId, dps, callback)

    /**
     * There is no callback here, and retryCount goes to DeviceUtil unchanged.
     */
    override fun batchExecuteDeviceDps(batchExecutionDpsList: List<BatchExecutionDps>, retryCount: Int) =
        DeviceUtil.batchExecuteDeviceDps(batchExecutionDpsList, retryCount)

    override fun infraredPublishDps(infraGwId: String, subDeviceId: String, actionDps: String, reportDps: String, callback: IResultCallback?) =
        DeviceUtil.infraredPublishDps(infraGwId, subDeviceId, actionDps, reportDps, callback)

    override fun groupPublishDps(groupId: Long, dps: String, callback: IResultCallback?) =
        DeviceUtil.groupPublishDps(groupId, dps, callback)

    override fun meshDevicePublishDps(meshId: String, nodeId: String, pcc: String, dps: String, callback: IResultCallback?) =
        DeviceUtil.meshDevicePublishDps(meshId, nodeId, pcc, dps, callback)

    override fun sigMeshDevicePublishDps(meshId: String, nodeId: String, pcc: String, dps: String, callback: IResultCallback?) =
        DeviceUtil.sigMeshDevicePublishDps(meshId, nodeId, pcc, dps, callback)

    override fun meshGroupPublishDps(meshId: String, localId: String, category: String, dps: String, callback: IResultCallback?) =
        DeviceUtil.meshGroupPublishDps(meshId, localId, category, dps, callback)

    override fun sigMeshGroupPublishDps(meshId: String, localId: String, category: String, dps: String, callback: IResultCallback?) =
        DeviceUtil.sigMeshGroupPublishDps(meshId, localId, category, dps, callback)

    override fun executeLocalSceneNew(gatewayId: String, sceneId: String, callback: IResultCallback?) =
        DeviceUtil.executeLocalSceneNew(gatewayId, sceneId, callback)

    override fun executeSceneMqtt(gatewayId: String, sceneId: String, callback: IResultCallback?) =
        DeviceUtil.executeSceneMqtt(gatewayId, sceneId, callback)

    override fun executeLocalScene(gatewayId: String, gid: String, sid: String, callback: IResultCallback?) =
        DeviceUtil.executeLocalScene(gatewayId, gid, sid, callback)

    override fun registerGroupListener(groupId: Long, listener: (Long, String) -> Unit) =
        DeviceUtil.registerGroupDeviceListener(groupId, listener)

    override fun unRegisterGroupListener(groupId: Long) = DeviceUtil.unRegisterGroupListener(groupId)

    override fun unRegisterDevListener(deviceId: String) = DeviceUtil.unRegisterDevListener(deviceId)

    override fun unRegisterMeshDevListener(meshId: String) = DeviceUtil.unRegisterMeshDevListener(meshId)

    override fun unRegisterSigMeshDevListener(meshId: String) = DeviceUtil.unRegisterSigMeshDevListener(meshId)

    /**
     * The listener now on the MQTT channel, held so it can be taken off again; null when none is
     * registered.
     */
    private var sceneChangeListener: IThingMqttRetainChannelListener? = null

    /**
     * The cloud tells scene changes as protocol 400 messages whose data holds the messageType
     * (rule_add, rule_update, rule_delete, rule_enable, rule_disable) and the ruleId.
     */
    override fun registerDeviceMqttListener(callback: SceneChangeCallback) {
        // Any earlier listener is dropped first, so this object keeps at most one, and a second
        // call replaces the first callback.
        unRegisterDeviceMqttListener()
        val listener = IThingMqttRetainChannelListener { bean ->
            if (bean?.protocol != 400) return@IThingMqttRetainChannelListener
            // The message's data object holds messageType, and its own nested data object holds
            // ruleId. A message missing either level is dropped.
            val data = bean.data?.getJSONObject("data") ?: return@IThingMqttRetainChannelListener
            val ruleId = data.getJSONObject("data")?.getString("ruleId") ?: return@IThingMqttRetainChannelListener
            // Any other messageType is ignored. For example, a protocol 400 message with
            // messageType rule_enable and ruleId r1 calls onEnableScene("r1").
            when (data.getString("messageType")) {
                "rule_add" -> callback.onAddScene(ruleId)
                "rule_update" -> callback.onUpdateScene(ruleId)
                "rule_delete" -> callback.onDeleteScene(ruleId)
                "rule_enable" -> callback.onEnableScene(ruleId)
                "rule_disable" -> callback.onDisableScene(ruleId)
            }
        }
        sceneChangeListener = listener
        // With no channel instance the listener is stored in the field but never registered.
        MqttSubscribeUtil.getMqttChannelInstance()?.registerMqttRetainChannelListener(listener)
    }

    override fun unRegisterDeviceMqttListener() {
        // Unregistering is skipped when there is no channel, but the field is cleared either way,
        // so a later register starts clean.
        sceneChangeListener?.let { MqttSubscribeUtil.getMqttChannelInstance()?.unRegisterMqttRetainChannelListener(it) }
        sceneChangeListener = null
    }
}
