/*
 * Pipeline step that logs the current user's partner identity and then registers the screen camera
 * call provider and message handler.
 */
package com.calverex.smart.camera.panelimpl.screen

import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.api.start.AbstractPipeLineRunnable
import com.calverex.smart.call.module.api.util.L

class ScreenCameraCallPipeLine : AbstractPipeLineRunnable() {
    private val TAG = "ScreenCameraCallPipeLine"
    override fun run() {
        L.i(
            TAG,
            "ScreenCameraCallLoginPipeLine run called ${ThingIPCSdk.getHomeProxy()?.userInstance?.user?.partnerIdentity}"
        )
        ScreenCameraCallModule.registerCallModule()
    }
}
