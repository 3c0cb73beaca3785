package com.calverex.smart.scene.execute.model

/** Whether the SDK took an action's command. */
enum class SDKStatus(val value: Int) {
    STATUS_SUCCESS(1),
    STATUS_FAILURE(0),
}
