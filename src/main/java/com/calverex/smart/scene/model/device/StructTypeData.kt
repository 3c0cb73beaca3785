package com.calverex.smart.scene.model.device

import com.calverex.smart.scene.model.constant.DatapointType

/**
 * A struct dp condition: its properties, each matched by value or by option.
 */
data class StructTypeData(val properties: List<StructTypePropertyData>)

data class StructTypePropertyData(
    val basicData: StructTypePropertyBasicData,
    val valueData: StructTypePropertyValueData? = null,
    val optionsData: StructTypePropertyOptionsData? = null,
    val configuring: Boolean = false,
)

data class StructTypePropertyBasicData(
    val propertyKey: String,
    val propertyOption: String,
    val type: DatapointType,
    /** The property's id in the dp's schema (properties are listed by it). */
    val id: Int = 0,
)

/** A value property of a struct dp: the compared value (none until set), operators, unit and range. */
data class StructTypePropertyValueData(
    var value: Int?,
    val operators: List<Pair<String, Boolean>>,
    val unit: String,
    val min: Int,
    val max: Int,
    val step: Int,
    val scale: Int,
)

data class StructTypePropertyOptionsData(val propertyValues: List<StructTypeValueData>?)

data class StructTypeValueData(
    val propertyValueKey: String,
    val propertyValueOption: String,
    val checked: Boolean,
)
