package com.calverex.smart.scene.record.list

/** How a run in the log list is shown: succeeded, failed (also partly), or still running. */
enum class ExecuteStatus(val value: Int) {
    EXECUTE_SUCCESS_TYPE(0),
    EXECUTE_FAILURE_TYPE(1),
    EXECUTE_RUNNING_TYPE(2),
}
