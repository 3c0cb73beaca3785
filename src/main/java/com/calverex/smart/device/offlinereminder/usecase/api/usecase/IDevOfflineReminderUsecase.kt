package com.calverex.smart.device.offlinereminder.usecase.api.usecase

import com.calverex.smart.device.offlinereminder.usecase.api.mode.UsecaseResult

/** A device's offline reminder: whether it has one, whether it is on, switching it, its text. */
interface IDevOfflineReminderUsecase {
    suspend fun isDeviceSupportOfflineReminder(devId: String): UsecaseResult<Boolean>

    suspend fun getDeviceOfflineReminderState(devId: String): UsecaseResult<Boolean>

    suspend fun toggleDeviceOfflineReminder(devId: String, curState: Boolean): UsecaseResult<Boolean>

    suspend fun getOffLineWarnText(): UsecaseResult<String>
}
