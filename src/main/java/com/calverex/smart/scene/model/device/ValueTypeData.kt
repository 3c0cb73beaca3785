/*
 * Holds a numeric condition value with its operators, unit, min, max, scale and step, plus a
 * displayValue that only the secondary constructor or a later assignment sets. equals and hashCode
 * are written by hand so that displayValue counts. The generated copy() still drops it.
 */
package com.calverex.smart.scene.model.device

import kotlin.Pair

/**
 * VALUE类型数据
 *
 * @property operators (name,isAll)
 */
data class ValueTypeData(
    var value: Int,
    val operators: List<Pair<String, Boolean>>,
    val unit: String,
    val min: Int,

    /**
     * 如果存在scale填充值，则展示的实际值为：实际的存储值 /（10 ^ scale）
     */
    val scale: Int,
    val max: Int,
    val step: Int,
) {
    var displayValue: String? = null

    constructor(
        value: Int,
        operators: List<Pair<String, Boolean>>,
        unit: String,
        min: Int,
        scale: Int,
        max: Int,
        step: Int,
        displayValue: String?,
    ) : this(value, operators, unit, min, scale, max, step) {
        // Runs after the primary constructor has set displayValue to null, so the given text is
        // the one kept.
        this.displayValue = displayValue
    }

    // displayValue takes part in equality as well
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ValueTypeData) return false
        if (value != other.value) return false
        if (operators != other.operators) return false
        if (unit != other.unit) return false
        if (min != other.min) return false
        if (scale != other.scale) return false
        if (max != other.max) return false
        if (step != other.step) return false
        if (displayValue != other.displayValue) return false
        return true
    }

    override fun hashCode(): Int {
        // Starts from value, which is a var. Changing it while the object is used as a hash key
        // changes its hash.
        var result = value
        result = result * 31 + operators.hashCode()
        result = result * 31 + unit.hashCode()
        result = result * 31 + min
        result = result * 31 + scale
        result = result * 31 + max
        result = result * 31 + step
        result = result * 31 + (displayValue?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ValueTypeData(value=$value, operators=$operators, unit='$unit', min=$min, scale=$scale, " +
            "max=$max, step=$step, displayValue=$displayValue)"
    }
}
