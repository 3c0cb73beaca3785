package com.calverex.smart.scene.execute.model

/** What an action's command was sent to, as the execution report names it. */
enum class TargetType(val value: String) {
    TARGET_DEVICE("device"),
    TARGET_GROUP("group"),
    TARGET_GATEWAY("gateway"),
    TARGET_INFRARE("infrared"),
    TARGET_CLOUD_SCENE("scene"),
}
