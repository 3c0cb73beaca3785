/*
 * Abstract service contract for Google Home devices. It reports whether they are supported, hands
 * out a GHAHomeClientPlugin, and adds or removes listeners for device state (all devices, or one
 * devId) and for changes to the device list. Each register method has a matching unregister that
 * takes the same listener.
 */
package com.calverex.smart.google.home.api

import com.calverex.smart.api.service.MicroService

abstract class AbsGoogleHomeDeviceService: MicroService() {

    abstract fun isSupportGHA(): Boolean

    abstract fun registerGHADeviceStateListener(ghaDeviceStateListener: GHADeviceStateListener)

    abstract fun unregisterGHADeviceStateListener(ghaDeviceStateListener: GHADeviceStateListener)

    abstract fun registerGHADeviceListChangeListener( devlist : DeviceListChangeListener)

    abstract fun unRegisterGHADeviceListChangeListener( devlist : DeviceListChangeListener)

    abstract fun obtainGHAHomeClient(): GHAHomeClientPlugin

    abstract fun registerGHADeviceStateListener(devId: String, ghaDeviceStateListener: GHADeviceStateListener)

    abstract fun unregisterGHADeviceStateListener(devId: String, ghaDeviceStateListener: GHADeviceStateListener)

}
