/*
 * Turns callback-style device queries into suspend functions for the device detail screen. Each
 * method opens a cancellable suspension and wraps the continuation with ext(). It then hands an
 * anonymous callback to a backing service and completes with the success value, or with an
 * Exception built from the failure message. Sharing, remote control, recommended goods, gateway,
 * migration, instruction and service-agreement queries go through one IDeviceInfoService created
 * with the repository. Evaluation, third-party control and OTA checks look up their micro-service
 * on each call, while the offline-reminder service is looked up once; onDestroy passes teardown on
 * to the IDeviceInfoService.
 */
package com.calverex.smart.thingsmart_device_detail.repo

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.calverex.device.tiny.business.plug.api.AbsDevTinyBusinessService
import com.calverex.device.tiny.business.plug.api.bean.ThirdControlBean
import com.calverex.device.tiny.business.plug.api.callback.ITinyBusinessResultCallback
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.device.detail.bean.InstructionBean
import com.calverex.smart.device.detail.bean.RecommendGoodsBean
import com.calverex.smart.device.evaluation.plug.api.AbsDeviceEvaluationService
import com.calverex.smart.device.evaluation.plug.api.IDeviceEvaluationCallback
import com.calverex.smart.device.offlinereminder.usecase.api.callback.OfflineReminderCallBack
import com.calverex.smart.device.offlinereminder.usecase.api.service.AbsDevOfflineReminderService
import com.calverex.smart.panel.ota.api.IOTACheckResult
import com.calverex.smart.panel.ota.enums.OTACheckStatusEnum
import com.calverex.smart.panel.ota.service.AbsOTACheckService
import com.calverex.smart.thingsmart_device_detail.api.DeviceInfoService
import com.calverex.smart.thingsmart_device_detail.api.IDeviceInfoService
import com.calverex.smart.thingsmart_device_detail.api.IResultCallback
import com.calverex.smart.thingsmart_device_detail.repository.IDeviceRepository
import kotlinx.coroutines.suspendCancellableCoroutine

class DeviceRepository : IDeviceRepository {

    /**
     * Created with the repository and torn down from this class's onDestroy, so it lives exactly
     * as long as the repository.
     */
    private val service: IDeviceInfoService = DeviceInfoService()
    /**
     * Looked up once, when the repository is built, and nullable; the four offline-reminder
     * methods below call it with ?., so when the lookup returned null they issue no request and
     * register no callback.
     */
    private val devOfflineReminderService: AbsDevOfflineReminderService? =
        MicroServiceManager.getInstance()
            .findServiceByInterface<AbsDevOfflineReminderService?>(AbsDevOfflineReminderService::class.java.name)

    /**
     * Resumes with whatever Boolean the evaluation service reports, which may be null; on failure
     * only errorMsg is kept in the Exception and errorCode is dropped.
     */
    override suspend fun queryEvaluationEnable(devId: String) =
        suspendCancellableCoroutine<Boolean> { continuation ->
            val cancel = continuation.ext()
            // Looked up on every call rather than cached like the offline-reminder service, so a
            // service registered after the repository was built is still found here.
            val absService: AbsDeviceEvaluationService? =
                MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceEvaluationService::class.java.name)
            absService?.isSupportEvaluation(devId, object :
                IDeviceEvaluationCallback<Boolean?> {
                override fun onSuccess(data: Boolean?) {
                    cancel.resume(data)
                }

                override fun onFailure(errorCode: String?, errorMsg: String?) {
                    cancel.resumeWithException(Exception(errorMsg))
                }
            })
        }

    /**
     * Lookup and request are chained with ?., and the list given to onSuccess may be null; it is
     * handed to the caller as received.
     */
    override suspend fun getThirdControl(devId: String) =
        suspendCancellableCoroutine<List<ThirdControlBean>> { continuation ->
            val cancel = continuation.ext()
            MicroServiceManager.getInstance().findServiceByInterface<AbsDevTinyBusinessService>(
                AbsDevTinyBusinessService::class.java.name
            )?.getThirdControlList(devId, object : ITinyBusinessResultCallback<List<ThirdControlBean>> {
                override fun onSuccess(result: List<ThirdControlBean>?) {
                    cancel.resume(result)
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    cancel.resumeWithException(Exception(errorMessage))
                }
            })
        }

    /**
     * OfflineReminderCallBack delivers a non-null Boolean, and its onError already supplies an
     * Exception, which is rethrown unchanged instead of being rebuilt from a message string.
     */
    override suspend fun getIsSupportOffLine(devId: String): Boolean {
        return suspendCancellableCoroutine { continuation ->
            val cancel = continuation.ext()
            val callback = object : OfflineReminderCallBack<Boolean> {
                override fun onReceivedData(data: Boolean) {
                    cancel.resume(data)
                }
                override fun onError(exception: Exception) {
                    cancel.resumeWithException(exception)
                }
            }
            devOfflineReminderService?.isDeviceSupportOfflineReminder(deviceId = devId, callback = callback)
        }
    }

    /**
     * Same bridge as getIsSupportOffLine, but it reads whether the reminder is currently switched
     * on for devId.
     */
    override suspend fun getOffLineWarnStatus(devId: String): Boolean {
        return suspendCancellableCoroutine { continuation ->
            val cancel = continuation.ext()
            val callback = object : OfflineReminderCallBack<Boolean> {
                override fun onReceivedData(data: Boolean) {
                    cancel.resume(data)
                }
                override fun onError(exception: Exception) {
                    cancel.resumeWithException(exception)
                }
            }
            devOfflineReminderService?.getDeviceOfflineReminderState(deviceId = devId, callback = callback)
        }
    }

    /**
     * Not tied to a device: the service gets only the callback. The declared result is nullable
     * even though the callback type yields a non-null String.
     */
    override suspend fun getOffLineWarnText() : String? {
        return suspendCancellableCoroutine { continuation ->
            val cancel = continuation.ext()
            val callback = object : OfflineReminderCallBack<String> {
                override fun onReceivedData(data: String) {
                    cancel.resume(data)
                }
                override fun onError(exception: Exception) {
                    cancel.resumeWithException(exception)
                }
            }
            devOfflineReminderService?.getOffLineWarnText(callback = callback)
        }
    }

    /**
     * Sends the requested on/off value for devId and completes with the Boolean the service
     * reports back.
     */
    override suspend fun uploadOffLineWarnStatus(devId: String,isWarn: Boolean): Boolean {
        return suspendCancellableCoroutine { continuation ->
            val cancel = continuation.ext()
            val callback = object : OfflineReminderCallBack<Boolean> {
                override fun onReceivedData(data: Boolean) {
                    cancel.resume(data)
                }
                override fun onError(exception: Exception) {
                    cancel.resumeWithException(exception)
                }
            }
            val iResultCallback = object : IResultCallback<Boolean?>{
                override fun onSuccess(result: Boolean?) {
                    cancel.resume(result)
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    cancel.resumeWithException(Exception(errorMessage))
                }
            }
            // The outcome arrives through callback, whose onError rethrows the service's Exception
            // as is.
            devOfflineReminderService?.toggleDeviceOfflineReminder(devId,isWarn,callback)
        }
    }

    /**
     * Returns an Int code rather than a Boolean; what each value means for sharing is decided by
     * IDeviceInfoService.
     */
    override suspend fun checkDeviceSupportShare(devId: String): Int {
        return suspendCancellableCoroutine { cancellable ->
            val cancel = cancellable.ext()
            service.checkDeviceSupportShare(devId, object : IResultCallback<Int?> {
                override fun onSuccess(result: Int?) {
                    cancel.resume(result)
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    // Unlike the other methods here, the error code survives: it becomes the
                    // message of a Throwable set as the cause. For example, onError("E1",
                    // "denied") yields Exception("denied") whose cause?.message is "E1".
                    cancel.resumeWithException(Exception(errorMessage, Throwable(errorCode)))
                }
            })
        }
    }


    /**
     * Suspends until the device info service reports whether remote control is available for
     * devId.
     */
    override suspend fun checkSupportRemoteControl(devId: String): Boolean {
        return suspendCancellableCoroutine { cancellable ->
            val cancel = cancellable.ext()
            service.checkSupportRemoteControl(devId, object : IResultCallback<Boolean?> {
                override fun onSuccess(result: Boolean?) {
                    cancel.resume(result)
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    cancel.resumeWithException(Exception(errorMessage))
                }
            })
        }
    }

    /**
     * The context is passed straight to the OTA check service, and only the status enum is kept
     * from the result.
     */
    override suspend fun checkOtaUpdateStatus(
        context: Context,
        devId: String
    ): OTACheckStatusEnum? {
        return suspendCancellableCoroutine { cancellable ->
            val cancel = cancellable.ext()
            val iotaCheckResult = object : IOTACheckResult {
                override fun onError(errorCode: String?, msg: String?) {
                    cancel.resumeWithException(Exception(msg))
                }

                override fun onSuccess(
                    list: MutableList<UpgradeInfoBean>?,
                    checkStatusEnum: OTACheckStatusEnum?
                ) {
                    // The UpgradeInfoBean list is discarded; callers see only the status, which
                    // may be null.
                    cancel.resume(checkStatusEnum)
                }
            }
            val absOtaCheckService = MicroServiceManager.getInstance()
                .findServiceByInterface<AbsOTACheckService>(AbsOTACheckService::class.java.name)
            // Unlike the other micro-service lookups in this class, a missing OTA service ends the
            // suspension at once. The caller gets an Exception with message "null
            // absOtaCheckService" and no check is started.
            if (absOtaCheckService == null) {
                cancel.resumeWithException(Exception("null absOtaCheckService"))
            } else {
                absOtaCheckService.check(context, devId, iotaCheckResult)
            }
        }
    }

    /**
     * Looks up recommended goods for a site and product id; a null bean from the service reaches
     * the caller as null.
     */
    override suspend fun querySupportRecommendGoods(
        site: String,
        pid: String
    ): RecommendGoodsBean? {
        return suspendCancellableCoroutine { cancellable ->
            val cancel = cancellable.ext()
            service.querySupportRecommendGoods(
                site,
                pid,
                object : IResultCallback<RecommendGoodsBean?> {
                    override fun onSuccess(result: RecommendGoodsBean?) {
                        cancel.resume(result)
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        cancel.resumeWithException(Exception(errorMessage))
                    }
                })
        }
    }

    /**
     * Takes a gateway id rather than a device id and resumes with the service's Boolean, which may
     * be null.
     */
    override suspend fun queryGatewayEnable(gwId: String): Boolean {
        return suspendCancellableCoroutine { cancellable ->
            val cancel = cancellable.ext()
            service.queryGatewayEnable(gwId, object : IResultCallback<Boolean?> {
                override fun onSuccess(result: Boolean?) {
                    cancel.resume(result)
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    cancel.resumeWithException(Exception(errorMessage))
                }
            })
        }
    }

    /**
     * The callback's Map type is non-null, but the declared return type is nullable.
     */
    override suspend fun getMigrationDeviceState(gwId: String): Map<String, Any>? {
        return suspendCancellableCoroutine { cancellable ->
            val cancel = cancellable.ext()
            service.getMigrationDeviceState(gwId, object : IResultCallback<Map<String, Any>> {
                override fun onSuccess(result: Map<String, Any>) {
                    cancel.resume(result)
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    cancel.resumeWithException(Exception(errorMessage))
                }
            })
        }
    }

    /**
     * Fetches instruction data by product id and resumes with null when the service reports none.
     */
    override suspend fun queryShowInstruction(pid: String): InstructionBean? {
        return suspendCancellableCoroutine { cancellable ->
            val cancel = cancellable.ext()
            service.queryShowInstruction(pid, object : IResultCallback<InstructionBean?> {
                override fun onSuccess(result: InstructionBean?) {
                    cancel.resume(result)
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    cancel.resumeWithException(Exception(errorMessage))
                }
            })
        }
    }

    /**
     * Tears down only the IDeviceInfoService; micro-services found through MicroServiceManager are
     * not touched here.
     */
    override fun onDestroy() {
        service.onDestroy()
    }

    /**
     * Takes no id; the agreement arrives as a fastjson JSONObject and is returned without being
     * parsed or mapped to a bean.
     */
    override suspend fun getServiceAgreement(): JSONObject? {
        return suspendCancellableCoroutine { cancellable ->
            val cancel = cancellable.ext()
            service.getServiceAgreement(object : IResultCallback<JSONObject?> {
                override fun onSuccess(result: JSONObject?) {
                    cancel.resume(result)
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    cancel.resumeWithException(Exception(errorMessage))
                }
            })
        }
    }

}
