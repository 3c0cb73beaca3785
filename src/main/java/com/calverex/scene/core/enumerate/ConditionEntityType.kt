package com.calverex.scene.core.enumerate

/**
 * Condition entity types that are picked by name.
 */
enum class ConditionEntityType(val type: Int) {
    LOCK_MEMBER_GO_HOME(11)
}
