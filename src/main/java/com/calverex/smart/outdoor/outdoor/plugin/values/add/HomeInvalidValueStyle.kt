package com.calverex.smart.outdoor.outdoor.plugin.values.add

/**
 * Which value-added service the outdoor home page shows as lapsed: both, the SIM card, the cloud
 * storage, or none.
 */
enum class HomeInvalidValueStyle {
    ALL, SIM_CARD, CLOUD_STORE, NONE
}
