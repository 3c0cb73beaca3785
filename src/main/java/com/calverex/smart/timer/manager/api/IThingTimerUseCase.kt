package com.calverex.smart.timer.manager.api

import com.calverex.smart.timer.sdk.model.TimerManagerBuilder

/** A device's or group's timers: list them, delete or switch one; answers go to the builder's callback. */
interface IThingTimerUseCase {
    fun getTimerList(builder: TimerManagerBuilder)

    fun deleteTimer(builder: TimerManagerBuilder)

    fun updateTimerStatus(builder: TimerManagerBuilder)

    fun onDestroy()
}
