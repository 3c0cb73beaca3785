/*
 * Callbacks for a device's connection state and for single property updates, given as dpCode and
 * dpVal strings.
 */
package com.calverex.smart.google.home.api

interface GHADeviceStateListener {
    /**
     * GHA设备连接状态变化
     */
    fun onConnectStateChange(devId: String, isConnected: Boolean)


    /**
     * GHA设备属性状态变化
     */
    fun onDeviceTraitInfoChange(devId: String, dpCode : String, dpVal : String)
}
