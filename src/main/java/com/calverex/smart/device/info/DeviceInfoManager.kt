/*
 * Implements IDeviceInfoManager by forwarding each query, and onDestroy, to one DeviceInfoBusiness
 * created along with the manager.
 */
package com.calverex.smart.device.info

import com.calverex.smart.android.network.Business

class DeviceInfoManager : IDeviceInfoManager {

    /**
     * This field is public and nullable, so callers can replace it or clear it. While it is null,
     * every method here does nothing and the listener is never called.
     */
    var deviceInfoBusiness: DeviceInfoBusiness? = DeviceInfoBusiness()

    override fun queryDeviceInfo(
        deviceId: String,
        listener: Business.ResultListener<DeviceInfoBean>
    ) {
        deviceInfoBusiness?.queryDeviceInfo(deviceId, listener)
    }

    override fun queryMeshSubDeviceInfo(
        meshId: String,
        deviceId: String,
        listener: Business.ResultListener<DeviceInfoBean>
    ) {
        deviceInfoBusiness?.queryMeshSubDeviceInfo(meshId, deviceId, listener)
    }

    override fun queryDeviceMatterInfo(
        deviceId: String,
        listener: Business.ResultListener<DeviceMatterInfoBean>
    ) {
        deviceInfoBusiness?.queryDeviceMatterInfo(deviceId, listener)
    }

    override fun onDestroy() {
        deviceInfoBusiness?.onDestroy()
    }
}
