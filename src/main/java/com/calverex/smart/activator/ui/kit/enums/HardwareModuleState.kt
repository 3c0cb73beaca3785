package com.calverex.smart.activator.ui.kit.enums

/**
 * State of a phone module the pairing pages need. [moduleType]: 100 location, 101 Bluetooth,
 * 102 Wi-Fi.
 */
sealed class HardwareModuleState {

    @set:JvmName("changeModuleType")
    var moduleType: Int = 0

    fun setModuleType(type: Int) {
        moduleType = type
    }

    /** The module is switched off. */
    object Closed : HardwareModuleState() {
        override fun toString(): String = "Closed(moduleType=$moduleType)"
    }

    /** The module is on and usable; [degree] > 0: Wi-Fi with a password cached for its network. */
    class Available(val degree: Int = 0) : HardwareModuleState() {
        override fun toString(): String = "Available(moduleType=$moduleType, degree=$degree)"
    }

    /** The module is on but not usable: 10 Wi-Fi not connected, 11 permission missing. */
    class Unavailable(val errorCode: Int) : HardwareModuleState() {
        override fun toString(): String = "Unavailable(moduleType=$moduleType, errorCode=$errorCode)"
    }
}
