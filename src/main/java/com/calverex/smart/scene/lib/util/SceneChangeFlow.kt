/*
 * Bridges IExecuteService scene-change callbacks into a SceneChangeV1 producer: a
 * SceneChangeCallbackImpl bound to this scope is registered, and awaitClose keeps the producer
 * open until collection ends.
 */
package com.calverex.smart.scene.lib.util

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.api.service.IExecuteService
import com.calverex.smart.scene.model.home.SceneChangeV1
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * 监听场景改变
 *
 */
suspend fun ProducerScope<SceneChangeV1>.awaitSceneChange(executeService: IExecuteService) {
    val callback = SceneChangeCallbackImpl(this)
    executeService.registerDeviceMqttListener(callback)

    L.i("MqttSubscribe", "registerDeviceMqttListener to monitor scene change mqtt.")

    awaitClose {
        // The cleanup is given the service, not the callback instance.
        sceneChangeCleanup(executeService)
    }
}
