/*
 * Declares entry points for the device pages of scene editing, plus finishDeviceChoose. Each
 * method defaults to PlugSceneResponse.UNPROCESSED, so an implementation overrides only what it
 * handles.
 */
package com.calverex.smart.scene.edit.plug.api.device

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.calverex.smart.scene.edit.plug.api.device.bean.DeviceActionDetailRouter
import com.calverex.smart.scene.edit.plug.api.device.bean.DeviceChooseRouter
import com.calverex.smart.scene.edit.plug.api.device.bean.DeviceConditionDetailRouter
import com.calverex.smart.scene.edit.plug.api.servicehook.PlugSceneResponse

interface IPlugSceneDeviceRouter {

    /**
     * Takes no Context or parameter, so an implementation must already hold whatever it acts on.
     */
    fun finishDeviceChoose(): PlugSceneResponse<Boolean> = PlugSceneResponse.UNPROCESSED

    /**
     * resultLauncher comes before the required param, so leaving it out means passing param by
     * name; the same holds for the two methods below.
     */
    fun launchDeviceActionDetailActivity(context: Context, resultLauncher: ActivityResultLauncher<Intent>? = null, param: DeviceActionDetailRouter): PlugSceneResponse<Boolean> = PlugSceneResponse.UNPROCESSED

    fun launchDeviceChooseActivity(context: Context, resultLauncher: ActivityResultLauncher<Intent>? = null, param: DeviceChooseRouter): PlugSceneResponse<Boolean> = PlugSceneResponse.UNPROCESSED

    fun launchDeviceConditionDetailActivity(context: Context, resultLauncher: ActivityResultLauncher<Intent>? = null, param: DeviceConditionDetailRouter): PlugSceneResponse<Boolean> = PlugSceneResponse.UNPROCESSED
}
