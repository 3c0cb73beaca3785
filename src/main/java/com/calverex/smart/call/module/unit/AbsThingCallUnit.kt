package com.calverex.smart.call.module.unit

import com.calverex.smart.call.module.api.bean.EventMessage
import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.smart.call.module.api.bean.ThingCallError
import com.calverex.smart.call.module.api.bean.ThingCallEvent
import com.calverex.smart.call.module.api.bean.ThingTargetState
import com.calverex.smart.call.module.api.message.ICallMessageHandler
import com.calverex.smart.call.module.api.message.ICallMessageHandlerListener
import com.calverex.smart.call.module.api.ui.ICallInterface
import com.calverex.smart.call.module.api.ui.ICallInterfaceProvider
import com.calverex.smart.call.module.api.unit.ICallUnitListener
import com.calverex.smart.call.module.api.unit.IThingCallUnit
import com.calverex.smart.call.module.api.util.AbsTimer
import com.calverex.smart.call.module.api.util.L

/**
 * One call from its screen's launch to its end. It hears its session's messages: an answer makes the
 * call ongoing; a cancel, reject, hang-up, stop, busy or not-answered ends it. Other events go to the
 * subclass. An ended unit tells its screen, stops listening and reports itself disposed.
 */
abstract class AbsThingCallUnit(
    val call: ThingCall,
    val messageHandler: ICallMessageHandler,
    private val listener: ICallUnitListener
) : IThingCallUnit, ICallMessageHandlerListener {

    abstract val TAG: String

    override val sessionId: String get() = call.sessionId

    override var callInterface: ICallInterface? = null

    protected var timer: AbsTimer? = null

    @Volatile
    private var disposed = false

    /** The call ran out of time unanswered: it ends as timed out. */
    protected val timeout: () -> Unit = { end(ThingTargetState.TIMEOUT) }

    init {
        messageHandler.add(this)
    }

    abstract fun launchCallUI(interfaceProvider: ICallInterfaceProvider, success: () -> Unit, failure: (ThingCallError) -> Unit)

    protected abstract fun handleUniqueMessage(message: EventMessage)

    protected fun starTimer(timer: AbsTimer) {
        cancelTimer()
        this.timer = timer
        timer.start()
    }

    protected fun cancelTimer() {
        timer?.cancel()
        timer = null
    }

    /** The call has been answered and not ended. */
    fun isCalling() = call.targetState == ThingTargetState.ANSWERED

    override fun receiveMessage(message: EventMessage) {
        if (message.sessionId != call.sessionId || disposed) return
        L.d(TAG, "receiveMessage event:${message.event}")
        when (message.event) {
            ThingCallEvent.ANSWER -> {
                cancelTimer()
                call.targetState = ThingTargetState.ANSWERED
                callInterface?.callUpdate(call)
            }
            ThingCallEvent.CANCEL -> end(ThingTargetState.CANCELED)
            ThingCallEvent.REJECT -> end(ThingTargetState.REJECTED)
            ThingCallEvent.HANG_UP, ThingCallEvent.STOP -> end(ThingTargetState.HANG_UP)
            ThingCallEvent.BUSY -> end(ThingTargetState.BUSY)
            ThingCallEvent.NOT_ANSWERED -> end(ThingTargetState.TIMEOUT)
            else -> handleUniqueMessage(message)
        }
    }

    private fun end(state: ThingTargetState) {
        call.targetState = state
        callInterface?.callUpdate(call)
        destroy()
    }

    /** Stops the unit: its timer, its listening, and tells the manager it is gone (once). */
    fun destroy() {
        if (disposed) return
        disposed = true
        cancelTimer()
        messageHandler.remove(this)
        listener.callUnitHasBeenDisposed(this)
    }
}
