package com.calverex.smart.timer.ui.enums

/** Whether the time pickers show 24 hours, or 12 hours with AM/PM. */
enum class TIME_MODE {
    MODE_12, MODE_24
}
