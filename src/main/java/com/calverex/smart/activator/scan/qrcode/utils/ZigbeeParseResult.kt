package com.calverex.smart.activator.scan.qrcode.utils

/**
 * A Zigbee sub-device's code: its MAC, install code and product id.
 */
data class ZigbeeParseResult(val mac: String, val installCode: String, val pid: String)
