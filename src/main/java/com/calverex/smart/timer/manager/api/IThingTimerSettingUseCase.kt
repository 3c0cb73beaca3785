package com.calverex.smart.timer.manager.api

import com.calverex.smart.timer.sdk.model.TimerManagerBuilder

/** Adds a timer or changes one; answers go to the builder's callback. */
interface IThingTimerSettingUseCase {
    fun addTimer(builder: TimerManagerBuilder)

    fun updateTimer(builder: TimerManagerBuilder)

    fun onDestroy()
}
