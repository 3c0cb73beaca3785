/*
 * Fills the rule's expression with a prefixed key, "==" and a boolean.
 */
package com.calverex.scene.core.protocol.expr.usualimpl

import com.calverex.scene.core.enumerate.ExprType
import com.calverex.scene.core.protocol.expr.Rule

/**
 * Matches a boolean: ["$dp1", "==", true].
 */
class BoolRule private constructor(key: String, value: Boolean, type: ExprType) : Rule() {
    init {
        expr.add(type.key(key))
        expr.add("==")
        expr.add(value)
    }

    companion object {
        /**
         * type defaults to DEVICE, so newInstance("1", true) gives ["$dp1", "==", true].
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(key: String, value: Boolean, type: ExprType = ExprType.DEVICE): BoolRule =
            BoolRule(key, value, type)
    }
}
