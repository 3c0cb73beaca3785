/*
 * Singleton wrapper around the call SDK's module service for the screen camera category. The
 * provider is registered at most once, and each entry point that places or receives a call
 * registers it first. Registering the message handler is a separate step; unRegisterCallModule
 * undoes only that step and leaves the provider in place.
 */
package com.calverex.smart.camera.panelimpl.screen

import com.calverex.smart.call.module.api.ThingCallSDK
import com.calverex.smart.call.module.api.IThingCallModule
import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.smart.call.module.api.bean.ThingCallChannel
import com.calverex.smart.call.module.api.bean.ThingCallError
import com.calverex.smart.call.module.api.bean.ThingCallType

object ScreenCameraCallModule {

    private var isRegister = false
    /**
     * The service is resolved on first use; if it is null, every call through it does nothing.
     */
    private val callModuleService: IThingCallModule? by lazy {
        ThingCallSDK.getCallModelService()
    }

    private const val IPC_CATEGORY = "sp_dpsxj"

    private fun register() {
        // isRegister is set even when the service is null, so registration is not retried if the
        // service is missing.
        if (!isRegister) {
            callModuleService?.registerCallModuleProvider(
                IPC_CATEGORY,
                ScreenCameraProvider()
            )
            isRegister = true
        }
    }

    fun registerCallModule() {
        register()
        callModuleService?.registerMessageHandler()
    }

    fun unRegisterCallModule() {
        callModuleService?.unRegisterMessageHandler()
    }

    fun callIn(call: ThingCall, success: () -> Unit, failure: (ThingCallError) -> Unit) {
        register()
        callModuleService?.receiveCallMessage(call, success, failure)
    }

    fun callOut(targetId: String,
                timeout: Long,
                extra: Map<String, Any>,
                success: () -> Unit,
                failure: (ThingCallError) -> Unit) {
        register()
        callModuleService?.launchCall(
            targetId, timeout,
            ThingCallType.oneToOne,
            extra,
            success, failure
        )
    }

    fun callTest(devId: String) {
        // Places a one-to-one audio call to devId with timeout 30 and keepConnect set, and ignores
        // both outcomes.
        val extra = mutableMapOf<String, Any>()
        extra["category"] = IPC_CATEGORY
        extra["channelType"] = ThingCallChannel.AUDIO.value
        extra["keepConnect"] = true
        callOut(devId, 30L, extra, {}, {})
    }

    private const val MODULE_NAME = "ScreenCameraCallModule"

}
