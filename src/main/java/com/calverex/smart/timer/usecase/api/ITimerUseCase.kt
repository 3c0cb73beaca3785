/*
 * Callers start work with refreshList, bleSyncData, deleteSingleTimer or updateSingleTimerStatus
 * and hear back only through ICallback. The ble answers come from the Bluetooth variant, which
 * also touches the device, and deviceError carries the device's numeric code. After onDestroy,
 * answers no longer reach the callback.
 */
package com.calverex.smart.timer.usecase.api

import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.home.sdk.constant.TimerUpdateEnum

/** The timer list's work: load the timers, switch or delete one; answers go to the callback. */
interface ITimerUseCase {

    interface ICallback {
        fun <D : AlarmTimerBean> newList(list: List<D>)
        fun syncBleDataComplete()
        fun deleteSuccess(groupId: List<String>)
        fun updateStatusSuccess(groupId: List<String>)
        fun bleDeleteSuccess(list: List<String>)
        fun bleUpdateStatusSuccess(groupId: List<String>)
        fun deviceOffline()
        fun error(code: String?, error: String)
        fun deviceError(code: Int, error: String?)
    }

    fun refreshList(devId: String)

    fun bleSyncData(devId: String)

    fun deleteSingleTimer(devId: String, timerId: String)

    fun updateSingleTimerStatus(devId: String, timerId: String, status: TimerUpdateEnum)

    fun onDestroy()
}
