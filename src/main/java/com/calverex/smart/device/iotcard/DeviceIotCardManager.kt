/*
 * Implements IDeviceIotCardManager by passing each call to a DeviceIotCardBusiness created
 * together with the manager. Because business is a public nullable var, setting it to null turns
 * every call into a no-op, including onDestroy, and listeners then never get a callback.
 */
package com.calverex.smart.device.iotcard

import com.calverex.smart.android.network.Business
import com.calverex.smart.device.iotcard.bean.IotCardInfoBean
import com.calverex.smart.device.iotcard.bean.RealNameAuthBean

class DeviceIotCardManager : IDeviceIotCardManager {

    var business: DeviceIotCardBusiness? = DeviceIotCardBusiness()

    override fun syncRealNameState(
        iccid: String,
        deviceId: String,
        userSource: Int,
        listener: Business.ResultListener<Boolean>
    ) {
        business?.syncRealNameState(iccid, deviceId, userSource, listener)
    }

    override fun queryIotCardInfo(
        iccid: String,
        deviceId: String,
        listener: Business.ResultListener<IotCardInfoBean>
    ) {
        business?.queryIotCardInfo(iccid, deviceId, listener)
    }

    override fun queryRealNameAuthData(
        deviceId: String,
        listener: Business.ResultListener<RealNameAuthBean>
    ) {
        business?.queryRealNameAuthData(deviceId, listener)
    }

    /**
     * Passes teardown on to the business object; later calls still reach that same instance unless
     * business is cleared.
     */
    override fun onDestroy() {
        business?.onDestroy()
    }
}
