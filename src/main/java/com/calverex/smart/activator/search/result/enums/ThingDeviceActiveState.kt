package com.calverex.smart.activator.search.result.enums

/** The steps one device goes through while it is paired, as the loading page shows them. */
enum class ThingDeviceActiveState {
    DEVICE_FIND,
    DEVICE_BIND,
    DEVICE_ACTIVE_SUCCESS,
    DEVICE_ACTIVE_ERROR,
    DEVICE_ACTIVE_LIMIT,
    DEVICE_ACTIVE_FINISH,
    MATTER_ACTIVATING,
    MATTER_COMMISSION,
    MATTER_NOCSIGNING
}
