/*
 * Connects scene code to a lazily loaded BLE manager for IoT transparent data. Incoming packets
 * are turned into BleIotData and passed to one callback. Outgoing BleIotData is turned into a
 * DevIotDataBean and published. The single listener and its callback live in file-level state that
 * register and unregister share, so register has to run before data arrives, and unregister clears
 * both. When the manager loads as null, no listener reaches it and nothing is published.
 */
package com.calverex.smart.scene.repository.util

import com.calverex.smart.android.ble.IThingBleManager
import com.calverex.smart.android.ble.api.DevIotDataBean
import com.calverex.smart.android.ble.api.OnBleIoTChannelListener
import com.calverex.smart.android.ble.api.OnBleSendChannelListener
import com.calverex.smart.scene.model.device.BleIotData

/**
 * The manager is loaded on first access only. A null result is cached too, so every later call
 * keeps getting null.
 */
private val thingBleManagerDelegate = lazy {
    loadThingBleManager()
}

private val thingBleManager: IThingBleManager?
    get() = thingBleManagerDelegate.value

private var onBleIoTChannelListener: OnBleIoTChannelListener? = null

private var customBleLister: ((String, BleIotData) -> Unit)? = null

object BleUtil {


    /**
     * To register the listener of BLE, it will be called when receives the BLE data from other devices
     */
    fun registerBleIotListener(callback: (String, BleIotData) -> Unit) {
        // When a listener already exists, a second call keeps the first callback and only
        // registers the same listener with the manager again.
        if (onBleIoTChannelListener == null) {
            customBleLister = callback
            onBleIoTChannelListener =
                OnBleIoTChannelListener { deviceId, requestParams ->
                    customBleLister?.invoke(
                        deviceId,
                        BleIotData(
                            requestParams.type,
                            requestParams.data.toList(),
                            requestParams.subCmd,
                            requestParams.packetMaxSize
                        )
                    )
                }
        }
        onBleIoTChannelListener?.let { thingBleManager?.registerBleIotListener(it) }
    }

    fun unregisterBleIotListener(callback: ((String, BleIotData) -> Unit)? = null) {
        // Does nothing when no listener exists. Otherwise the manager is told first, then both
        // fields are cleared so the next register builds a fresh listener around the new callback.
        onBleIoTChannelListener?.let {
            thingBleManager?.unregisterBleIotListener(it)
            onBleIoTChannelListener = null
            customBleLister = null
        }
    }

    /**
     * Publish the data to the specific BLE device
     * @param deviceId
     * @param iotData
     */
    fun publishIoTData(deviceId: String, iotData: BleIotData) {
        thingBleManager?.publishIoTTransparentData(
            deviceId,
            DevIotDataBean().apply {
                this.type = iotData.actionType
                // BleIotData holds the payload as a list, so it is converted back to bytes here,
                // the reverse of the toList in the incoming listener.
                this.data = iotData.data.toByteArray()
                this.subCmd = iotData.subCmd
                this.packetMaxSize = iotData.packetMaxSize
            },
            object : OnBleSendChannelListener {
                override fun onSuccess() {}
                override fun onFailure(code: Int, msg: String?) {}
            }
        )
    }
}
