package com.calverex.smart.scene.model.constant

/**
 * A scene's health as the cloud reports it: normal, invalid (a device of it was removed from the
 * home, or it is offline).
 */
enum class SceneStatusType(val type: Int) {
    SCENE_STATE_NORMAL(0),
    SCENE_STATE_INVALID(1),
    SCENE_STATE_HAS_REMOVED(2),
    SCENE_STATE_HAS_OFFLINE(3);

    companion object {
        @JvmStatic
        fun getByValue(type: Int?): SceneStatusType? = values().firstOrNull { it.type == type }
    }
}
