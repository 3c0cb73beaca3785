/*
 * Merges several StructPropertyRule objects into one rule whose expr lists each property's expr in
 * the given order; an empty list gives an empty expr.
 */
package com.calverex.scene.core.protocol.expr.usualimpl

import com.calverex.scene.core.protocol.expr.Rule

/**
 * 结构体规则
 */
class StructRule private constructor(property: List<StructPropertyRule>) : Rule(){
    init {
        expr.clear()
        expr.addAll(property.map { it.expr })
    }

    companion object {
        fun newInstance(propertyList: List<StructPropertyRule>): StructRule {
            return StructRule(propertyList)
        }
    }
}
