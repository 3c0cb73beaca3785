package com.calverex.smart.scene.execute.model

/** What running a manual scene came to: not run (all its devices removed or offline), sent, or failed. */
enum class ExecuteStatus {
    EXECUTE_CAN_DO,
    EXECUTE_ALL_REMOVE,
    EXECUTE_ALL_OFFLINE,
    EXECUTE_PUSH_COMPLETE,
    EXECUTE_EXCEPTION,
}
