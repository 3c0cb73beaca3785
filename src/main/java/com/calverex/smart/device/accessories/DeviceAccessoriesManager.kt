/*
 * Implements IDeviceAccessoriesManager by forwarding each call, including onDestroy, to the
 * DeviceAccessoriesBusiness held in business.
 */
package com.calverex.smart.device.accessories

import com.calverex.smart.android.network.Business
import com.calverex.smart.device.accessories.bean.AccessoryBean

class DeviceAccessoriesManager : IDeviceAccessoriesManager {

    /**
     * If this is set to null, every method here silently does nothing and the listener is never
     * called.
     */
    var business: DeviceAccessoriesBusiness? = DeviceAccessoriesBusiness()

    override fun queryDeviceFittingList(deviceId: String, listener: Business.ResultListener<ArrayList<AccessoryBean?>?>) {
        business?.queryDeviceFittingList(deviceId, listener)
    }

    override fun deleteDeviceFitting(deviceId: String, mac: String, bizType: Int, listener: Business.ResultListener<Boolean?>) {
        business?.deleteDeviceFitting(deviceId, mac, bizType, listener)
    }

    override fun onDestroy() {
        business?.onDestroy()
    }

}
