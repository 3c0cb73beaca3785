/*
 * Pipeline step that logs the current user's partner identity and then unregisters the screen
 * camera call message handler.
 */
package com.calverex.smart.camera.panelimpl.screen

import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.api.start.AbstractPipeLineRunnable
import com.calverex.smart.asynclib.schedulers.Scheduler
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.camera.utils.L

class ScreenCameraCallLogoutPipLine : AbstractPipeLineRunnable() {
    private val TAG = "ScreenCameraCallPipeLine"
    override fun run() {
        L.i(
            TAG,
            "ScreenCameraCallLogoutPipLine run called ${ThingIPCSdk.getHomeProxy()?.userInstance?.user?.partnerIdentity}"
        )
        ScreenCameraCallModule.unRegisterCallModule()
    }

    /**
     * runOn picks the IO scheduler, so run executes there instead of on the calling thread.
     */
    override fun runOn(): Scheduler {
        return ThreadEnv.io()
    }
}
