/*
 * Serves the cloud timers of a device or a group under one task, for the timer list. Each call
 * asks getDeviceTypeEnum whether the id is a cached group's, then passes the id, its type and the
 * task to the AbsTimerService. Deleting is a status update with DELETE. The device's UTC list and
 * the Bluetooth manager are left to the Bluetooth repositories: here one answers with an error and
 * the other throws. DpTimerRepository subclasses it to always list one fixed device.
 */
package com.calverex.smart.timer.ui.repository

import com.calverex.smart.android.ble.IThingBleManager
import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.android.device.bean.SchemaBean
import com.calverex.smart.device.timer.bean.BleTimerUTCBean
import com.calverex.smart.home.sdk.constant.TimerUpdateEnum
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.timer.sdk.callback.IThingSmartResultCallback
import com.calverex.smart.timer.sdk.data.AbsTimerService
import com.calverex.smart.timer.sdk.repository.api.AbsTimerRepository
import com.calverex.smart.timer.sdk.repository.api.ITimerRepository

/** The cloud timers of the device or group the list asks for, under a task (all tasks when none). */
open class TimerRepository(service: AbsTimerService, private val taskName: String?) :
    AbsTimerRepository(service), ITimerRepository<AlarmTimerBean> {

    override fun getListData(gwid: String, callback: IThingSmartResultCallback<MutableList<AlarmTimerBean>>) {
        // A null task name reaches params, which posts it as an empty category.
        getMService().getTimerList(taskName, gwid, getDeviceTypeEnum(gwid), callback)
    }

    override fun updateTimerStatus(devId: String, ids: List<String>, status: TimerUpdateEnum, callback: IThingSmartResultCallback<Boolean>) {
        // The group or device type is decided from the cache on every call, so a group missing
        // from the cache is sent as a device.
        getMService().updateTimerStatus(devId, getDeviceTypeEnum(devId), ids, status, callback)
    }

    override fun deleteTimers(devId: String, ids: List<String>, callback: IThingSmartResultCallback<Boolean>) {
        // Deleting sends the same status request as a switch, with DELETE, which ThingTimerService
        // posts as status 2.
        updateTimerStatus(devId, ids, TimerUpdateEnum.DELETE, callback)
    }

    override fun getUTCTimerList(devId: String, timerIds: MutableList<String>?, callback: IThingSmartResultCallback<BleTimerUTCBean>) {
        // Fails at once with a null error code, and sends no request.
        callback.onError(null, "cloud timers have no device copy")
    }

    /**
     * Callers must not ask a cloud-only repository for Bluetooth; this call always throws.
     */
    override fun getBleManager(): IThingBleManager = throw UnsupportedOperationException("cloud timers use no Bluetooth")

    /**
     * Returns the service's map, which is empty when the id is neither a cached device nor a
     * cached group's product.
     */
    override fun getSchema(id: String): MutableMap<String, SchemaBean> = getMService().getSchema(id)

    override fun getCacheGroupBean(groupId: Long): GroupBean = getMService().getGroupBean(groupId)

    override fun getDeviceBean(groupId: String): DeviceBean? = getMService().getDeviceBean(groupId)
}
