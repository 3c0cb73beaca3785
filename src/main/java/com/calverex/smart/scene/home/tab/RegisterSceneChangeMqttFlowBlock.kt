/*
 * Producer body for the scene change flow. It wraps this producer in a SceneChangeCallbackImpl and
 * registers it as the device MQTT listener, then suspends until the flow is closed.
 */
package com.calverex.smart.scene.home.tab

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.util.DeviceUtil
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * 场景变更 mqtt 推送流
 */
internal suspend fun ProducerScope<SceneChange>.registerSceneChangeMqttFlow() {
    val callback = SceneChangeCallbackImpl(this)

    // If the service or executor is null, nothing is registered, but the producer still waits for
    // close.
    DeviceUtil.getSceneService()?.executeService()?.registerDeviceMqttListener(callback)

    L.i("SceneHomeViewModel", "registerDeviceMqttListener to monitor scene change mqtt.")
    // `awaitClose` 保持 Flow 活跃，关闭时移除 SDK 监听。
    awaitClose(RegisterSceneChangeMqttFlowAction)
}
