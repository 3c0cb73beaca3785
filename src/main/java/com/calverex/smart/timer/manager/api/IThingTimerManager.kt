package com.calverex.smart.timer.manager.api

import com.calverex.smart.timer.sdk.model.TimerManagerBuilder

/** The panels' timer API: a device's or group's timers, over the cloud or, for a Bluetooth device, the device. */
interface IThingTimerManager {
    fun getTimerList(builder: TimerManagerBuilder)

    fun addTimer(builder: TimerManagerBuilder)

    fun editTimer(builder: TimerManagerBuilder)

    fun updateTimerStatus(builder: TimerManagerBuilder)

    fun deleteTimer(builder: TimerManagerBuilder)

    fun onDestroy()
}
