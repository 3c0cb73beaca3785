/*
 * Declares the device timer calls: whether a timer type supports notices, setting a device's time
 * zone, and fetching a device's timers in UTC as a BleTimerUTCBean. Results come back through
 * Business.ResultListener, and onDestroy ends the manager.
 */
package com.calverex.smart.device.timer

import com.calverex.smart.android.network.Business
import com.calverex.smart.device.timer.bean.BleTimerUTCBean
import com.calverex.smart.home.sdk.constant.TimerTypeEnum

interface IDeviceTimerManager {

    fun isSupportTimerNotice(bizId: String, timerTypeEnum: TimerTypeEnum,
                                      listener: Business.ResultListener<Boolean>)

    fun updateDeviceTimeZone(deviceId: String, timezoneId: String)

    fun getUTCTimerList(deviceId: String, timerIds: String,
                                 listener: Business.ResultListener<BleTimerUTCBean>)

    fun onDestroy()
}
