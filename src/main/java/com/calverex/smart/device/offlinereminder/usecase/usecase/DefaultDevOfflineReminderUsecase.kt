/*
 * Turns the callback-based offline reminder repository into suspend functions that return
 * UsecaseResult. Each method wraps one repository call in suspendCoroutine, and each listener
 * branch resumes the continuation with a single result. onFailure always becomes an Error holding
 * a bare Exception. onSuccess becomes a Success whose value comes from the response, and null or
 * missing data falls back to false or an empty string rather than an error. The methods share no
 * state beyond the injected repository, so they can be called in any order.
 */
package com.calverex.smart.device.offlinereminder.usecase.usecase

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.device.offline.bean.IsSupportOffLineBean
import com.calverex.smart.device.offline.bean.OffLineStatusBean
import com.calverex.smart.device.offlinereminder.usecase.api.mode.UsecaseResult
import com.calverex.smart.device.offlinereminder.usecase.api.mode.bean.OffLineWarnText
import com.calverex.smart.device.offlinereminder.usecase.api.repository.IOfflineReminderRepository
import com.calverex.smart.device.offlinereminder.usecase.api.usecase.IDevOfflineReminderUsecase
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class DefaultDevOfflineReminderUsecase @Inject constructor(
    private val repository: IOfflineReminderRepository
) : IDevOfflineReminderUsecase{

    /**
     * Returns Error only when the repository calls onFailure; every onSuccess path yields a
     * Success, even when the device support cannot be confirmed.
     */
    override suspend fun isDeviceSupportOfflineReminder(devId: String): UsecaseResult<Boolean> =
        suspendCoroutine { continuation ->
            repository.getIsSupportOffLine(devId, object : Business.ResultListener<IsSupportOffLineBean?> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: IsSupportOffLineBean?,
                    apiName: String?
                ) {
                    // The failure discards bizResponse and apiName, so callers get an Exception
                    // with no message or cause to inspect.
                    continuation.resume(UsecaseResult.Error(Exception()))
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: IsSupportOffLineBean?,
                    apiName: String?
                ) {
                    // A response that arrives through onSuccess but has its success flag false, or
                    // has no response object at all, is treated as unsupported rather than as an
                    // error.
                    if (bizResponse != null && bizResponse.success){
                        if (bizResult==null){
                            continuation.resume(UsecaseResult.Success(false))
                        }else{
                            continuation.resume(UsecaseResult.Success(bizResult.offlineReminder))
                        }
                    }else{
                        continuation.resume(UsecaseResult.Success(false))
                    }
                }

            })

        }

    /**
     * Unlike the support check, this method never looks at bizResponse.success and judges the
     * state only by the list it receives.
     */
    override suspend fun getDeviceOfflineReminderState(devId: String): UsecaseResult<Boolean> =
        suspendCoroutine { continuation ->
            repository.getOffLineWarnStatus(devId, object : Business.ResultListener<ArrayList<OffLineStatusBean>?> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: ArrayList<OffLineStatusBean>?,
                    apiName: String?
                ) {
                    continuation.resume(UsecaseResult.Error(Exception()))
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: ArrayList<OffLineStatusBean>?,
                    apiName: String?
                ) {
                    if (bizResult==null){
                        continuation.resume(UsecaseResult.Success(false))
                    }else{
                        // Only the first entry counts: for example, a list with enabled=true then
                        // enabled=false gives Success(true). getOrNull keeps an empty list from
                        // throwing, and the elvis branch covers both an empty list and a null
                        // first entry with Success(false).
                        bizResult.getOrNull(0)?.let {
                               continuation.resume(UsecaseResult.Success(it.enabled))
                        } ?: continuation.resume(UsecaseResult.Success(false))

                    }
                }
            })

        }

    /**
     * curState is sent to the repository unchanged, so callers pass the state they want, not the
     * current one to be flipped.
     */
    override suspend fun toggleDeviceOfflineReminder(
        devId: String,
        curState: Boolean
    ): UsecaseResult<Boolean> =
        suspendCoroutine { continuation ->

            repository.uploadOffLineWarnStatus(devId,curState,object : Business.ResultListener<Boolean>{
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: Boolean?,
                    apiName: String?
                ) {
                    continuation.resume(UsecaseResult.Error(Exception()))
                }

                // An accepted upload reports the requested state, otherwise the opposite one
                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: Boolean,
                    apiName: String?
                ) {
                    if (bizResult){
                        continuation.resume(UsecaseResult.Success(curState))
                    }else{
                        // Example: curState=true with bizResult=false resumes with Success(false),
                        // so the caller keeps the switch where it was.
                        continuation.resume(UsecaseResult.Success(!curState))
                    }
                }

            })

        }

    /**
     * Needs no device id, and every successful response resolves to text.
     */
    override suspend fun getOffLineWarnText(): UsecaseResult<String> =
        suspendCoroutine {continuation ->
            repository.getOffLineWarnText(object : Business.ResultListener<OffLineWarnText?>{
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: OffLineWarnText?,
                    apiName: String?
                ) {
                    continuation.resume(UsecaseResult.Error(Exception()))

                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: OffLineWarnText?,
                    apiName: String?
                ) {
                    // A null body or a null offlineSwitchRemind both give Success(""), so callers
                    // cannot tell a missing text from a real empty one.
                    val text=bizResult?.offlineSwitchRemind?:""
                    continuation.resume(UsecaseResult.Success(text))

                }

            })

        }

}
