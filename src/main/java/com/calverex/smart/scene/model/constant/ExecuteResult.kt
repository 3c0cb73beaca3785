package com.calverex.smart.scene.model.constant

/** How a logged scene run went, as the cloud reports it. */
enum class ExecuteResult(val value: Int) {
    EXECUTE_RESULT_SUCCESS(1),
    EXECUTE_RESULT_PART_SUCCESS(2),
    EXECUTE_RESULT_FAILURE(3),
}
