package com.calverex.smart.scene.model.constant

/**
 * A scene's health as the cloud reports it: normal, invalid (a device of it was removed from the
 * home, or it is offline).
 */
enum class SceneStatusType(val type: String) {
    SCENE_STATE_NORMAL("1"),
    SCENE_STATE_INVALID("2"),
    SCENE_STATE_HAS_REMOVED("3"),
    SCENE_STATE_HAS_OFFLINE("4");

    companion object {
        @JvmStatic
        fun getByValue(type: String?): SceneStatusType? = values().firstOrNull { it.type == type }
    }
}
