/*
 * Turns MQTT protocol-400 pushes whose nested messageType is local_rule_take_over into
 * SceneUpdateModel values sent on the receiving producer's channel. A retain-channel listener is
 * created, registered on the MQTT channel instance, and kept active by awaitClose. When the
 * channel is closed or the collector cancels, that same listener is passed to sceneUpdateCleanup.
 */
package com.calverex.smart.scene.lib.util

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.mqtt.IThingMqttRetainChannelListener
import com.calverex.smart.android.mqtt.MqttMessageBean
import com.calverex.smart.scene.model.home.SceneUpdateModel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * 监听推送更新联动列表
 *
 */
suspend fun ProducerScope<SceneUpdateModel>.awaitSceneUpdate() {
    val listener: IThingMqttRetainChannelListener =
        IThingMqttRetainChannelListener { messageBean: MqttMessageBean? ->
            if (messageBean !== null && messageBean.protocol == 400) {
                // A null or non-String messageType becomes an empty string, so such messages are
                // only logged, not forwarded.
                val messageType: String =
                    messageBean.data?.getJSONObject("data")?.get("messageType") as? String ?: ""
                L.i("MqttSubscribe", "receive protocol: 400, $messageType")
                if (messageType == "local_rule_take_over") {
                    L.d(
                        "MqttSubscribe",
                        "id: ${messageBean.dataId}, fromCloud: ${messageBean.isFromCloud}, data: ${messageBean.data}"
                    )
                    // Fields come from data.data.data; e.g.
                    // {data:{messageType:local_rule_take_over, data:{ownerId:h1, gwId:g1,
                    // linkageType:1, ruleId:r1}}} yields SceneUpdateModel(h1, g1, 1, r1,
                    // local_rule_take_over).
                    val data = messageBean.data?.getJSONObject("data")?.getJSONObject("data")
                    val rId: String = data?.get("ownerId") as? String ?: ""
                    val gwId: String = data?.get("gwId") as? String ?: ""
                    // The as? Int cast means a missing or non-Int linkageType becomes -1.
                    val linkageType: Int = data?.get("linkageType") as? Int ?: -1
                    val ruleId: String = data?.get("ruleId") as? String ?: ""
                    // 收到联动更新，直接向上抛出
                    val sendResult = trySend(
                        SceneUpdateModel(
                            rId,
                            gwId,
                            linkageType,
                            ruleId,
                            messageType
                        )
                    )
                    // trySend does not suspend; a failed send drops this update and only logs it.
                    if (sendResult.isFailure) {
                        // 下游流已取消或失败
                        val t = sendResult.exceptionOrNull()
                        L.e("MqttSubscribe", "monitorMqtt400 onSceneUpdate{ruleId: $ruleId} Downstream has been cancelled or failed, t: ${t?.message}", t)
                    }
                }
            }
        }

    // With no channel instance, the listener is never registered and the producer waits in
    // awaitClose without emitting.
    MqttSubscribeUtil.getMqttChannelInstance()?.registerMqttRetainChannelListener(listener)
    L.i("MqttSubscribe", "start monitorSceneUpdateMqtt400.")

    awaitClose {
        sceneUpdateCleanup(listener)
    }
}
