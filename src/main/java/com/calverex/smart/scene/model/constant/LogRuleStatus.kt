package com.calverex.smart.scene.model.constant

/** Whether the scene of a logged run still exists. */
enum class LogRuleStatus(val value: Int) {
    NORMAL(0),
    DELETED(1),
}
