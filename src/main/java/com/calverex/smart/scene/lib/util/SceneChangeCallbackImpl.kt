/*
 * Adapts SceneChangeCallback events into a producer channel. Each of the five callbacks pairs the
 * scene id with its matching SceneChangeTypeV1 (disable, enable, delete, add or update) and sends
 * it with trySend on the shared producerScope. The callbacks differ only in the type they tag and
 * in their log text. None of them suspends, so they can be called from outside a coroutine. A
 * failed send is logged with its cause, and the event is dropped, not retried.
 */
package com.calverex.smart.scene.lib.util

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.api.service.SceneChangeCallback
import com.calverex.smart.scene.model.home.SceneChangeTypeV1
import com.calverex.smart.scene.model.home.SceneChangeV1
import kotlinx.coroutines.channels.ProducerScope

/**
 * producerScope is the only state and is shared by every callback; once its channel is closed,
 * each later send fails and is only logged.
 */
class SceneChangeCallbackImpl(
    private val producerScope: ProducerScope<SceneChangeV1>,
) : SceneChangeCallback {
    /**
     * For example, onDisableScene("s1") sends SceneChangeV1("s1", SCENE_DISABLE).
     */
    override fun onDisableScene(sceneId: String) {
        val sendResult =
            producerScope.trySend(
                SceneChangeV1(
                    sceneId,
                    SceneChangeTypeV1.SCENE_DISABLE,
                ),
            )
        // exceptionOrNull returns null when the channel is full or was closed without a cause, so
        // t may be null in the log.
        if (sendResult.isFailure) {
            // 下游流已取消或失败
            val t = sendResult.exceptionOrNull()
            L.e("MqttSubscribe", "onDisableScene{sceneId: $sceneId} Downstream has been cancelled or failed, t: ${t?.message}", t)
        }
    }

    override fun onEnableScene(sceneId: String) {
        val sendResult =
            producerScope.trySend(
                SceneChangeV1(
                    sceneId,
                    SceneChangeTypeV1.SCENE_ENABLE,
                ),
            )
        if (sendResult.isFailure) {
            // 下游流已取消或失败
            val t = sendResult.exceptionOrNull()
            L.e("MqttSubscribe", "onEnableScene{sceneId: $sceneId} Downstream has been cancelled or failed, t: ${t?.message}", t)
        }
    }

    /**
     * Tags the id as SCENE_DELETE; failure handling is the same as in the other callbacks.
     */
    override fun onDeleteScene(sceneId: String) {
        val sendResult =
            producerScope.trySend(
                SceneChangeV1(
                    sceneId,
                    SceneChangeTypeV1.SCENE_DELETE,
                ),
            )
        if (sendResult.isFailure) {
            // 下游流已取消或失败
            val t = sendResult.exceptionOrNull()
            L.e("MqttSubscribe", "onDeleteScene{sceneId: $sceneId} Downstream has been cancelled or failed, t: ${t?.message}", t)
        }
    }

    override fun onAddScene(sceneId: String) {
        val sendResult =
            producerScope.trySend(
                SceneChangeV1(
                    sceneId,
                    SceneChangeTypeV1.SCENE_ADD,
                ),
            )
        if (sendResult.isFailure) {
            // 下游流已取消或失败
            val t = sendResult.exceptionOrNull()
            L.e("MqttSubscribe", "onAddScene{sceneId: $sceneId} Downstream has been cancelled or failed, t: ${t?.message}", t)
        }
    }

    /**
     * Tags the id as SCENE_UPDATE; a failed send is logged and dropped like the others.
     */
    override fun onUpdateScene(sceneId: String) {
        val sendResult =
            producerScope.trySend(
                SceneChangeV1(
                    sceneId,
                    SceneChangeTypeV1.SCENE_UPDATE,
                ),
            )
        if (sendResult.isFailure) {
            // 下游流已取消或失败
            val t = sendResult.exceptionOrNull()
            L.e("MqttSubscribe", "onUpdateScene{sceneId: $sceneId} Downstream has been cancelled or failed, t: ${t?.message}", t)
        }
    }
}
