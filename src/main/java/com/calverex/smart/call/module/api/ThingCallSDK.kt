package com.calverex.smart.call.module.api

import com.calverex.sdk.core.PluginManager

/** Where callers find the call module (the component that provides IThingCallModule). */
object ThingCallSDK {
    fun getCallModelService(): IThingCallModule? = PluginManager.service(IThingCallModule::class.java)
}
