/*
 * Stateless close handler for the scene-change MQTT flow. Invoking it logs the close and
 * unregisters the device MQTT listener from the scene service's executor.
 */
package com.calverex.smart.scene.home.tab

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.util.DeviceUtil

internal object RegisterSceneChangeMqttFlowAction: () -> Unit {

    override fun invoke() {
        unregister()
    }

    private fun unregister(){
        L.e("SceneHomeViewModel", "monitor scene change mqtt close, unRegisterSceneChangeMqttListener!")

        // If the service or its executor is null, the call is skipped.
        DeviceUtil.getSceneService()?.executeService()?.unRegisterDeviceMqttListener()
    }
}
