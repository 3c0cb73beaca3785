/*
 * Sends each timer call to one of two use cases built with the manager. Listing, status changes
 * and deletion go to the list's use case; adding and editing go to the setting's, where editTimer
 * maps to updateTimer. onDestroy destroys both use cases.
 */
package com.calverex.smart.timer.manager

import com.calverex.smart.timer.manager.api.IThingTimerManager
import com.calverex.smart.timer.sdk.model.TimerManagerBuilder

/** The timer API over its two use cases: the list's and the timer page's. */
class ThingTimerManager : IThingTimerManager {
    /**
     * Each manager owns its own use cases, so destroying one manager leaves other managers
     * untouched.
     */
    private val timerUseCase = ThingTimerUseCase()
    private val settingUseCase = ThingTimerSettingUseCase()

    override fun getTimerList(builder: TimerManagerBuilder) = timerUseCase.getTimerList(builder)

    override fun addTimer(builder: TimerManagerBuilder) = settingUseCase.addTimer(builder)

    override fun editTimer(builder: TimerManagerBuilder) = settingUseCase.updateTimer(builder)

    override fun updateTimerStatus(builder: TimerManagerBuilder) = timerUseCase.updateTimerStatus(builder)

    override fun deleteTimer(builder: TimerManagerBuilder) = timerUseCase.deleteTimer(builder)

    override fun onDestroy() {
        timerUseCase.onDestroy()
        settingUseCase.onDestroy()
    }
}
