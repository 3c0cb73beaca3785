/*
 * Handles an incoming call on this device. The shared call-unit machinery passes unique events
 * here, and only the already-answered event is acted on. Launching the UI first rejects a call
 * whose deadline has passed, then queries the target device, shows the UI and starts a response
 * timer whose callback sends a reject. An already-answered event cancels that timer, records
 * whether this app device or another one answered, and pushes the updated call to the call
 * interface.
 */
package com.calverex.smart.call.module.unit

import com.calverex.smart.call.module.api.bean.EventMessage
import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.smart.call.module.api.bean.ThingCallError
import com.calverex.smart.call.module.api.bean.ThingCallEvent
import com.calverex.smart.call.module.api.bean.ThingTargetState
import com.calverex.smart.call.module.api.message.ICallMessageHandler
import com.calverex.smart.call.module.api.ui.ICallInterfaceProvider
import com.calverex.smart.call.module.api.unit.ICallUnitListener
import com.calverex.smart.call.module.api.util.AnswerResponseTimer
import com.calverex.smart.call.module.api.util.CallResponseTimer
import com.calverex.smart.call.module.api.util.L
import com.calverex.smart.call.module.api.util.ThingCallModuleUtil
import com.calverex.smart.call.module.api.util.callModuleScope
import kotlinx.coroutines.launch

/**
 *  This class is the entity of the call that is going to be called.
 * For now , responsible for the following things.
 *
 * 1、Deal with the end time of a call
 * 2、Deal with hangup at the end of a call
 *
 */
class ThingCallUnitIn(call:ThingCall,
                      messageHandler: ICallMessageHandler,
                      listener: ICallUnitListener
) : AbsThingCallUnit(call,messageHandler,listener) {

    override val TAG: String = "ThingCallUnitIn"

    /**
     * Any event other than ALREADY_ANSWERED is ignored here.
     */
    override fun handleUniqueMessage(message: EventMessage) {
        when(message.event) {
            ThingCallEvent.ALREADY_ANSWERED -> onAlreadyAnswered(message)
            else -> {}
        }
    }

    override fun launchCallUI(
        interfaceProvider: ICallInterfaceProvider,
        success: () -> Unit,
        failure: (ThingCallError) -> Unit
    ) {
        L.d(TAG,"launchCallUI call:$call")

        // The deadline is checked before the device query, so an expired call fires the inherited
        // timeout callback and reports TIMEOUT without showing any UI.
        if (isAlreadyTimeout()) {
            L.i(TAG,"launchCallUI this call is timeout")
            this.timeout.invoke()
            failure(ThingCallError.TIMEOUT)
            return
        }

        callModuleScope.launch {
            val result = ThingCallModuleUtil.queryDeviceBean(call.targetId)
            if (result.isFailure) {
                L.e(TAG,"query device error")
                failure(ThingCallError.GENERAL)
            } else {
                interfaceProvider.launchUI(call)
                // The timer length is the time left before call.timeout: a timeout of 10000 with
                // the current time at 4000 gives 6000. The UI is shown before the timer starts,
                // and success is reported last.
                starTimer(CallResponseTimer(call.timeout - ThingCallModuleUtil.currentTimeMillis(), {
                    messageHandler.sendRejectEvent(call, {}, {})
                }))
                success()
            }
        }
    }

    override fun launchUISuccess() {
    }

    override fun hangupClick() {
        // A call that is in progress gets a hang-up event, and any other call gets a reject event.
        if (isCalling()) {
            messageHandler.sendHangUpEvent(call, {}, {})
        } else {
            messageHandler.sendRejectEvent(call,{},{})
        }
    }

    private fun onAlreadyAnswered(message: EventMessage) {
        // Only these two timer types are cancelled here; any other timer keeps running.
        if (timer is CallResponseTimer) {
            cancelTimer()
        }
        if (timer is AnswerResponseTimer) {
            cancelTimer()
        }
        L.i(TAG,"onAlreadyAnswered --${ThingCallModuleUtil.getAppDeviceId()}")
        // If the event's app device id matches this app's id, the state becomes ALREADY_ANSWERED;
        // otherwise it becomes OTHER_ANSWERED.
        if (message.appDeviceId == ThingCallModuleUtil.getAppDeviceId()) {
            call.targetState = ThingTargetState.ALREADY_ANSWERED
        } else {
            call.targetState = ThingTargetState.OTHER_ANSWERED
        }
        callInterface?.callUpdate(call)
    }

    private fun isAlreadyTimeout(): Boolean {
        val currentTime = ThingCallModuleUtil.currentTimeMillis()
        // The comparison is strict, so a call checked exactly at its deadline is not yet treated
        // as timed out.
        val isTimeout = currentTime > call.timeout
        if (isTimeout)
            L.w(TAG,"This call is already timeout:${call.timeout} current:$currentTime")
        return isTimeout
    }
}
