/*
 * Exposes the call module as a component service, forwarding provider registration, call launches
 * and UI confirmation to ThingCallManager and message listening to CenterControlMessageHandler.
 * The busy state it reports comes from the same active-unit slot that ThingCallManager fills and
 * empties, and video-call support is asked of VideoCallBusiness per device.
 */
package com.calverex.smart.call.module

import android.app.Application
import com.calverex.sdk.core.AbstractComponentService
import com.calverex.smart.call.module.api.IThingCallModule
import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.smart.call.module.api.bean.ThingCallError
import com.calverex.smart.call.module.api.bean.ThingCallType
import com.calverex.smart.call.module.api.message.ICallMessageHandlerProvider
import com.calverex.smart.call.module.api.ui.ICallInterface
import com.calverex.smart.call.module.api.ui.ICallInterfaceProvider
import com.calverex.smart.call.module.api.util.L
import com.calverex.smart.call.module.bean.ProviderContext
import com.calverex.smart.call.module.business.VideoCallBusiness
import com.calverex.smart.call.module.message.CenterControlMessageHandler
import com.calverex.smart.components.annotation.ThingComponentsService
import com.calverex.smart.home.sdk.callback.IThingResultCallback

@ThingComponentsService(IThingCallModule::class)
class ThingCallModuleServiceImpl : AbstractComponentService(), IThingCallModule {
    private val TAG = "ThingCallModuleServiceImpl"

    /**
     * Both overloads wrap the providers in a ProviderContext stored under category, replacing any
     * earlier one for that key.
     */
    override fun registerCallModuleProvider(
        category: String,
        messageProvider: ICallMessageHandlerProvider,
        interfaceProvider: ICallInterfaceProvider
    ) {
        ThingCallManager.registerCallModuleProvider(
            category,
            ProviderContext(messageProvider, interfaceProvider)
        )
    }

    /**
     * Registers only the interface provider; the message handler side is whatever ProviderContext
     * supplies by default.
     */
    override fun registerCallModuleProvider(
        category: String,
        interfaceProvider: ICallInterfaceProvider
    ) {
        ThingCallManager.registerCallModuleProvider(
            category,
            ProviderContext(interfaceProvider = interfaceProvider)
        )
    }

    override fun registerMessageHandler() {
        CenterControlMessageHandler.registerMQListener()
    }

    override fun unRegisterMessageHandler() {
        CenterControlMessageHandler.unRegisterMQListener()
    }

    override fun receiveCallMessage(
        call: ThingCall,
        success: () -> Unit,
        failure: (ThingCallError) -> Unit
    ) {
        CenterControlMessageHandler.setup(call, success, failure)
    }

    /**
     * Always starts a oneToOne call; the timeout is taken in seconds here and turned into
     * milliseconds, e.g. 30 becomes 30000.
     */
    override fun launchCall(
        targetId: String,
        timeout: Long,
        extra: Map<String, Any?>,
        success: () -> Unit,
        failure: (ThingCallError) -> Unit
    ) {
        L.d(TAG, "launchCall targetId:$targetId timeout:$timeout extra:$extra")
        ThingCallManager.launchCall(
            targetId,
            ThingCallType.oneToOne,
            timeout * 1000,
            extra,
            success,
            failure
        )
    }

    /**
     * Like the overload above but lets the caller choose the call type; the timeout is scaled by
     * 1000 in the same way.
     */
    override fun launchCall(
        targetId: String,
        timeout: Long,
        type: ThingCallType,
        extra: Map<String, Any?>,
        success: () -> Unit,
        failure: (ThingCallError) -> Unit
    ) {
        ThingCallManager.launchCall(
            targetId,
            type,
            timeout * 1000,
            extra,
            success,
            failure
        )
    }

    override fun launchUISuccess(call: ThingCall, callInterface: ICallInterface?) {
        ThingCallManager.launchUISuccess(call, callInterface)
    }

    /**
     * canLaunchCall and isCalling are exact opposites read from the same slot, so both change
     * together once launchUISuccess fills it or the active unit is disposed.
     */
    override fun canLaunchCall(): Boolean {
        L.d(TAG, "canLaunchCall")
        return ThingCallManager.getCurCallUnit() == null
    }

    override fun isCalling(): Boolean {
        L.d(TAG, "isCalling")
        return ThingCallManager.getCurCallUnit() != null
    }

    /**
     * A new VideoCallBusiness is made for each query; the answer arrives through callback, which
     * may be null.
     */
    override fun fetchSupportVideoCall(devId: String, callback: IThingResultCallback<Boolean>?) {
        VideoCallBusiness().getTwoWayCallAbility(devId, callback)
    }

    /**
     * No dependencies or startup work here; providers and listeners are set up through the calls
     * above.
     */
    override fun dependencies() {}

    override fun init(app: Application?) {}
}
