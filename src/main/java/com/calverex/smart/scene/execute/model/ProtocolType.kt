package com.calverex.smart.scene.execute.model

/** The channel an action was sent over, as the execution report names it. */
enum class ProtocolType(val value: String) {
    PROTOCOL_MQTT("mqtt"),
    PROTOCOL_TCP("tcp"),
    PROTOCOL_ZIGBEE("zigbee"),
    PROTOCOL_MESH("mesh"),
    PROTOCOL_SIG_MESH("sigMesh"),
    PROTOCOL_BLE("ble"),
    PROTOCOL_BEACON("beacon"),
    PROTOCOL_UNKNOW("unknown"),
}
