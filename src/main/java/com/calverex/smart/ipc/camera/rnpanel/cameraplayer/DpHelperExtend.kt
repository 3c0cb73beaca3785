package com.calverex.smart.ipc.camera.rnpanel.cameraplayer

import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper
import com.calverex.smart.camera.devicecontrol.mode.PTZDirection

/** Turns the camera in the direction (dp ptz_control) until stopPtz. */
fun IThingIPCDpHelper.startPtz(direction: PTZDirection) {
    publishDps("ptz_control", direction.dpValue, null)
}

/** Stops turning the camera (dp ptz_stop). */
fun IThingIPCDpHelper.stopPtz() {
    publishDps("ptz_stop", true, null)
}
