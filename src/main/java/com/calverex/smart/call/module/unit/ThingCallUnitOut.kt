package com.calverex.smart.call.module.unit

import com.calverex.smart.call.module.api.bean.EventMessage
import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.smart.call.module.api.bean.ThingCallError
import com.calverex.smart.call.module.api.bean.ThingCallEvent
import com.calverex.smart.call.module.api.bean.ThingTargetState
import com.calverex.smart.call.module.api.message.ICallMessageHandler
import com.calverex.smart.call.module.api.ui.ICallInterfaceProvider
import com.calverex.smart.call.module.api.unit.ICallUnitListener
import com.calverex.smart.call.module.api.util.CallResponseTimer
import com.calverex.smart.call.module.api.util.L
import com.calverex.smart.call.module.api.util.ThingCallModuleUtil

/**
 * A call this app places: the call event goes out first; once the cloud takes it the screen opens and
 * the call rings until the other side answers or the call's time runs out (then it is cancelled).
 */
class ThingCallUnitOut(
    call: ThingCall,
    messageHandler: ICallMessageHandler,
    listener: ICallUnitListener
) : AbsThingCallUnit(call, messageHandler, listener) {

    override val TAG: String = "ThingCallUnitOut"

    override fun launchCallUI(interfaceProvider: ICallInterfaceProvider, success: () -> Unit, failure: (ThingCallError) -> Unit) {
        messageHandler.sendCallEvent(call, {
            L.d(TAG, "call event sent, launch UI")
            interfaceProvider.launchUI(call)
            starTimer(CallResponseTimer(call.timeout - ThingCallModuleUtil.currentTimeMillis()) {
                messageHandler.sendCancelEvent(call, {}, {})
                timeout.invoke()
            })
            success()
        }) {
            destroy()
            failure(it)
        }
    }

    override fun handleUniqueMessage(message: EventMessage) {
        if (message.event == ThingCallEvent.RING) {
            call.targetState = ThingTargetState.RINGING
            callInterface?.callUpdate(call)
        }
    }

    override fun launchUISuccess() {
    }

    override fun hangupClick() {
        // An ongoing call is hung up, while one still ringing is cancelled.
        if (isCalling()) {
            messageHandler.sendHangUpEvent(call, {}, {})
        } else {
            messageHandler.sendCancelEvent(call, {}, {})
        }
        destroy()
    }
}
