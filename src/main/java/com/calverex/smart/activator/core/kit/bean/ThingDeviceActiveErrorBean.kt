package com.calverex.smart.activator.core.kit.bean

import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum

/** Why an activation failed. */
data class ThingDeviceActiveErrorBean(
    var errCode: String? = null,
    var errMsg: String? = null,
    var uuid: String? = null,
    var name: String? = null,
    var devId: String? = null,
    var mode: ThingDeviceActiveModeEnum? = null
) : java.io.Serializable
