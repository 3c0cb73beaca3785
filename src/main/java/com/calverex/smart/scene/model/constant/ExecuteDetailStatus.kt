package com.calverex.smart.scene.model.constant

/**
 * The state of one action in an execution log.
 */
enum class ExecuteDetailStatus(val value: Int) {
    EXECUTE_STATUS_DEFAULT(0),
    EXECUTE_STATUS_WAITING(1),
    EXECUTE_STATUS_SUCCESS(2),
    EXECUTE_STATUS_FAILURE(3);

    companion object {
        @JvmStatic
        fun getByValue(value: Int?): ExecuteDetailStatus? = values().firstOrNull { it.value == value }
    }
}
