package com.calverex.smart.camera.base.utils

import android.text.TextUtils
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.api.MicroContext
import com.calverex.smart.camera.ipccamerasdk.dp.DpStaticHelper
import com.calverex.smart.camera.ipccamerasdk.utils.CameraConstant
import com.calverex.smart.camera.utils.L
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.api.IThingGateway
import com.calverex.smart.sdk.bean.DeviceBean
import kotlin.jvm.JvmStatic

/**
 * [DeviceInfoUtils] provides utility methods to retrieve device information.
 */
object DeviceInfoUtils {

    private const val TAG = "DeviceInfoUtils"

    /**
     * Retrieves a [DeviceBean] instance for the specified device ID (devId).
     */
    @JvmStatic
    fun getDeviceBean(devId: String?): DeviceBean? {
        if (TextUtils.isEmpty(devId)) {
            L.e(TAG, "devId is empty")
            return null
        }
        return ThingIPCSdk.getHomeProxy()?.dataInstance?.getDeviceBean(devId)
    }

    /**
     * Retrieves a [DeviceBean] instance for the specified device ID (devId), at the same time ensure that the parent device's information is retrieved first.
     */
    @JvmStatic
    fun getDeviceBean(devId: String?, callback: GetDeviceBeanCallback?) {
        getDeviceBean2(devId, object : GetDeviceBeanCallback {
            override fun success(bean: DeviceBean?) {
                val device = bean
                if (isSubDevice(device)) {
                    // A sub-device's communicationId is used as the device ID of its parent.
                    val originDevId = device?.communicationId
                    getDeviceBean2(originDevId, object : GetDeviceBeanCallback {
                        override fun success(parentDevice: DeviceBean?) {
                            // The parent bean is discarded, and a failed parent lookup still
                            // reports the sub-device as success. The parent query only ensures the
                            // parent is fetched before the caller continues.
                            callback?.success(device)
                        }
                        override fun failed(msg: String?, code: String?) {
                            callback?.success(device)
                        }
                    })
                } else {
                    callback?.success(device)
                }
            }

            override fun failed(msg: String?, code: String?) {
                callback?.failed(msg, code)
            }
        })
    }

    /**
     * Retrieves a [DeviceBean] instance for the specified device ID (devId).
     * Tries the IPC data instance first, falls back to queryDev if not available.
     */
    @JvmStatic
    fun getDeviceBean2(devId: String?, callback: GetDeviceBeanCallback?) {
        // An empty ID is only logged, and the lookup still proceeds. The single-argument
        // getDeviceBean returns null instead.
        if (TextUtils.isEmpty(devId)) {
            L.e(TAG, "devId is empty")
        }
        val deviceBean = ThingIPCSdk.getHomeProxy()?.dataInstance?.getDeviceBean(devId)
        if (deviceBean == null) {
            val start = System.currentTimeMillis()
            // If the home proxy or its data instance is null, queryDev is skipped and the callback
            // is never invoked.
            ThingIPCSdk.getHomeProxy()?.dataInstance?.queryDev(devId, object : IThingDataCallback<DeviceBean> {
                    override fun onSuccess(result: DeviceBean?) {
                        // The elapsed time is in milliseconds, measured from before the remote
                        // query was issued.
                        L.i(TAG, "getDeviceBean suc by queryDev, cost: " + (System.currentTimeMillis() - start))
                        callback?.success(result)
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        L.e(TAG, "getDeviceBean err, msg: $errorMessage, code: $errorCode")
                        // The SDK reports (code, message), but GetDeviceBeanCallback.failed takes
                        // (msg, code), so the order is swapped here.
                        callback?.failed(errorMessage, errorCode)
                    }
                })
        } else {
            L.i(TAG, "getDeviceBean suc by ThingHomeSdk")
            callback?.success(deviceBean)
        }
    }

    /**
     * Retrieves subdevices for the specified device ID (devId).
     */
    @JvmStatic
    fun getSubDevList(devId: String?, success: ((List<DeviceBean>) -> Unit)?, fail: ((code: String?, msg: String?) -> Unit)? = null) {
        // Unlike the other lookups, this call is not null-safe on the home proxy.
        val gateway: IThingGateway = ThingIPCSdk.getHomeProxy().newGatewayInstance(devId)
        gateway.getSubDevList(object : IThingDataCallback<List<DeviceBean?>?> {
            override fun onSuccess(list: List<DeviceBean?>?) {
                L.i(TAG, "getSubDevList success")
                // Null entries are dropped. An empty list still counts as success.
                val beanList = list?.filterNotNull()
                // Without a success callback the failure path is taken as well
                if (beanList != null && success != null) {
                    success.invoke(beanList)
                } else {
                    val error = "list is null"
                    L.e(TAG, error)
                    // "-1" is the local code for a null list or a missing success callback. It is
                    // distinct from the codes the SDK reports.
                    fail?.invoke("-1", "list is null")
                }
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                L.e(TAG, "getSubDevList fail: $errorCode, $errorMessage")
                fail?.invoke(errorCode, errorMessage)
            }
        })
    }

    /**
     * Determines if the given device is a binocular camera.
     */
    @JvmStatic
    fun isBinocular(devId: String?): Boolean {
        val mDeviceBean = getDeviceBean(devId)
        // Unknown devices are reported as not binocular.
        return mDeviceBean?.isBinocular() ?: false
    }

    /**
     * Determines if the given device is a subdevice.
     */
    @JvmStatic
    fun isSubDevice(mDeviceBean: DeviceBean?): Boolean {
        return CameraConstant.isSubDevice(mDeviceBean)
    }

    /**
     * Determines if the specified device ID (devId) corresponds to a subdevice.
     */
    @JvmStatic
    fun isSubDevice(devId: String?): Boolean {
        // A null ID returns false without a lookup. An empty string is still looked up.
        return devId?.let {
            val bean = ThingIPCSdk.getHomeProxy()?.dataInstance?.getDeviceBean(devId)
            isSubDevice(bean)
        } ?: false
    }

    /**
     * Determines if the specified device ID (devId) corresponds to an NVR subdevice.
     */
    @JvmStatic
    fun isNvrSubDevice(devId: String?): Boolean {
        val bean = ThingIPCSdk.getHomeProxy().dataInstance?.getDeviceBean(devId)
        return isNvrSubDevice(bean)
    }

    /**
     * Determines if the given device is an NVR subdevice.
     */
    @JvmStatic
    fun isNvrSubDevice(deviceBean: DeviceBean?): Boolean {
        return CameraConstant.isNvrDVRSubDevice(deviceBean)
    }

    /**
     * Determines if the specified device ID (devId) is an AP direct device.
     */
    @JvmStatic
    fun isApDirectDev(devId: String?): Boolean {
        val mdeviceBean: DeviceBean? = devId?.let {
            ThingIPCSdk.getHomeProxy()?.dataInstance?.getDeviceBean(devId)
        }

        // A missing bean or missing meta yields false, and so does an absent key.
        val isSupportDirectlyDevice = (mdeviceBean?.meta ?: return false)["isSupportDirectlyDevice"]

        return if (isSupportDirectlyDevice != null)
            isSupportDirectlyDevice as Boolean
        else
            false
    }

    @JvmStatic
    fun getSDKProviderByDeviceBean(deviceBean: DeviceBean?): Int {
        return CameraConstant.getSdkProvider(deviceBean)
    }

    /**
     * Retrieves the doorbell ring timeout in milliseconds for the specified device ID (devId).
     */
    @JvmStatic
    fun getDoorbellRingOutTimeMillis(devId: String): Int {
        // The data point is in seconds, so the default of 25 becomes 25000 ms.
        return getDoorbellRingOutTime(devId) * 1000
    }

    /**
     * Retrieves the doorbell ring timeout duration for the specified device ID (devId).
     */
    @JvmStatic
    fun getDoorbellRingOutTime(devId: String): Int {
        val value = DpStaticHelper.getCurrentValue<Int>(devId, "call_miss_timeout", Int::class.java)
        // 25 seconds is used when the call_miss_timeout data point has no current value.
        return value ?: 25
    }

    /**
     * Invokes the provided action for each device in the home page.
     */
    @JvmStatic
    fun foreachHomePageDevices(action: (DeviceBean) -> Unit) {
        // Without a registered family service, the action is never invoked.
        var service: Any? = MicroContext.findServiceByInterface<AbsFamilyService?>(AbsFamilyService::class.java.getName())
        if (service != null) {
            val familyService = service as AbsFamilyService?
            familyService!!.getThingHome()?.getHomeDetail(object : IThingHomeResultCallback {
                override fun onSuccess(bean: HomeBean?) {
                    // The action runs asynchronously, once per device, only after the home detail
                    // loads. On error it is not called at all.
                    bean?.deviceList?.forEach { action.invoke(it) }
                }

                override fun onError(errorCode: String?, errorMsg: String?) {
                    L.e(TAG, "getHomeDetail error: $errorMsg")
                }
            })
        }
    }

    /**
     * A callback interface for device bean retrieval results.
     */
    interface GetDeviceBeanCallback {
        fun success(bean: DeviceBean?)
        /**
         * The parameter order is (msg, code), the reverse of the SDK callbacks and of the fail
         * lambda in getSubDevList.
         */
        fun failed(msg: String?, code: String?)
    }
}
