package com.calverex.smart.scene.model.constant

/**
 * A rule's genre: a manual scene (tap to run) or an automation (runs on its conditions).
 */
enum class SceneType(val type: Int) {
    SCENE_TYPE_MANUAL(1),
    SCENE_TYPE_AUTOMATION(2);

    companion object {
        @JvmStatic
        fun getByValue(type: Int?): SceneType? = values().firstOrNull { it.type == type }
    }
}
