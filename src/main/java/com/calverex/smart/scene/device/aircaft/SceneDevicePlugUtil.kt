package com.calverex.smart.scene.device.aircaft

import com.calverex.smart.scene.edit.plug.api.device.protocol.IDeviceChooseContainer
import com.calverex.smart.scene.edit.plug.api.servicehook.PlugSceneResponse

/** The device chooser's plug API: no host app plugs device choosing in, so the bundle's pass-through container serves. */
object SceneDevicePlugUtil {
    val mPlugSceneDeviceApi: PlugSceneDeviceApi = PlugSceneDeviceApi()

    class PlugSceneDeviceApi {
        fun getDeviceChooseContainer(): PlugSceneResponse<IDeviceChooseContainer> =
            PlugSceneResponse(true, DefaultDeviceChooseContainerImpl())
    }
}
