package com.calverex.smart.scene.model.device

/**
 * A packet of the BLE IoT channel between the app and a device: its action type, payload bytes,
 * sub command and the device's largest packet size.
 */
data class BleIotData(
    val actionType: Int,
    val data: List<Byte>,
    val subCmd: Int,
    val packetMaxSize: Int,
)
