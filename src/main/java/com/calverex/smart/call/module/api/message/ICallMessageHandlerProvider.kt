package com.calverex.smart.call.module.api.message

import com.calverex.smart.call.module.api.bean.ThingCall

/** The message handler that carries a call's signalling. */
fun interface ICallMessageHandlerProvider {
    fun messageHandler(call: ThingCall): ICallMessageHandler
}
