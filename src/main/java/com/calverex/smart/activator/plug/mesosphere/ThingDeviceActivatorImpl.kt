/*
 * Starts the device-configuration page through the URL router and relays activation events
 * (devices added, room data refreshed, device panel opened) to every registered listener. The
 * singleton keeps a single listener list shared by all callers. Each dispatch method calls the
 * listeners synchronously, in the order they were added. Listeners must be registered with
 * addListener before an event is raised, or the event reaches no one.
 */
package com.calverex.smart.activator.plug.mesosphere

import android.app.Activity
import android.os.Bundle
import com.calverex.smart.activator.plug.mesosphere.api.IThingDeviceActiveListener
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.homepage.exposure.api.AbsPageCountService

object ThingDeviceActivatorImpl {

    /**
     * The add order sets the callback order. addListener does not check for duplicates, so a
     * listener added twice is notified twice.
     */
    private var listenerList:MutableList<IThingDeviceActiveListener> = arrayListOf()

    /**
     * The service is looked up once, when the object is first initialized. It can be null, and
     * then startAction skips the page-count event but still routes.
     */
    private val absCountService = MicroServiceManager.getInstance().findServiceByInterface<AbsPageCountService>(AbsPageCountService::class.java.name)

    fun startAction(activity: Activity, bundle: Bundle? = null) {
        // The click timestamp and the page-count start event are recorded before routing, so they
        // mark the moment the click happened rather than when the page opened.
        L.d("activator_page_count", "active_page_start_click = ${System.currentTimeMillis()}")
        absCountService?.processStart("active_page_start_click")
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "config_device", bundle))
    }

    fun activeDeviceSuccess(devIds: List<String>? ) {
        if(listenerList.isEmpty()) {
            return
        }
        L.i("thingActivator_","activeDeviceSuccess listener size = ${listenerList.size}")
        listenerList.forEach { e -> e.onDevicesAdd(devIds) }
    }

    fun refreshRoomData() {
        if(listenerList.isEmpty()) {
            return
        }
        listenerList.forEach { e -> e.onRoomDataUpdate() }
    }

    fun openDevicePanel(devId: String) {
        if(listenerList.isEmpty()) {
            return
        }
        listenerList.forEach { e -> e.onOpenDevicePanel(devId) }
    }

    fun addListener(callBack: IThingDeviceActiveListener) {
        // Swapping an empty list for a new empty one leaves the contents unchanged, so the
        // callback is always appended.
        if(listenerList.isEmpty()) {
            listenerList = arrayListOf()
        }
        listenerList.add(callBack)
    }

    fun removeListener(callBack: IThingDeviceActiveListener) {
        if(listenerList.isEmpty()) {
            return
        }
        // remove deletes only the first matching entry, so a duplicated listener stays registered
        // once.
        listenerList.remove(callBack)
    }
}
