/*
 * Looks up the MQTT channel through the device plugin and holds the scene flows' teardown steps.
 * The scene-change teardown unregisters the device MQTT listener on the given execute service; the
 * other two remove a retain-channel listener from the channel.
 */
package com.calverex.smart.scene.lib.util

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.mqtt.IThingMqttChannel
import com.calverex.smart.android.mqtt.IThingMqttRetainChannelListener
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.scene.api.service.IExecuteService

/** The SDK's MQTT channel the scene flows listen on; null when the device plugin is absent. */
object MqttSubscribeUtil {
    /**
     * Looked up anew on every call and never cached, so each teardown sees the plugin as it is at
     * close time.
     */
    @JvmStatic
    fun getMqttChannelInstance(): IThingMqttChannel? =
        PluginManager.service(IThingDevicePlugin::class.java)?.mqttChannelInstance
}

internal fun sceneChangeCleanup(executeService: IExecuteService) {
    L.i("MqttSubscribe", "scene change flow closed, unRegisterDeviceMqttListener.")
    executeService.unRegisterDeviceMqttListener()
}

internal fun sceneUpdateCleanup(listener: IThingMqttRetainChannelListener) {
    L.i("MqttSubscribe", "scene update flow closed.")
    // If the lookup yields null, the listener is not unregistered, and only the message is built.
    MqttSubscribeUtil.getMqttChannelInstance()?.unRegisterMqttRetainChannelListener(listener)
}

internal fun recommendSceneUpdateCleanup(listener: IThingMqttRetainChannelListener) {
    L.i("MqttSubscribe", "recommend scene update flow closed.")
    MqttSubscribeUtil.getMqttChannelInstance()?.unRegisterMqttRetainChannelListener(listener)
}
