/*
 * Module entry point whose route does nothing; when an event named device_list_initialized
 * arrives, it registers the cover-image device listener through IPCCoverImageUtil.
 */
package com.calverex.smart.camera

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.calverex.smart.api.module.ModuleApp
import com.calverex.smart.camera.base.cover.IPCCoverImageUtil
import com.calverex.smart.ipc.yuv.monitor.utils.log.L

class CameraDeviceListPipeline : ModuleApp() {

    override fun route(context: Context, target: String, bundle: Bundle, requestCode: Int) {

    }

    override fun invokeEvent(eventName: String?, bundle: Bundle?) {
        // TextUtils.equals accepts a null eventName, so a null or any other event is simply
        // ignored.
        if (TextUtils.equals(eventName, "device_list_initialized")) {
            L.d("ArmedTestCameraApp", "invokeEvent registerDevicesListener")
            IPCCoverImageUtil.registerDevicesListener()
        }
    }
}
