package com.calverex.smart.device.list.api.service

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.device.list.api.data.IDeviceDataApi
import com.calverex.smart.device.list.api.data.OnDeviceDataReadyCallback

/** The device list bundle's data service (the home's devices as the device list shows them). */
abstract class AbsDeviceDataService : MicroService() {
    abstract val dataApi: IDeviceDataApi?

    /** callback is told each time the home's devices and groups are loaded. */
    abstract fun addDeviceDataListener(callback: OnDeviceDataReadyCallback)

    abstract fun removeDeviceDataListener(callback: OnDeviceDataReadyCallback)
}
