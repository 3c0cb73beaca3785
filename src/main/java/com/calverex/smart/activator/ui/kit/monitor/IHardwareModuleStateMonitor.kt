package com.calverex.smart.activator.ui.kit.monitor

import com.calverex.smart.activator.ui.kit.listener.HardwareModuleStateListener

/**
 * Watches one phone module (location, Bluetooth, Wi-Fi) between [start] and [stop].
 */
interface IHardwareModuleStateMonitor {
    fun start()
    fun stop()
    fun setListener(listener: HardwareModuleStateListener)
}
