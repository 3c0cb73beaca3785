/*
 * Turns a callback-based sharing service into suspend functions, so callers can await share info
 * for a device or group, or the removal of a share group. Each method passes the service an
 * anonymous callback and suspends until that callback resumes the coroutine with a result or an
 * exception. One service instance is created with the repository and released through onDestroy.
 */
package com.calverex.smart.thingsmart_device_detail.repo

import com.calverex.smart.device.detail.bean.ShareInfoBean
import com.calverex.smart.thingsmart_device_detail.api.DeviceSharedService
import com.calverex.smart.thingsmart_device_detail.api.IDeviceSharedService
import com.calverex.smart.thingsmart_device_detail.api.IResultCallback
import com.calverex.smart.thingsmart_device_detail.repository.IDeviceSharedRepository
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class DeviceSharedRepository() : IDeviceSharedRepository {

    private val service: IDeviceSharedService = DeviceSharedService()

    /**
     * suspendCoroutine allows only one resume, so the service must call exactly one of the
     * callback's methods, and only once; a second resume throws IllegalStateException.
     */
    override suspend fun getShareDevFromInfo(devId: String): ShareInfoBean =
        suspendCoroutine { continuation ->
            service.getShareDevFromInfo(devId, object : IResultCallback<ShareInfoBean> {
                override fun onSuccess(result: ShareInfoBean) {
                    continuation.resume(result)
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    // The error code is dropped and only the message reaches the caller; a null
                    // message gives an exception whose message is null.
                    continuation.resumeWithException(Exception(errorMessage))
                }
            })
        }

    override suspend fun getShareGroupFromInfo(groupId: Long): ShareInfoBean =
        suspendCoroutine { continuation ->
            service.getShareGroupFromInfo(groupId, object : IResultCallback<ShareInfoBean> {
                override fun onSuccess(result: ShareInfoBean) {
                    continuation.resume(result)
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    continuation.resumeWithException(Exception(errorMessage))
                }
            })
        }

    override suspend fun removeShareGroup(groupId: Long): Boolean =
        suspendCoroutine { continuation ->
            service.removeShareGroup(groupId, object : IResultCallback<Boolean> {
                override fun onSuccess(result: Boolean) {
                    continuation.resume(result)
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    continuation.resumeWithException(Exception(errorMessage))
                }
            })
        }

    /**
     * Passes the release on to the one service instance, which is the only state this repository
     * holds.
     */
    override fun onDestroy() {
        service.onDestroy()
    }
}
