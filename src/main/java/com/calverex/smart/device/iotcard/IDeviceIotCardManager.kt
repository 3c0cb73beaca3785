/*
 * Syncs a device's IoT card real-name state and queries the card's info by ICCID and device id,
 * and the device's real-name authentication data; every result arrives through a
 * Business.ResultListener instead of a return value.
 */
package com.calverex.smart.device.iotcard

import com.calverex.smart.android.network.Business
import com.calverex.smart.device.iotcard.bean.IotCardInfoBean
import com.calverex.smart.device.iotcard.bean.RealNameAuthBean

interface IDeviceIotCardManager {

    fun syncRealNameState(
        iccid: String,
        deviceId: String,
        userSource: Int,
        listener: Business.ResultListener<Boolean>
    )

    fun queryIotCardInfo(
        iccid: String,
        deviceId: String,
        listener: Business.ResultListener<IotCardInfoBean>
    )

    fun queryRealNameAuthData(
        deviceId: String,
        listener: Business.ResultListener<RealNameAuthBean>
    )

    fun onDestroy()
}
