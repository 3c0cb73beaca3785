/*
 * Backs the page that edits one timer: adding, changing and deleting it, checking notice support,
 * and setting time zones. The page also reads the owner's schemas and the device, group and
 * product beans through it. A Bluetooth device also gets the UTC timer list and the Bluetooth
 * manager to pass the timer on to the device. Results arrive on IThingSmartResultCallback.
 */
package com.calverex.smart.timer.sdk.repository.api

import com.calverex.smart.android.ble.IThingBleManager
import com.calverex.smart.android.device.bean.SchemaBean
import com.calverex.smart.android.device.builder.ThingTimerBuilder
import com.calverex.smart.device.timer.bean.BleTimerUTCBean
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.sdk.bean.ProductBean
import com.calverex.smart.timer.sdk.callback.IThingSmartResultCallback

/** One timer's page: add, change or delete it, its device's schemas, notices and time zone. */
interface ITimerSettingRepository {
    /**
     * Removes a single timer, named by its id, from the device or group devId.
     */
    fun deleteTimer(devId: String, timerId: String, callback: IThingSmartResultCallback<Boolean>)

    fun updateDevTimeZone(devId: String)

    fun getUTCTimerList(devId: String, timerIds: MutableList<String>?, callback: IThingSmartResultCallback<BleTimerUTCBean>)

    /**
     * Succeeds with the cloud's String answer to the add request.
     */
    fun addNewTimer(builder: ThingTimerBuilder, callback: IThingSmartResultCallback<String>)

    fun updateTimer(builder: ThingTimerBuilder, callback: IThingSmartResultCallback<Boolean>)

    fun isSupportTimerNotice(devId: String, callback: IThingSmartResultCallback<Boolean>)

    /**
     * AbsTimerService returns the account's zone, which group timers run in.
     */
    fun getTimezoneId(): String

    /**
     * The callback may be null.
     */
    fun updateTimeZone(timezoneId: String, callback: IThingSmartResultCallback<Boolean>?)

    fun getBleManager(): IThingBleManager

    fun getSchema(id: String): MutableMap<String, SchemaBean>

    fun getProductBean(id: String?): ProductBean

    fun getCacheGroupBean(groupId: Long): GroupBean

    fun getDeviceBean(id: String): DeviceBean?
}
