package com.calverex.smart.activator.core.kit.bean

/** A device the cloud refuses to activate here (e.g. bound to another account). */
data class ThingDeviceActiveLimitBean(
    var id: String? = null,
    var uuid: String = "",
    var name: String? = null,
    var iconUrl: String? = null,
    var errorCode: String? = null,
    var errorMsg: String? = null
) : java.io.Serializable
