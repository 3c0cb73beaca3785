/*
 * Fills the expression with a struct property key, an operator and a value.
 */
package com.calverex.scene.core.protocol.expr.usualimpl

import com.calverex.scene.core.protocol.expr.Rule

/**
 * One property of a struct dp: ["$level", ">", 3].
 */
class StructPropertyRule private constructor(propertyKey: String, operator: String, value: Any) : Rule() {
    init {
        // The key gets only "$" and no ExprType prefix, so "level" becomes "$level". The operator
        // and value are stored unchecked.
        expr.add("\$$propertyKey")
        expr.add(operator)
        expr.add(value)
    }

    companion object {
        @JvmStatic
        fun newInstance(propertyKey: String, operator: String, value: Any): StructPropertyRule =
            StructPropertyRule(propertyKey, operator, value)
    }
}
