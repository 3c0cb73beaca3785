package com.calverex.smart.call.module.api.message

import com.calverex.smart.call.module.api.bean.EventMessage

/** Hears each call message that arrives. */
interface ICallMessageHandlerListener {
    fun receiveMessage(message: EventMessage)
}
