package com.calverex.smart.activator.core.kit.constant

/** What a device scan looks for. */
enum class ThingActivatorScanType {
    BLUETOOTH, EZ, MATTER, SUB, LOCAL_GATEWAY, FREE_PWD, GW_ROUTER
}
