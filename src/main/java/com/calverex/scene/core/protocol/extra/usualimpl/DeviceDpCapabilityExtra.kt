/*
 * Stores one data point's display value in the extra map under a key taken from the capability, so
 * each instance holds a single capability entry.
 */
package com.calverex.scene.core.protocol.extra.usualimpl

import com.calverex.scene.core.protocol.extra.ExtraInfo

/**
 * capabiltiy
 */
class DeviceDpCapabilityExtra(capability: String?, dpId: String, displayValue: String) : ExtraInfo() {
    init {
        val key = when (capability) {
            TEMP -> {
                KELVIN
            }
            null -> {
                ""
            }
            else -> {
                capability
            }
        }
        // For example, capability "temp", dpId "3" and displayValue "2700" give extra["kelvin"] =
        // {"3": "2700"}, and a null capability uses a blank key.
        extra[key] = mapOf(dpId to displayValue)
    }

    private companion object {
        private const val TEMP = "temp"
        private const val KELVIN = "kelvin"
    }
}
