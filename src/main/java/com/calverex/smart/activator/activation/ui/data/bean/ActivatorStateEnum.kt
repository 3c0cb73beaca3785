package com.calverex.smart.activator.activation.ui.data.bean

/** Where a device's move onto the cloud stands. */
enum class ActivatorStateEnum {
    NONE, LOADING, COMPLETE, FAIL
}
