package com.calverex.smart.activator.core.kit.bean

/** Why a scan, or a device it found, can't go on. */
data class ThingActivatorScanFailureBean(
    var errorCode: String? = null,
    var errorMsg: String? = null
) : java.io.Serializable
