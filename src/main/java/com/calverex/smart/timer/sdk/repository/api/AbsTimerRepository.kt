package com.calverex.smart.timer.sdk.repository.api

import com.calverex.smart.home.sdk.constant.TimerTypeEnum
import com.calverex.smart.timer.sdk.data.AbsTimerService

/**
 * A timer repository over a timer service. An id that is a cached group's id names the group's
 * timers; any other id a device's.
 */
abstract class AbsTimerRepository(private val mService: AbsTimerService) {

    fun getMService(): AbsTimerService = mService

    fun getDeviceTypeEnum(devId: String): TimerTypeEnum =
        if (devId.toLongOrNull()?.let { mService.getGroupBean(it) } != null) TimerTypeEnum.GROUP else TimerTypeEnum.DEVICE

    fun getTimerTypeEnum(devId: String): TimerTypeEnum = getDeviceTypeEnum(devId)
}
