package com.calverex.smart.personal.core.config

/**
 * Whether binding a third-party account is offered: open, closed, or closed after having been open.
 */
enum class ThirdBindSwitch {
    OPEN,
    CLOSE,
    CLOSE_AGAIN
}
