package com.calverex.smart.scene.model.device

import com.calverex.smart.scene.model.constant.DatapointType

/**
 * A struct dp condition: its properties, each matched by value or by option.
 */
data class StructTypeData(val properties: List<StructTypePropertyData>)

data class StructTypePropertyData(
    val basicData: StructTypePropertyBasicData,
    val valueData: ValueTypeData? = null,
    val optionsData: StructTypePropertyOptionsData? = null,
    val configuring: Boolean = false,
)

data class StructTypePropertyBasicData(
    val propertyKey: String,
    val propertyOption: String,
    val type: DatapointType,
)

data class StructTypePropertyOptionsData(val propertyValues: List<StructTypeValueData>?)

data class StructTypeValueData(
    val propertyValueKey: String,
    val propertyValueOption: String,
    val checked: Boolean,
)
