package com.calverex.smart.ipc.camera.rnpanel.api

import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.ThingPluginResult

/** The camera settings calls of a universal (TUNI) panel: open a settings route, the talkback mode. */
interface ICameraSettingManager {

    fun gotoCameraSettingsRouter(
        url: String,
        success: ITUNIChannelCallback<ThingPluginResult<*>>?,
        fail: ITUNIChannelCallback<ThingPluginResult<*>>?,
    )

    fun couldChangeTalkbackMode(
        devId: String?,
        success: ITUNIChannelCallback<ThingPluginResult<Any?>>?,
        fail: ITUNIChannelCallback<ThingPluginResult<Any?>>?,
    )
}
