/*
 * Lists a device's fittings as AccessoryBean entries, any of which may be null, and deletes one
 * fitting by mac and bizType. Results come back through Business listeners.
 */
package com.calverex.smart.device.accessories

import com.calverex.smart.android.network.Business
import com.calverex.smart.device.accessories.bean.AccessoryBean

interface IDeviceAccessoriesManager {

    fun queryDeviceFittingList(deviceId: String, listener: Business.ResultListener<ArrayList<AccessoryBean?>?>)

    fun deleteDeviceFitting(deviceId: String, mac: String, bizType: Int, listener: Business.ResultListener<Boolean?>)

    fun onDestroy()
}
