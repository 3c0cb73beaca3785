/*
 * Gives a timer list page its data: the timers of one device or group, their on/off state and
 * their removal. The page also reads the device's schemas and beans through it, and a Bluetooth
 * device's UTC timers. Answers arrive asynchronously on the IThingSmartResultCallback, not as
 * return values.
 */
package com.calverex.smart.timer.sdk.repository.api

import com.calverex.smart.android.ble.IThingBleManager
import com.calverex.smart.android.device.bean.SchemaBean
import com.calverex.smart.device.timer.bean.BleTimerUTCBean
import com.calverex.smart.home.sdk.constant.TimerUpdateEnum
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.timer.sdk.callback.IThingSmartResultCallback

/** The timers of one device or group: list them, switch them on or off, delete them. */
interface ITimerRepository<T> {
    /**
     * In TimerRepository, gwid is the id whose timers are listed, and whether it is a group's is
     * worked out from the cache.
     */
    fun getListData(gwid: String, callback: IThingSmartResultCallback<MutableList<T>>)

    /**
     * The ids are the timers to change, and all of them take the same status.
     */
    fun updateTimerStatus(devId: String, ids: List<String>, status: TimerUpdateEnum, callback: IThingSmartResultCallback<Boolean>)

    fun deleteTimers(devId: String, ids: List<String>, callback: IThingSmartResultCallback<Boolean>)

    /**
     * In TimerRepository this answers with an error; the Bluetooth repositories fetch the list
     * from the cloud.
     */
    fun getUTCTimerList(devId: String, timerIds: MutableList<String>?, callback: IThingSmartResultCallback<BleTimerUTCBean>)

    /**
     * TimerRepository throws UnsupportedOperationException here.
     */
    fun getBleManager(): IThingBleManager

    fun getSchema(id: String): MutableMap<String, SchemaBean>

    fun getCacheGroupBean(groupId: Long): GroupBean

    fun getDeviceBean(groupId: String): DeviceBean?
}
