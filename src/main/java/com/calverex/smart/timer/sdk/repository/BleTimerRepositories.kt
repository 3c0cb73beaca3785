/*
 * Gives Bluetooth devices their timer repositories. Each class forwards every member to the
 * matching tSdk repository through Kotlin delegation, except two members it replaces: the UTC
 * timer list and the Bluetooth manager. Both classes fetch that list through the shared
 * utcTimerList, which gives the cloud's timers in the UTC form the device takes.
 */
package com.calverex.smart.timer.sdk.repository

import com.calverex.smart.android.ble.IThingBleManager
import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.device.timer.DeviceTimerManager
import com.calverex.smart.device.timer.bean.BleTimerUTCBean
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.timer.sdk.callback.IThingSmartResultCallback
import com.calverex.smart.timer.sdk.data.AbsTimerService
import com.calverex.smart.timer.sdk.repository.api.ITimerRepository
import com.calverex.smart.timer.sdk.repository.api.ITimerSettingRepository
import tSdk.AlarmTimerRepository
import tSdk.TimerSettingRepository

/**
 * The timers of a Bluetooth device: kept in the cloud as a dp timer is, and run by the device, which
 * is given them in its UTC form over Bluetooth.
 */
class BleAlarmTimerRepository(service: AbsTimerService, taskName: String?, devId: String, groupId: Long) :
    ITimerRepository<AlarmTimerBean> by AlarmTimerRepository(service, taskName, devId, groupId) {

    /**
     * Replaces the delegate's version with the cloud's UTC list fetched by utcTimerList.
     */
    override fun getUTCTimerList(devId: String, timerIds: MutableList<String>?, callback: IThingSmartResultCallback<BleTimerUTCBean>) =
        utcTimerList(devId, timerIds, callback)

    /**
     * Uses the SDK's Bluetooth manager, through which the timers reach the device.
     */
    override fun getBleManager(): IThingBleManager = ThingHomeSdk.getBleManager()
}

/** A Bluetooth device's timer page: the cloud's timer, then the device's copy of it. */
class BleTimerSettingRepository(service: AbsTimerService) : ITimerSettingRepository by TimerSettingRepository(service) {

    /**
     * Replaces the delegate's version in the same way as BleAlarmTimerRepository.
     */
    override fun getUTCTimerList(devId: String, timerIds: MutableList<String>?, callback: IThingSmartResultCallback<BleTimerUTCBean>) =
        utcTimerList(devId, timerIds, callback)

    override fun getBleManager(): IThingBleManager = ThingHomeSdk.getBleManager()
}

/**
 * Each call makes its own DeviceTimerManager and destroys it after whichever answer comes, so no
 * manager outlives its request.
 */
private fun utcTimerList(devId: String, timerIds: MutableList<String>?, callback: IThingSmartResultCallback<BleTimerUTCBean>) {
    val manager = DeviceTimerManager()
    // A null or empty id list is sent as "", and ["3", "7"] is sent as "3,7".
    manager.getUTCTimerList(devId, timerIds.orEmpty().joinToString(","), object : Business.ResultListener<BleTimerUTCBean> {
        override fun onFailure(response: BusinessResponse?, result: BleTimerUTCBean?, api: String?) {
            // A null response gives a null code and message.
            callback.onError(response?.errorCode, response?.errorMsg)
            manager.onDestroy()
        }

        override fun onSuccess(response: BusinessResponse?, result: BleTimerUTCBean?, api: String?) {
            // A null result is replaced by an empty BleTimerUTCBean, so success never passes null.
            callback.onSuccess(result ?: BleTimerUTCBean())
            manager.onDestroy()
        }
    })
}
