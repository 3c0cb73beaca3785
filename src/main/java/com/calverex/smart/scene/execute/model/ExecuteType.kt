package com.calverex.smart.scene.execute.model

/** Where a manual scene was run, as the execution report names it. */
enum class ExecuteType(val value: String) {
    EXECUTE_LOCAL("local"),
    EXECUTE_CLOUD("cloud"),
}
