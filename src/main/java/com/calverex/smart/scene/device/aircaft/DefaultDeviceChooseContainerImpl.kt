/*
 * Passes device choose options through unchanged. Each of the four overloads, for conditions or
 * actions and with or without a bizType, returns the list it was given, so no entry is added,
 * removed or reordered.
 */
package com.calverex.smart.scene.device.aircaft

import com.calverex.smart.scene.edit.plug.api.device.bean.SceneDeviceChoosePageData
import com.calverex.smart.scene.edit.plug.api.device.protocol.IDeviceChooseV1Container

class DefaultDeviceChooseContainerImpl : IDeviceChooseV1Container {
    override suspend fun deviceConditionChooseOptions(list: List<SceneDeviceChoosePageData>):
            List<SceneDeviceChoosePageData> {
        return list
    }

    /**
     * The bizType argument is ignored here, so the result is the same as from the one-argument
     * overload.
     */
    override suspend fun deviceConditionChooseOptions(list: List<SceneDeviceChoosePageData>, bizType: Int):
            List<SceneDeviceChoosePageData> {
        return list
    }

    override suspend fun deviceActionChooseOptions(list: List<SceneDeviceChoosePageData>):
            List<SceneDeviceChoosePageData> {
        return list
    }

    override suspend fun deviceActionChooseOptions(list: List<SceneDeviceChoosePageData>, bizType: Int):
            List<SceneDeviceChoosePageData> {
        return list
    }

}
