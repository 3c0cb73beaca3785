package com.calverex.smart.scene.business.util

/** A room of the current home, as the device choose page lists them. */
data class RoomData(
    val roomId: Long,
    val roomName: String?,
)
