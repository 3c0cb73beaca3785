/*
 * AbsThingCallUnit joins through add in its constructor and leaves through remove in destroy. Each
 * send method takes the call and reports through success and failure lambdas. ThingCallUnitOut
 * passes empty lambdas where it ignores the outcome, such as the cancel it sends on timeout.
 */
package com.calverex.smart.call.module.api.message

import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.smart.call.module.api.bean.ThingCallError

/** Carries a call's signalling: receives messages for its listeners and sends this side's events. */
interface ICallMessageHandler {
    /**
     * AbsThingCallUnit.receiveMessage drops messages from other sessions, so units of different
     * calls can share these listeners.
     */
    var listeners: MutableList<ICallMessageHandlerListener>

    fun registerMQListener()

    fun unRegisterMQListener()

    fun add(listener: ICallMessageHandlerListener)

    fun remove(listener: ICallMessageHandlerListener)

    /**
     * Unlike the send methods, its callbacks are nullable, so a caller may leave them out.
     */
    fun setup(call: ThingCall, success: (() -> Unit)?, failure: ((ThingCallError) -> Unit)?)

    /**
     * ThingCallUnitOut opens the screen and starts its response timer only from this method's
     * success.
     */
    fun sendCallEvent(call: ThingCall, success: () -> Unit, failure: (ThingCallError) -> Unit)

    fun sendCancelEvent(call: ThingCall, success: () -> Unit, failure: (ThingCallError) -> Unit)

    fun sendRingEvent(call: ThingCall, success: () -> Unit, failure: (ThingCallError) -> Unit)

    fun sendRejectEvent(call: ThingCall, success: () -> Unit, failure: (ThingCallError) -> Unit)

    fun sendAnswerEvent(call: ThingCall, success: () -> Unit, failure: (ThingCallError) -> Unit)

    fun sendNotAnsweredEvent(call: ThingCall, success: () -> Unit, failure: (ThingCallError) -> Unit)

    fun sendBusyEvent(call: ThingCall, success: () -> Unit, failure: (ThingCallError) -> Unit)

    fun sendHangUpEvent(call: ThingCall, success: () -> Unit, failure: (ThingCallError) -> Unit)

    fun sendHeartBeatEvent(call: ThingCall, success: () -> Unit, failure: (ThingCallError) -> Unit)

    fun sendStopEvent(call: ThingCall, success: () -> Unit, failure: (ThingCallError) -> Unit)
}
