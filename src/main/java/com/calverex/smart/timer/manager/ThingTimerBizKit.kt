package com.calverex.smart.timer.manager

import com.calverex.smart.timer.manager.api.IThingTimerManager

/** Hands out the timer API; each caller gets its own manager and destroys it when answered. */
object ThingTimerBizKit {
    @JvmStatic
    fun getThingTimerManager(): IThingTimerManager = ThingTimerManager()
}
