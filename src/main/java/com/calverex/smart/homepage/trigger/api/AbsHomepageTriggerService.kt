package com.calverex.smart.homepage.trigger.api

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.homepage.trigger.api.listener.DevicesListener
import com.calverex.smart.homepage.trigger.api.listener.ILifecycleListener
import com.calverex.smart.homepage.trigger.api.listener.ITabChangedListener

/** The home page's triggers: other bundles listen for the current home's devices being ready. */
abstract class AbsHomepageTriggerService : MicroService() {
    abstract fun registerDevicesListener(listener: DevicesListener)

    abstract fun unregisterDevicesListener(listener: DevicesListener)

    /** listener hears the home page's tabs being entered and left. */
    abstract fun registerTabChangedListener(listener: ITabChangedListener)

    abstract fun unregisterTabChangedListener(listener: ITabChangedListener)

    /** listener hears the home page's activity and fragments' lifecycle. */
    abstract fun registerLifecycleListener(listener: ILifecycleListener)

    abstract fun unregisterLifecycleListener(listener: ILifecycleListener)
}
