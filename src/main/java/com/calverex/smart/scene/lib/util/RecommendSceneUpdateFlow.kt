/*
 * Turns MQTT protocol-400 pushes whose nested messageType is recommend_operate into
 * RecommendSceneUpdateModel values sent on the receiving producer's channel. A retain-channel
 * listener is built, registered on the MQTT channel instance, and kept alive by awaitClose. When
 * collection ends, the awaitClose block hands that same listener to recommendSceneUpdateCleanup.
 */
package com.calverex.smart.scene.lib.util

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.mqtt.IThingMqttRetainChannelListener
import com.calverex.smart.android.mqtt.MqttMessageBean
import com.calverex.smart.scene.model.home.RecommendSceneUpdateModel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * 监听推送更新智能推荐列表
 *
 */
suspend fun ProducerScope<RecommendSceneUpdateModel>.awaitRecommendSceneUpdate() {
    val listener: IThingMqttRetainChannelListener =
        IThingMqttRetainChannelListener { messageBean: MqttMessageBean? ->
            if (messageBean !== null && messageBean.protocol == 400) {
                // messageType is read from data.data; a null or non-String value becomes an empty
                // string, which fails the check below.
                val messageType: String =
                    messageBean.data?.getJSONObject("data")?.get("messageType") as? String ?: ""
                L.i("MqttSubscribe", "receive protocol: 400, $messageType")
                if (messageType == "recommend_operate") {
                    L.d(
                        "MqttSubscribe",
                        "id: ${messageBean.dataId}, fromCloud: ${messageBean.isFromCloud}, data: ${messageBean.data}"
                    )
                    // The payload sits one level deeper, at data.data.data; e.g.
                    // {data:{messageType:recommend_operate, data:{ownerId:h1, operateType:2,
                    // recommendId:r9}}} yields RecommendSceneUpdateModel(h1, 2, r9,
                    // recommend_operate).
                    val data = messageBean.data?.getJSONObject("data")?.getJSONObject("data")
                    val rId: String = data?.get("ownerId") as? String ?: ""
                    // The as? Int cast means a null or non-Int value becomes -1.
                    val operateType: Int = data?.get("operateType") as? Int ?: -1
                    val recommendId: String = data?.get("recommendId") as? String ?: ""
                    // 收到推荐场景更新，直接向上抛出
                    val sendResult = trySend(
                        RecommendSceneUpdateModel(
                            rId,
                            operateType,
                            recommendId,
                            messageType
                        )
                    )
                    // trySend never suspends, so it can run inside the listener callback; on
                    // failure the event is dropped and only logged.
                    if (sendResult.isFailure) {
                        // 下游流已取消或失败
                        val t = sendResult.exceptionOrNull()
                        L.e("MqttSubscribe", "monitorMqtt400 RecommendSceneUpdate{recommendId: $recommendId} Downstream has been cancelled or failed, t: ${t?.message}", t)
                    }
                }
            }
        }

    // If no channel instance is returned, nothing is registered and the flow stays open without
    // emitting.
    MqttSubscribeUtil.getMqttChannelInstance()?.registerMqttRetainChannelListener(listener)
    L.i("MqttSubscribe", "start monitorRecommendSceneUpdateMqtt400.")

    // Suspends until the channel is closed or the collector is cancelled.
    awaitClose {
        recommendSceneUpdateCleanup(listener)
    }
}
