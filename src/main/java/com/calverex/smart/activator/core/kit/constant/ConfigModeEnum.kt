package com.calverex.smart.activator.core.kit.constant

/**
 * The pairing ways a product category offers (the cloud's `linkMode` numbers of a category's link
 * modes, and the `LINK_MODE` extra the pairing pages pass on).
 */
enum class ConfigModeEnum(val type: Int) {
    EZ(0),
    AP(1),
    ZIGSUB(2),
    QC(3),
    NB(4),
    GPRS(5),
    BT(6),
    WN(7),
    SUB433(8),
    QRCODE(9),
    QC_NO_WIFI(10),
    WA(11),
    ROUTER_BOARDBAND(12),
    BT_QRCODE(13),
    THING_4G_GW(14),
    MATTER(15),
    BLE_WIFI(16),
    MESH_GW(17),
    BT_H5(18),
    AP_H5(19);

    companion object {
        /** The mode with this number, null for a number no mode has. */
        @JvmStatic
        fun getFromType(type: Int): ConfigModeEnum? = values().firstOrNull { it.type == type }
    }
}
