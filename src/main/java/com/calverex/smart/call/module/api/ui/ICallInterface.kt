package com.calverex.smart.call.module.api.ui

import com.calverex.smart.call.module.api.bean.ThingCall

/** The call's screen, once open: told when the call changes or is cancelled. */
interface ICallInterface {
    fun callUpdate(call: ThingCall)

    fun callCancel(call: ThingCall)
}
