/*
 * Makes the timer repositories the timer pages use. Each call returns a new instance over the
 * given service. The dp-timer factories return the tSdk repositories directly. The Bluetooth
 * factories wrap them in the BleTimerRepositories classes, which replace the UTC list and the
 * Bluetooth manager. @JvmStatic lets Java call them as static methods.
 */
package com.calverex.smart.timer.sdk.repository

import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.timer.sdk.data.AbsTimerService
import com.calverex.smart.timer.sdk.repository.api.ITimerRepository
import com.calverex.smart.timer.sdk.repository.api.ITimerSettingRepository
import tSdk.AlarmTimerRepository
import tSdk.TimerSettingRepository

/** Makes the repositories of the cloud timers of devices and groups (dp timers) and of Bluetooth devices' timers. */
object TimerRepositoryManager {

    /**
     * Each factory here returns a new repository on every call; none is cached.
     */
    @JvmStatic
    fun getNewDpTimerRepository(service: AbsTimerService, taskName: String?, devId: String, groupId: Long): ITimerRepository<AlarmTimerBean> =
        AlarmTimerRepository(service, taskName, devId, groupId)

    @JvmStatic
    fun getNewTimerSettingRepository(service: AbsTimerService): ITimerSettingRepository = TimerSettingRepository(service)

    /**
     * Takes the same arguments as the dp-timer factory, and adds the device's UTC timer list and
     * the Bluetooth manager.
     */
    @JvmStatic
    fun getNewBleAlarmRepository(service: AbsTimerService, taskName: String?, devId: String, groupId: Long): ITimerRepository<AlarmTimerBean> =
        BleAlarmTimerRepository(service, taskName, devId, groupId)

    /**
     * Same as the Bluetooth alarm factory, for the single-timer page.
     */
    @JvmStatic
    fun getNewBleTimerSettingRepository(service: AbsTimerService): ITimerSettingRepository = BleTimerSettingRepository(service)
}
