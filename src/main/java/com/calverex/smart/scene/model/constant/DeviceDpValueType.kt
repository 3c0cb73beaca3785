package com.calverex.smart.scene.model.constant

/**
 * How a value dp is shown (its schema's inputType): plain, percent (0-100, 1-100) or countdown.
 */
enum class DeviceDpValueType(val type: String) {
    DP_VALUE_TYPE_NORMAL(""),
    DP_VALUE_TYPE_PERCENT("percent"),
    DP_VALUE_TYPE_PERCENT_1("percent1"),
    DP_VALUE_TYPE_COUNTDOWN("countdown"),
    DP_VALUE_TYPE_COUNTDOWN_1("countdown1")
}
