package com.calverex.smart.scene.model.constant

/**
 * Where a rule runs: in the cloud, on a gateway (local) or in the LAN.
 */
enum class LinkageType(val value: Int) {
    CLOUD(0),
    LOCAL(1),
    LAN(2)
}
