package com.calverex.smart.device.offlinereminder.usecase.api.service

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.device.offlinereminder.usecase.api.callback.OfflineReminderCallBack

/** The offline reminder of a device, for the device detail page and panels. */
abstract class AbsDevOfflineReminderService : MicroService() {
    abstract fun isDeviceSupportOfflineReminder(deviceId: String, callback: OfflineReminderCallBack<Boolean>)

    abstract fun getDeviceOfflineReminderState(deviceId: String, callback: OfflineReminderCallBack<Boolean>)

    /** Switches the reminder to [state]; answers the state the device has afterwards. */
    abstract fun toggleDeviceOfflineReminder(deviceId: String, state: Boolean, callback: OfflineReminderCallBack<Boolean>)

    abstract fun getOffLineWarnText(callback: OfflineReminderCallBack<String>)
}
