package com.calverex.smart.activator.core.kit.constant

/** The steps a Matter device's commissioning reports. */
enum class ActiveStateEnum {
    COMMISSION_STATE_NOCSIGNING,
    COMMISSION_STATE_COMMISSION,
    COMMISSION_STATE_ACTIVATING
}
