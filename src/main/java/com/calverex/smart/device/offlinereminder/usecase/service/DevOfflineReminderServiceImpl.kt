/*
 * Each service call launches a coroutine on the main dispatcher. That coroutine awaits the
 * suspending use case and passes its Success or Error to the matching callback method. The use
 * case is built by hand from the same module classes Hilt uses, so this service holds its own use
 * case, repository and business objects, separate from those of the injection graph.
 */
package com.calverex.smart.device.offlinereminder.usecase.service

import com.calverex.smart.device.offlinereminder.data.OfflineBusiness
import com.calverex.smart.device.offlinereminder.data.provider.RepositoryProvider
import com.calverex.smart.device.offlinereminder.usecase.api.callback.OfflineReminderCallBack
import com.calverex.smart.device.offlinereminder.usecase.api.mode.UsecaseResult
import com.calverex.smart.device.offlinereminder.usecase.api.service.AbsDevOfflineReminderService
import com.calverex.smart.device.offlinereminder.usecase.api.usecase.IDevOfflineReminderUsecase
import com.calverex.smart.device.offlinereminder.usecase.provider.UsecaseProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Runs the offline reminder use case (built as the app's singleton component builds it: the use case
 * over the repository over [OfflineBusiness]) and answers on the main thread.
 */
class DevOfflineReminderServiceImpl : AbsDevOfflineReminderService() {

    /**
     * Lazy creation delays building the whole chain until the first reminder call. The default
     * synchronized lazy builds it once, even if two calls come first at the same time.
     */
    private val usecase: IDevOfflineReminderUsecase by lazy {
        UsecaseProvider().providerOfflineReminderUsecase(
            RepositoryProvider().providerOfflineReminderRepository(OfflineBusiness())
        )
    }

    /**
     * With the main dispatcher, the callback methods run on the main thread. SupervisorJob keeps
     * an exception in one launched call from cancelling the scope's other calls.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * All four overrides share this helper. The when covers both UsecaseResult subclasses, so each
     * block that returns reaches exactly one callback method.
     */
    private fun <T> answer(callback: OfflineReminderCallBack<T>, block: suspend () -> UsecaseResult<T>) {
        scope.launch {
            when (val result = block()) {
                is UsecaseResult.Success -> callback.onReceivedData(result.data)
                is UsecaseResult.Error -> callback.onError(result.exception)
            }
        }
    }

    override fun isDeviceSupportOfflineReminder(deviceId: String, callback: OfflineReminderCallBack<Boolean>) =
        answer(callback) { usecase.isDeviceSupportOfflineReminder(deviceId) }

    override fun getDeviceOfflineReminderState(deviceId: String, callback: OfflineReminderCallBack<Boolean>) =
        answer(callback) { usecase.getDeviceOfflineReminderState(deviceId) }

    override fun toggleDeviceOfflineReminder(deviceId: String, state: Boolean, callback: OfflineReminderCallBack<Boolean>) =
        answer(callback) { usecase.toggleDeviceOfflineReminder(deviceId, state) }

    override fun getOffLineWarnText(callback: OfflineReminderCallBack<String>) =
        answer(callback) { usecase.getOffLineWarnText() }
}
