package com.calverex.smart.device.offlinereminder.usecase.api.callback

/** The answer of an offline reminder service call. */
interface OfflineReminderCallBack<T> {
    fun onReceivedData(data: T)

    fun onError(exception: Exception)
}
