package com.calverex.scene.core.enumerate

/**
 * How a condition matches: by its expression, or (raw/string dps) by any report of the entity.
 */
enum class CondType(val type: Int) {
    EXPR_MATCH(1),
    SIMPLE_MATCH(2)
}
