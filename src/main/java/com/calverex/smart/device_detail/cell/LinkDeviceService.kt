package com.calverex.smart.device_detail.cell

import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.control.plug.api.IPluginControlService

/** The control bundle's service that the linkage cells ask (null when the app has none). */
fun linkDeviceService(): IPluginControlService? =
    MicroServiceManager.getInstance().findServiceByInterface(IPluginControlService::class.java.name)
