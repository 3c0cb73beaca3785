/*
 * Turns a struct datapoint's properties into display rows and checks whether they hold a chosen
 * setting. A value property counts once it has a value and a selected operator. Any other property
 * counts once one of its option values is checked. Option entries and struct values map straight
 * to OptionsUIData.
 */
package com.calverex.smart.scene.device.datapoint.detail.struct

import com.calverex.smart.api.MicroContext
import com.calverex.smart.scene.business.extensions.getValueStatusMap
import com.calverex.smart.scene.device.datapoint.detail.OptionsUIData
import com.calverex.smart.scene.device.datapoint.detail.PropertyUIData
import com.calverex.smart.scene.model.constant.DatapointType
import com.calverex.smart.scene.model.device.OtherTypeData
import com.calverex.smart.scene.model.device.StructTypeData
import com.calverex.smart.scene.model.device.StructTypePropertyData
import com.calverex.smart.scene.model.device.StructTypeValueData

/**
 * Maps each property to a PropertyUIData holding its key, option name, stored value and display
 * text. For example, value 30 with a selected operator whose label is "Greater than" gives ("30",
 * "Greater than 30"). If that operator has no label text, it gives operator + "30".
 */
internal fun StructTypeData.mapToPropertyUIDataList(): List<PropertyUIData> {
    return properties.map {
        val valuePair = when (it.basicData.type) {
            DatapointType.DATAPOINT_TYPE_VALUE -> {
                // A null value becomes an empty string, and an empty value keeps the display empty
                // even when an operator is selected.
                val value = it.valueData?.value?.toString() ?: ""
                var valueDisplay = ""
                it.valueData?.operators?.run {
                    // Only the first operator pair whose flag is true is used; if none is
                    // selected, the display stays empty.
                    firstOrNull { it.second }?.run {
                        val operator = first
                        valueDisplay = if (value.isEmpty()) value else {
                            getValueStatusMap()[operator]?.let {
                                MicroContext.getApplication().getString(it)
                            }
                                .run {
                                    // isNullOrEmpty covers both an operator that is missing from
                                    // the status map and a resource that resolves to empty text.
                                    if (isNullOrEmpty()) operator + value else "$this $value"
                                }
                        }
                    }
                }
                Pair(value, valueDisplay)
            }
            else -> {
                // Options properties take the key and label of the first checked value; no checked
                // value or missing options data gives two empty strings.
                it.optionsData?.propertyValues?.firstOrNull { it.checked }?.run {
                    Pair(propertyValueKey, propertyValueOption)
                } ?: Pair("", "")
            }
        }

        PropertyUIData(
            it.basicData.propertyKey,
            it.basicData.propertyOption,
            valuePair.first,
            valuePair.second
        )
    }
}


/**
 * Applies the same rule as hasConfigured to each property and is true once any one property
 * qualifies; an empty property list gives false.
 */
internal fun StructTypeData.hasPropertyConfigured(): Boolean {
    return properties.any {
        when (it.basicData.type) {
            DatapointType.DATAPOINT_TYPE_VALUE -> {
                it.valueData?.value?.let { _ ->
                    it.valueData?.operators?.any {
                        it.second
                    } ?: false
                } ?: false
            }
            else -> {
                it.optionsData?.propertyValues?.any { it.checked } ?: false
            }
        }
    }
}

internal fun StructTypePropertyData.hasConfigured(): Boolean {
    return when (basicData.type) {
        DatapointType.DATAPOINT_TYPE_VALUE -> {
            (valueData?.value != null) && (valueData?.operators?.any {
                it.second
            } ?: false)
        }
        else -> {
            optionsData?.propertyValues?.any { it.checked } ?: false
        }
    }
}

internal fun OtherTypeData.mapToOptionsUIData(): OptionsUIData {
    return OptionsUIData(
        datapointKey, datapointOption, checked, virtualItem, durationTime
    )
}

/**
 * Struct values are never virtual items and carry no duration.
 */
internal fun StructTypeValueData.mapToOptionsUIData(): OptionsUIData {
    return OptionsUIData(
        propertyValueKey, propertyValueOption, checked, false, null
    )
}
