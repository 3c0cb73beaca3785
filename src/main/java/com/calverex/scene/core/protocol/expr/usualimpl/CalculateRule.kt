/*
 * Builds an expression whose left side holds the inner "$dp<type> == value" test, "condCalculate"
 * and "$calObj", and which is compared with "==" against true.
 */
package com.calverex.scene.core.protocol.expr.usualimpl

import com.calverex.scene.core.protocol.expr.Rule

/**
 * 条件计算规则
 */
class CalculateRule private constructor(type: String, chooseValue: Any) : Rule() {
    init {
        expr.clear()
        val exprDescription = mutableListOf<Any?>()
        // For type "5" and value 1, this is ["$dp5", "==", 1].
        val innerDpExpr = listOf("\$dp$type", "==", chooseValue)

        exprDescription.add(innerDpExpr)
        exprDescription.add("condCalculate")
        exprDescription.add("\$calObj")

        expr.add(exprDescription)
        expr.add("==")
        expr.add(true)
    }

    companion object {
        fun newInstance(key: String, chooseValue: Any): CalculateRule {
            return CalculateRule(key, chooseValue)
        }
    }
}
