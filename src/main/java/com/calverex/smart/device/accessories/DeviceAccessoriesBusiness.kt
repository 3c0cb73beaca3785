/*
 * Wraps two accessory endpoints as asynchronous Business calls: each builds an ApiParams with the
 * endpoint name and version, adds post fields, and hands it to a Business helper that answers
 * through the listener.
 */
package com.calverex.smart.device.accessories

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.device.accessories.bean.AccessoryBean

class DeviceAccessoriesBusiness : Business() {

    fun queryDeviceFittingList(deviceId: String, listener: Business.ResultListener<ArrayList<AccessoryBean?>?>) {
        val request = ApiParams("thing.m.device.fittings.list", "1.0")
        request.putPostData("devId", deviceId)
        asyncArrayList(request, AccessoryBean::class.java, listener)
    }

    fun deleteDeviceFitting(deviceId: String, mac: String, bizType: Int, listener: Business.ResultListener<Boolean?>) {
        val request = ApiParams("thing.m.device.fittings.single.delete", "1.0")
        request.putPostData("devId", deviceId)
        // The mac argument is sent under the field name key, not mac.
        request.putPostData("key", mac)
        request.putPostData("bizType", bizType)
        asyncRequestBoolean(request, listener)
    }

}
