/*
 * A setting use case takes the timer page's calls and answers through ICallback. A cloud save ends
 * in updateSuccess or addNewTimerSuccess; a save that is also written to a Bluetooth device ends
 * in the ble variants. A device failure ends in deviceError, together with the action, device and
 * timer it concerned. checkDeviceNull answers through deviceIsNull or deviceNotNull instead of
 * returning a value.
 */
package com.calverex.smart.timer.usecase.api

import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.android.device.bean.SchemaBean
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.timer.sdk.callback.IThingSmartResultCallback
import com.calverex.smart.timing.api.enums.BleAlarmAction

/** One timer's page: save it as new or changed, and what the page shows about its device. */
interface ITimerSettingUseCase {

    interface ICallback {
        fun <D : AlarmTimerBean> newTimerInfo(data: D)
        fun <D : AlarmTimerBean> updateSuccess(data: D)
        fun <D : AlarmTimerBean> addNewTimerSuccess(data: D)
        fun <D : AlarmTimerBean> bleUpdateSuccess(data: D)
        fun <D : AlarmTimerBean> bleAddNewTimerSuccess(data: D)
        fun supportTimerNotice(isSupport: Boolean)
        fun error(code: String?, detail: String)
        fun deviceOffline()
        fun deviceError(errorCode: Int, error: String?, action: BleAlarmAction, devId: String?, timer: AlarmTimerBean?)
        fun deviceIsNull()
        fun deviceNotNull(device: DeviceBean)
    }

    val timezoneId: String?

    fun updateTimeZone(timezoneId: String, callback: IThingSmartResultCallback<Boolean>?)

    fun isSupportTimerNotice(devId: String)

    /**
     * The implementations here read the group's schema when groupId is above zero and the device's
     * schema otherwise.
     */
    fun getSchema(devId: String, groupId: Long): Map<String, SchemaBean>?

    fun <D : AlarmTimerBean> addNewTimer(taskName: String?, devId: String, groupId: Long, timer: D)

    fun <D : AlarmTimerBean> updateTimer(devId: String, groupId: Long, timer: D)

    fun getDeviceBean(id: String): DeviceBean?

    fun checkDeviceNull(id: String)

    fun onDestroy()
}
