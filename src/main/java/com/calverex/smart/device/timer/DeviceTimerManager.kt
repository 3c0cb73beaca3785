/*
 * Implements IDeviceTimerManager by forwarding each call unchanged to the DeviceTimerBusiness held
 * in business, so results reach the caller through the listeners passed along.
 */
package com.calverex.smart.device.timer

import com.calverex.smart.android.network.Business
import com.calverex.smart.device.timer.bean.BleTimerUTCBean
import com.calverex.smart.home.sdk.constant.TimerTypeEnum

class DeviceTimerManager: IDeviceTimerManager {
    /**
     * This is a public var; when it is set to null, every method here, onDestroy included, returns
     * without sending a request or calling its listener.
     */
    var business: DeviceTimerBusiness? = DeviceTimerBusiness()
    override fun isSupportTimerNotice(bizId: String, timerTypeEnum: TimerTypeEnum,
                                      listener: Business.ResultListener<Boolean>) {
        business?.isSupportTimerNotice(bizId, timerTypeEnum, listener)
    }

    override fun updateDeviceTimeZone(deviceId: String, timezoneId: String) {
        business?.updateDeviceTimeZone(deviceId, timezoneId)
    }

    override fun getUTCTimerList(deviceId: String, timerIds: String,
                                 listener: Business.ResultListener<BleTimerUTCBean>) {
        business?.getUTCTimerList(deviceId, timerIds, listener)
    }

    override fun onDestroy() {
        business?.onDestroy()
    }
}
