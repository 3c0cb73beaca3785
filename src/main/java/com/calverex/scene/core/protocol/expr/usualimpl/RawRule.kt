package com.calverex.scene.core.protocol.expr.usualimpl

import com.calverex.scene.core.enumerate.ExprType
import com.calverex.scene.core.protocol.expr.Rule

/**
 * A raw or string dp has no comparable value: the condition fires on any report of it
 * (["$dp5", "report", true], used with CondType.SIMPLE_MATCH).
 */
class RawRule private constructor(key: String, type: ExprType) : Rule() {
    init {
        expr.add(type.key(key))
        expr.add("report")
        expr.add(true)
    }

    companion object {
        @JvmStatic
        fun newInstance(key: String, type: ExprType): RawRule = RawRule(key, type)
    }
}
