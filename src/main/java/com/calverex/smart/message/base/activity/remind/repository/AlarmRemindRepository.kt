/*
 * Turns callback-based alarm-reminder and third-party integration requests into suspend functions,
 * so coroutine callers get either the server result or a thrown ErrorException. Every method
 * follows one pattern: it suspends with suspendCoroutine, hands a Business.ResultListener to a
 * core object, and resumes the caller from whichever callback fires. All alarm calls share one
 * lazily created push core, while getThirdIntegration obtains a fresh personal center core on each
 * call. onDestroy releases the shared core, so it belongs after the last request, because the lazy
 * field keeps handing out that same destroyed instance.
 */
package com.calverex.smart.message.base.activity.remind.repository

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.message.base.activity.remind.usecase.base.ErrorException
import com.calverex.smart.personal.core.PersonalCore
import com.calverex.smart.personal.core.bean.ThirdIntegrationBean
import com.calverex.smart.personal.message.core.api.IThingSmartMessagePushCore
import com.calverex.smart.personal.message.core.api.PersonalMessageCore
import com.calverex.smart.personal.message.core.bean.AlarmTimesCount
import com.calverex.smart.personal.message.core.bean.WarnDeviceBean
import com.calverex.smart.personal.message.core.bean.WarnDeviceConfig
import com.calverex.smart.personal.message.core.bean.WarnNoticeExpr
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * 确保接口返回值的非空参数，否则需要外部调用传入bizResult的默认值/全新对象等
 */
class AlarmRemindRepository {

    /**
     * Built on the first access and then kept for the life of this repository, so every alarm
     * method below and onDestroy all work on one and the same core instance.
     */
    private val mIPushAlarmCore: IThingSmartMessagePushCore by lazy {
        PersonalMessageCore.newThingSmartMessagePushCore()
    }

    /**
     * pageNo and pageSize are forwarded to the core unchanged, with no range check on this side.
     */
    suspend fun getWarnDeviceList(
        gid: String,
        serverType: String,
        pageNo: Int,
        pageSize: Int
    ): WarnDeviceBean? {
        // suspendCoroutine is not cancellable: cancelling the calling coroutine does not end the
        // wait, and the caller stays suspended until one of the listener callbacks runs. Each
        // callback must fire at most once, because resuming the same continuation twice throws
        // IllegalStateException.
        return suspendCoroutine { continuation ->
            mIPushAlarmCore.getWarnDeviceList(
                gid,
                serverType,
                pageNo,
                pageSize,
                object : Business.ResultListener<WarnDeviceBean?> {
                    override fun onFailure(
                        bizResponse: BusinessResponse?,
                        bizResult: WarnDeviceBean?,
                        apiName: String?
                    ) {
                        // Any bizResult delivered together with a failure is dropped; the caller
                        // only sees the error code and message, and both are null when bizResponse
                        // itself is null.
                        continuation.resumeWithException(ErrorException(bizResponse?.errorCode, bizResponse?.errorMsg))
                    }

                    override fun onSuccess(
                        bizResponse: BusinessResponse?,
                        bizResult: WarnDeviceBean?,
                        apiName: String?
                    ) {
                        // A null result on success is passed through as a normal null return
                        // rather than an error, so callers must handle it themselves.
                        continuation.resume(bizResult)
                    }
                })
        }
    }

    /**
     * The list is returned exactly as the core delivers it; both the list and each of its elements
     * may be null.
     */
    suspend fun getWarnDeviceConfig(
        gid: String,
        serverType: String,
        deviceId: String
    ): ArrayList<WarnDeviceConfig?>? {
        return suspendCoroutine { continuation ->
            mIPushAlarmCore.getWarnDeviceConfig(
                gid,
                serverType,
                deviceId,
                object : Business.ResultListener<ArrayList<WarnDeviceConfig?>?> {
                    override fun onFailure(
                        bizResponse: BusinessResponse?,
                        bizResult: ArrayList<WarnDeviceConfig?>?,
                        apiName: String?
                    ) {
                        continuation.resumeWithException(ErrorException(bizResponse?.errorCode, bizResponse?.errorMsg))
                    }

                    override fun onSuccess(
                        bizResponse: BusinessResponse?,
                        bizResult: ArrayList<WarnDeviceConfig?>?,
                        apiName: String?
                    ) {
                        continuation.resume(bizResult)
                    }
                }
            )
        }
    }

    /**
     * The Boolean is the core's result as delivered, so false or null still arrive as an ordinary
     * return value; only onFailure makes this call throw ErrorException.
     */
    suspend fun updateWarnDeviceConfig(
        warnNoticeExpr: WarnNoticeExpr
    ): Boolean? {
        return suspendCoroutine { continuation ->
            mIPushAlarmCore.updateWarnDeviceConfig(
                warnNoticeExpr,
                object : Business.ResultListener<Boolean?> {
                    override fun onFailure(
                        bizResponse: BusinessResponse?,
                        bizResult: Boolean?,
                        apiName: String?
                    ) {
                        continuation.resumeWithException(ErrorException(bizResponse?.errorCode, bizResponse?.errorMsg))
                    }

                    override fun onSuccess(
                        bizResponse: BusinessResponse?,
                        bizResult: Boolean?,
                        apiName: String?
                    ) {
                        continuation.resume(bizResult)
                    }
                }
            )
        }
    }

    /**
     * Unlike the other methods, this one promises a non-null String, which the success callback
     * below guarantees with a fallback.
     */
    suspend fun getAlarmMiniAppCode(gid:String, serverType:String) : String {
        return suspendCoroutine { continuation ->
            mIPushAlarmCore.getAlarmMiniAppCode(
                gid,
                serverType,
                object : Business.ResultListener<String?> {
                    override fun onFailure(
                        bizResponse: BusinessResponse?,
                        bizResult: String?,
                        apiName: String?
                    ) {
                        continuation.resumeWithException(ErrorException(bizResponse?.errorCode, bizResponse?.errorMsg))
                    }

                    override fun onSuccess(
                        bizResponse: BusinessResponse?,
                        bizResult: String?,
                        apiName: String?
                    ) {
                        // When the call succeeds with a null code, the given serverType is
                        // returned instead; for example a null bizResult with serverType "abc"
                        // resumes the caller with "abc". A failure still throws rather than
                        // falling back.
                        continuation.resume(bizResult ?: serverType)
                    }
                }
            )
        }
    }

    /**
     * The phone and SMS counters are fetched by separate calls, each passing a null result through
     * unchanged; unlike most alarm calls here, neither takes a gid.
     */
    suspend fun getAlarmPhoneTimesCount(): AlarmTimesCount? {
        return suspendCoroutine { continuation ->
            mIPushAlarmCore.getAlarmPhoneTimesCount(object : Business.ResultListener<AlarmTimesCount?> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: AlarmTimesCount?,
                    apiName: String?
                ) {
                    continuation.resumeWithException(
                        ErrorException(
                            bizResponse?.errorCode,
                            bizResponse?.errorMsg
                        )
                    )
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: AlarmTimesCount?,
                    apiName: String?
                ) {
                    continuation.resume(bizResult)
                }
            })
        }
    }

    /**
     * notificationType is the only argument handed to the core here and is forwarded without any
     * check.
     */
    suspend fun getAlarmSMSTimesCount(notificationType: String): AlarmTimesCount? {
        return suspendCoroutine { continuation ->
            mIPushAlarmCore.getAlarmSMSTimesCount(notificationType, object : Business.ResultListener<AlarmTimesCount?> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: AlarmTimesCount?,
                    apiName: String?
                ) {
                    continuation.resumeWithException(
                        ErrorException(
                            bizResponse?.errorCode,
                            bizResponse?.errorMsg
                        )
                    )
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: AlarmTimesCount?,
                    apiName: String?
                ) {
                    continuation.resume(bizResult)
                }
            })
        }
    }

    /**
     * The Int result from the core is passed through unchanged; this method does not interpret it,
     * and a null value is returned rather than treated as failure.
     */
    suspend fun sendAlarmPhoneAudition(gid: String): Int? {
        return suspendCoroutine { continuation ->
            mIPushAlarmCore.sendAlarmPhoneAudition(gid, object : Business.ResultListener<Int?> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: Int?,
                    apiName: String?
                ) {
                    continuation.resumeWithException(
                        ErrorException(
                            bizResponse?.errorCode,
                            bizResponse?.errorMsg
                        )
                    )
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: Int?,
                    apiName: String?
                ) {
                    continuation.resume(bizResult)
                }
            })
        }
    }

    suspend fun getThirdIntegration(): List<ThirdIntegrationBean?>? {
        // A new personal center core is obtained on every call and is neither kept nor released
        // here; onDestroy only releases the shared push core, not this one.
        return suspendCoroutine { continuation ->
            PersonalCore.newPersonalCenterCore().requestThirdIntegration(
                object : Business.ResultListener<List<ThirdIntegrationBean?>?> {
                    override fun onSuccess(
                        bizResponse: BusinessResponse?,
                        bizResult: List<ThirdIntegrationBean?>?,
                        apiName: String?
                    ) {
                        continuation.resume(bizResult)
                    }

                    override fun onFailure(
                        bizResponse: BusinessResponse?,
                        bizResult: List<ThirdIntegrationBean?>?,
                        apiName: String?
                    ) {
                        continuation.resumeWithException(
                            ErrorException(
                                bizResponse?.errorCode,
                                bizResponse?.errorMsg
                            )
                        )
                    }
                })
        }
    }

    /**
     * Releases the shared push core and should be the last call on this repository. Reading the
     * lazy field here creates the core first if no request has run yet, and later requests would
     * still reach the released instance.
     */
    fun onDestroy() {
        mIPushAlarmCore.onDestroy()
    }
}
