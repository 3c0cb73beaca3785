/*
 * Sends asynchronous requests that need a session: one for device details, one for mesh sub-device
 * details and one for Matter authorization data of a device. Each request is built as ApiParams
 * from an API name and a version, and the parsed bean is passed to the caller's ResultListener.
 */
package com.calverex.smart.device.info

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business

class DeviceInfoBusiness : Business() {

    /**
     * These endpoint names are paired with fixed versions in the methods below: 4.1, 2.1 and 2.0
     * in that order.
     */
    private val deviceInfoApi = "thing.m.device.get"
    private val subDeviceInfoApi = "thing.m.device.sub.get"
    private val deviceMatterInfoAPI = "m.life.app.matter.device.auth"

    fun queryDeviceInfo(
        devId: String,
        listener: Business.ResultListener<DeviceInfoBean>
    ) {
        asyncRequest(
            ApiParams(deviceInfoApi, "4.1").apply {
                sessionRequire = true
                putPostData("devId", devId)
            },
            DeviceInfoBean::class.java,
            listener
        )
    }

    /**
     * Posts both the mesh id and the device id, and parses the response into the same
     * DeviceInfoBean type that queryDeviceInfo uses.
     */
    fun queryMeshSubDeviceInfo(
        meshId: String,
        devId: String,
        listener: Business.ResultListener<DeviceInfoBean>
    ) {
        asyncRequest(
            ApiParams(subDeviceInfoApi, "2.1").apply {
                sessionRequire = true
                putPostData("meshId", meshId)
                putPostData("devId", devId)
            },
            DeviceInfoBean::class.java,
            listener
        )
    }

    fun queryDeviceMatterInfo(
        deviceId: String,
        listener: Business.ResultListener<DeviceMatterInfoBean>
    ) {
        asyncRequest(
            ApiParams(deviceMatterInfoAPI, "2.0").apply {
                sessionRequire = true
                // The argument is named deviceId here but is still sent under the key devId, as in
                // the other two queries.
                putPostData("devId", deviceId)
            },
            DeviceMatterInfoBean::class.java,
            listener
        )
    }
}
