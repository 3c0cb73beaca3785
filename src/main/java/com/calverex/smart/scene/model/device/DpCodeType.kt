package com.calverex.smart.scene.model.device

/**
 * A device function of the action list: one dp (common) or a light's combined colour function.
 */
enum class DpCodeType(val type: Int) {
    FUNCTION_TYPE_COMMON(0),
    FUNCTION_TYPE_LIGHT(1)
}
