package com.calverex.smart.scene.edit.plug.api.device.bean

/** One room page of the device chooser, as a device choose container sees it: the room and its devices. */
data class SceneDeviceChoosePageData(
    val sceneRoomData: SceneRoomData,
    val sceneDeviceData: List<SceneDeviceData?>?,
)

/** A room of the device chooser. */
data class SceneRoomData(val spaceId: Long, val title: String?)

/** A device (or group, [isGroup]) offered in a room. */
data class SceneDeviceData(val identifier: String, val isGroup: Boolean)
