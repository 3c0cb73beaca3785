package com.calverex.smart.scene.list.plug.api.home.bean

/** Opens the scenes of one device or group. */
data class DeviceScenesRouter(val deviceId: String?, val groupId: String?)
