package com.calverex.smart.call.module.api.ui

import com.calverex.smart.call.module.api.bean.ThingCall

/** Opens the call's screen; the screen reports back through IThingCallModule.launchUISuccess. */
interface ICallInterfaceProvider {
    fun launchUI(call: ThingCall)
}
