package com.calverex.smart.activator.activation.ui.data.bean

/** Whether a device of the batch list is chosen (NONE: no choice shown, while the batch runs). */
enum class CheckEnum {
    NONE, CHECK, UNCHECKED
}
