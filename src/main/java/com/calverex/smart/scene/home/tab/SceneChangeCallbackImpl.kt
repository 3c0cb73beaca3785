/*
 * Bridges scene service callbacks into a flow. Each of the five callbacks wraps the scene id in a
 * SceneChange with the matching SceneChangeType and offers it to the producer channel without
 * suspending. A failed offer is logged with the callback name and scene id instead of being
 * thrown.
 */
package com.calverex.smart.scene.home.tab

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.api.service.SceneChangeCallback

import kotlinx.coroutines.channels.ProducerScope

/**
 * registerSceneChangeMqttFlow passes its own producer scope here. Once that flow closes, every
 * send reports failure.
 */
class SceneChangeCallbackImpl(
    private val producerScope: ProducerScope<SceneChange>
): SceneChangeCallback {

    override fun onDisableScene(sceneId: String) {
        // trySend returns a result instead of suspending, since these callbacks are plain
        // functions that run outside a coroutine.
        val tRes = producerScope.trySend(SceneChange(sceneId, SceneChangeType.SCENE_DISABLE))

        // exceptionOrNull can be null, for example when the channel is full rather than closed, so
        // the message is read with a safe call.
        if (tRes.isFailure) {
            val thrown = tRes.exceptionOrNull()
            L.e("SceneHomeViewModel", "onDisableScene{sceneId: $sceneId} Downstream has been cancelled or failed, t: ${thrown?.message}", thrown)
        }
    }

    override fun onEnableScene(sceneId: String) {
        // Same pattern as onDisableScene, tagged SCENE_ENABLE.
        val tRes = producerScope.trySend(SceneChange(sceneId, SceneChangeType.SCENE_ENABLE))

        if (tRes.isFailure) {
            val thrown = tRes.exceptionOrNull()
            L.e("SceneHomeViewModel", "onEnableScene{sceneId: $sceneId} Downstream has been cancelled or failed, t: ${thrown?.message}", thrown)
        }
    }

    override fun onDeleteScene(sceneId: String) {
        // Same pattern, tagged SCENE_DELETE.
        val tRes = producerScope.trySend(SceneChange(sceneId, SceneChangeType.SCENE_DELETE))

        if (tRes.isFailure) {
            val thrown = tRes.exceptionOrNull()
            L.e("SceneHomeViewModel", "onDeleteScene{sceneId: $sceneId} Downstream has been cancelled or failed, t: ${thrown?.message}", thrown)
        }
    }

    override fun onAddScene(sceneId: String) {
        // Same pattern, tagged SCENE_ADD.
        val tRes = producerScope.trySend(SceneChange(sceneId, SceneChangeType.SCENE_ADD))

        if (tRes.isFailure) {
            val thrown = tRes.exceptionOrNull()
            L.e("SceneHomeViewModel", "onAddScene{sceneId: $sceneId} Downstream has been cancelled or failed, t: ${thrown?.message}", thrown)
        }
    }

    override fun onUpdateScene(sceneId: String) {
        // Same pattern, tagged SCENE_UPDATE.
        val tRes = producerScope.trySend(SceneChange(sceneId, SceneChangeType.SCENE_UPDATE))

        if (tRes.isFailure) {
            val thrown = tRes.exceptionOrNull()
            L.e("SceneHomeViewModel", "onUpdateScene{sceneId: $sceneId} Downstream has been cancelled or failed, t: ${thrown?.message}", thrown)
        }
    }
}
