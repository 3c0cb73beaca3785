/*
 * Callers reach it through ThingCallSDK.getCallModelService, which returns null when no component
 * provides it. Outcomes arrive through success and failure lambdas rather than return values, and
 * a failure carries a ThingCallError such as BUSY or TIMEOUT.
 */
package com.calverex.smart.call.module.api

import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.smart.call.module.api.bean.ThingCallError
import com.calverex.smart.call.module.api.bean.ThingCallType
import com.calverex.smart.call.module.api.message.ICallMessageHandlerProvider
import com.calverex.smart.call.module.api.ui.ICallInterface
import com.calverex.smart.call.module.api.ui.ICallInterfaceProvider
import com.calverex.smart.home.sdk.callback.IThingResultCallback

/** The call module: places and takes calls between the app and devices (timeouts in seconds). */
interface IThingCallModule {
    /**
     * Pairs a message handler provider and a screen provider under one category string.
     */
    fun registerCallModuleProvider(
        category: String,
        messageProvider: ICallMessageHandlerProvider,
        interfaceProvider: ICallInterfaceProvider
    )

    /**
     * Gives no message provider; ProviderContext's default supplies CenterControlMessageHandler
     * when none is given.
     */
    fun registerCallModuleProvider(category: String, interfaceProvider: ICallInterfaceProvider)

    fun registerMessageHandler()

    fun unRegisterMessageHandler()

    /**
     * Takes a call built from an incoming message, as EventMessage.toCall builds one.
     */
    fun receiveCallMessage(call: ThingCall, success: () -> Unit, failure: (ThingCallError) -> Unit)

    fun launchCall(
        targetId: String, timeout: Long, extra: Map<String, Any?>,
        success: () -> Unit, failure: (ThingCallError) -> Unit
    )

    /**
     * Differs from the other launchCall only by naming the ThingCallType.
     */
    fun launchCall(
        targetId: String, timeout: Long, type: ThingCallType, extra: Map<String, Any?>,
        success: () -> Unit, failure: (ThingCallError) -> Unit
    )

    fun launchUISuccess(call: ThingCall, callInterface: ICallInterface?)

    fun canLaunchCall(): Boolean

    fun isCalling(): Boolean

    fun fetchSupportVideoCall(devId: String, callback: IThingResultCallback<Boolean>?)
}
