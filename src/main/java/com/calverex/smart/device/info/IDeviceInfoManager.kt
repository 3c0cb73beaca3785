/*
 * Loads a device's DeviceInfoBean by device id, or by mesh id and device id for a mesh sub-device,
 * and its Matter details as a DeviceMatterInfoBean. onDestroy ends the manager's use.
 */
package com.calverex.smart.device.info

import com.calverex.smart.android.network.Business

interface IDeviceInfoManager {

    fun queryDeviceInfo(
        deviceId: String,
        listener: Business.ResultListener<DeviceInfoBean>
    )

    fun queryMeshSubDeviceInfo(
        meshId: String,
        deviceId: String,
        listener: Business.ResultListener<DeviceInfoBean>
    )

    fun queryDeviceMatterInfo(
        deviceId: String,
        listener: Business.ResultListener<DeviceMatterInfoBean>
    )

    fun onDestroy()
}
