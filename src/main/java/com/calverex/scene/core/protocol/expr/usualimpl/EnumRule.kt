/*
 * Fills the rule's expression with a prefixed key, "==" and a string value.
 */
package com.calverex.scene.core.protocol.expr.usualimpl

import com.calverex.scene.core.enumerate.ExprType
import com.calverex.scene.core.protocol.expr.Rule

/**
 * Matches an enum value: ["$dp4", "==", "low"], ["$condition", "==", "sunny"].
 */
class EnumRule private constructor(key: String, value: String, type: ExprType) : Rule() {
    init {
        expr.add(type.key(key))
        expr.add("==")
        expr.add(value)
    }

    companion object {
        /**
         * Unlike BoolRule, type defaults to WEATHER: newInstance("condition", "sunny") gives
         * ["$condition", "==", "sunny"], and a dp needs DEVICE.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(key: String, value: String, type: ExprType = ExprType.WEATHER): EnumRule =
            EnumRule(key, value, type)
    }
}
