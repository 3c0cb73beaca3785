package com.calverex.smart.personal.center.plug.api

import android.content.Context

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.personal.center.plug.api.listener.ITabChangeListener

/**
 * The personal centre's service: cells listen to the me tab being entered and left, and other
 * bundles open the personal centre.
 */
abstract class IPlugPersonalCenterService : MicroService() {

    abstract fun registerTabChangeListener(listener: ITabChangeListener?)

    abstract fun unregisterTabChangeListener(listener: ITabChangeListener?)

    abstract fun gotoPersonalCenter(context: Context)
}
