/*
 * Static helpers for the call module. They read the server-synced timestamp, the app device ID and
 * the logged-in user's fields. They also look up a DeviceBean in a suspending call that tries the
 * local device instance first and only then queries remotely.
 */
package com.calverex.smart.call.module.api.util

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.common.utils.PhoneUtil
import com.calverex.smart.android.network.util.TimeStampManager
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.DeviceBean

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

class ThingCallModuleUtil {
    companion object {
        private const val TAG = "ThingCallModuleUtil"

        @JvmStatic
        fun currentTime(): Long {
            return TimeStampManager.instance().currentTimeStamp
        }

        @JvmStatic
        fun currentTimeMillis(): Long {
            // Scales the value from currentTime by 1000, e.g. 5 becomes 5000.
            return TimeStampManager.instance().currentTimeStamp * 1000
        }

        @JvmStatic
        fun getAppDeviceId(): String {
            return PhoneUtil.getDeviceID(null)
        }

        @JvmStatic
        fun getPartnerIdentity(): String {
            val user = ThingHomeSdk.getUserInstance().user
            // Empty string when no user is logged in.
            return user?.partnerIdentity ?: ""
        }

        @JvmStatic
        fun getUid(): String {
            val user = ThingHomeSdk.getUserInstance().user
            // Empty string when no user is logged in.
            return user?.uid ?: ""
        }

        @JvmStatic
        suspend fun queryDeviceBean(devId: String): Result<DeviceBean> {
            return suspendCancellableCoroutine {
                val devPlugin = PluginManager.service(IThingDevicePlugin::class.java)
                val deviceInstance = devPlugin?.getThingSmartDeviceInstance()
                // A missing plugin service or device instance both end here as a failure.
                if (deviceInstance == null) {
                    it.resume(Result.failure(Exception("deviceInstance is null")))
                    return@suspendCancellableCoroutine
                }
                // Cached bean is used first; the remote queryDev runs only on a cache miss.
                val devBean = deviceInstance.getDev(devId)
                if (devBean == null) {
                    L.d(TAG, "deviceBean cache is null")
                    deviceInstance.queryDev(devId, object :
                        IThingDataCallback<DeviceBean> {
                        override fun onSuccess(bean: DeviceBean?) {
                            // A success callback with a null bean still counts as failure.
                            if (bean == null) {
                                it.resume(Result.failure(Exception("deviceBean is null")))
                            } else {
                                it.resume(Result.success(bean))
                            }
                        }

                        override fun onError(errCode: String?, errMsg: String?) {
                            // Message joins code and text, e.g. "E1, timeout"; null parts show as
                            // "null".
                            it.resume(Result.failure(Exception("$errCode, $errMsg")))
                        }
                    })
                } else {
                    it.resume(Result.success(devBean))
                }
            }
        }
    }
}
