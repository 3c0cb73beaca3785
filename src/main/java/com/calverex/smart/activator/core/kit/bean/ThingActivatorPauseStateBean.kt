package com.calverex.smart.activator.core.kit.bean

/**
 * An activation that waits on the user: the device (uuid), the stage it stopped at (2: joining the
 * router) and why (at stage 2, 3: a wrong password that may be typed again; other numbers are the
 * error codes of `ThingDeviceActiveErrorCode`).
 */
data class ThingActivatorPauseStateBean(
    var uuid: String? = null,
    var configStage: Int = 0,
    var status: Int = 0
) : java.io.Serializable
