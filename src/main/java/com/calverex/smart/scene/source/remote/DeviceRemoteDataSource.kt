/*
 * Turns the callback-based DeviceBusiness request into a suspend function.
 * suspendCancellableCoroutine suspends the caller, starts the request, and resumes from whichever
 * listener method fires. Success returns the parsed list; failure throws an exception carrying the
 * server error code and message, so callers handle errors with try/catch.
 */
package com.calverex.smart.scene.source.remote

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.source.DeviceDataSource
import com.calverex.smart.scene.source.bean.LightAdvancedAbilityFunctionBean
import javax.inject.Singleton
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

@Singleton
class DeviceRemoteDataSource : DeviceDataSource {

    private val deviceBusiness = DeviceBusiness()

    override suspend fun getLightAdvancedAbilityFunction(
        bizId: String,
        bizType:Int,
        libTypes: String
    ): List<LightAdvancedAbilityFunctionBean> = suspendCancellableCoroutine {
        deviceBusiness.getLightAdvancedAbilityFunction(
            bizId, bizType, libTypes,
            object : Business.ResultListener<ArrayList<LightAdvancedAbilityFunctionBean>> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: ArrayList<LightAdvancedAbilityFunctionBean>?,
                    apiName: String?
                ) {
                    // When no response object arrived, both fields print as "null" in the message.
                    it.resumeWithException(Exception("getLightAdvancedAbilityFunction onFailure, errorCode: ${bizResponse?.errorCode}, errorMsg: ${bizResponse?.errorMsg}"))
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: ArrayList<LightAdvancedAbilityFunctionBean>,
                    apiName: String?
                ) {
                    it.resume(bizResult, null)
                }
            })

        // Cancellation only logs a warning; nothing here stops the request, and a resume after
        // cancellation is ignored by the coroutine library.
        it.invokeOnCancellation { L.w("Business", "DeviceRemoteDataSource" + " cancel Method:getLightAdvancedAbilityFunction while this function was suspended") }
    }
}
