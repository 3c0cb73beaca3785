package com.calverex.scene.core.enumerate

/**
 * How a rule's conditions combine: any of them, or all.
 */
enum class MatchType(val type: Int) {
    ANY(1),
    ALL(2)
}
