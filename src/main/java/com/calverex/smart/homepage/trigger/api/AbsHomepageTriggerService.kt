package com.calverex.smart.homepage.trigger.api

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.homepage.trigger.api.listener.DevicesListener

/** The home page's triggers: other bundles listen for the current home's devices being ready. */
abstract class AbsHomepageTriggerService : MicroService() {
    abstract fun registerDevicesListener(listener: DevicesListener)

    abstract fun unregisterDevicesListener(listener: DevicesListener)
}
