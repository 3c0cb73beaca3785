package com.calverex.smart.call.module.api.unit

import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.smart.call.module.api.ui.ICallInterface
import com.calverex.smart.call.module.unit.AbsThingCallUnit

/** Hears a call unit's screen open and the unit end. */
interface ICallUnitListener {
    fun launchUISuccess(call: ThingCall, callInterface: ICallInterface?)

    fun callUnitHasBeenDisposed(callUnit: AbsThingCallUnit)
}
