package com.calverex.smart.activator.core.kit.constant

/** How one device is activated (the transport the active manager runs for it). */
enum class ThingDeviceActiveModeEnum {
    EZ, AP, QR, QC, QC_NO_WIFI, NB, GPRS, WN, THING_4G_GW, ROUTER_BROADBAND, DIRECT_CONNECTION, THING_LINK,
    FREE_PASS, LIGHTNING, VIRTUAL, BT_QRCODE, ACTIVATING,
    SINGLE_BLE, BLUETOOTH_NORMAL, BEACON, MULT_MODE, MULT_BLE, BLE_WIFI, BLE_WIFI_BLE_FIRST, BLE_WIFI_BATCH,
    BLE_WIRED, BLE_CAT1, MESH_SUB, SIGMESH_SUB, MESH_GW, SUB, ZIGBEE_SUB, MATTER, MATTER_DISCOVERY
}
