package com.calverex.smart.activator.plug.mesosphere

import android.app.Activity
import com.calverex.smart.activator.plug.mesosphere.api.IThingDeviceActiveListener
import com.calverex.smart.activator.plug.mesosphere.impl.WifiOperateManager

/**
 * The activator bundle's entry for other bundles: starts the pairing flow and keeps the listeners
 * that hear what it did (ThingDeviceActivatorImpl holds them and the flow reports there).
 */
object ThingDeviceActivatorManager {

    fun startDeviceActiveAction(activity: Activity) {
        ThingDeviceActivatorImpl.startAction(activity)
    }

    fun addListener(listener: IThingDeviceActiveListener) {
        ThingDeviceActivatorImpl.addListener(listener)
    }

    fun removeListener(listener: IThingDeviceActiveListener) {
        ThingDeviceActivatorImpl.removeListener(listener)
    }

    /** Moves a paired device to another Wi-Fi network (the Wi-Fi input page asks for it). */
    fun getWifiOperateManager(): WifiOperateManager = WifiOperateManager()
}
