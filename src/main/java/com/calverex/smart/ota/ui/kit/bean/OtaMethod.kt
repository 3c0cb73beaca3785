package com.calverex.smart.ota.ui.kit.bean

/**
 * How a device receives its firmware: over Wi-Fi (the cloud), a Bluetooth mesh, a single Bluetooth
 * connection, as a beacon, through a dynamic (galaxy link) gateway, or directly over the device's hotspot.
 */
sealed class OtaMethod

object WifiMethod : OtaMethod()

object MeshMethod : OtaMethod()

object SingleBleMethod : OtaMethod()

object BeaconMethod : OtaMethod()

object GalaxyLinkMethod : OtaMethod()

object DirectConnectionMethod : OtaMethod()
