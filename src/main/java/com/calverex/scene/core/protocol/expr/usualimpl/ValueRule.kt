/*
 * Fills the expression with a prefixed key, an operator and an integer.
 */
package com.calverex.scene.core.protocol.expr.usualimpl

import com.calverex.scene.core.enumerate.ExprType
import com.calverex.scene.core.protocol.expr.Rule

/**
 * Compares a value: ["$dp2", ">", 30] for a device dp, ["$temp", "<", 10] for weather.
 */
class ValueRule private constructor(key: String, operator: String, value: Int, type: ExprType) : Rule() {
    init {
        expr.add(type.key(key))
        expr.add(operator)
        expr.add(value)
    }

    companion object {
        /**
         * type defaults to WEATHER: ("temp", "<", 10) gives ["$temp", "<", 10], while ("2", ">",
         * 30, DEVICE) gives ["$dp2", ">", 30].
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(key: String, operator: String, value: Int, type: ExprType = ExprType.WEATHER): ValueRule =
            ValueRule(key, operator, value, type)
    }
}
