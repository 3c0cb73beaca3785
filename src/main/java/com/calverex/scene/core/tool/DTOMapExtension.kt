/*
 * Converts scene condition and device action models into the data objects that describe a
 * condition or an action for one device. mapToDeviceConditionData reads the datapoint type from a
 * ConditionItemDetail's property and builds option entries, numeric range data or struct property
 * data to match it. mapToDeviceActionData wraps an ActionDeviceDataPointList in a
 * DeviceActionDetailBean and passes its data points to transferDeviceDp. transferDeviceDp fills
 * the bean's action data list, taking current values from an existing SceneAction's executor
 * properties when one is given. Stored JSON strings are parsed with fastjson throughout.
 */
package com.calverex.scene.core.tool

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.calverex.scene.core.util.DeviceUtils
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.ConditionItemDetail
import com.calverex.smart.scene.model.constant.DatapointType
import com.calverex.smart.scene.model.constant.DeviceType
import com.calverex.smart.scene.model.constant.LightType
import com.calverex.smart.scene.model.device.ActionDeviceDataPointDetail
import com.calverex.smart.scene.model.device.ActionDeviceDataPointList
import com.calverex.smart.scene.model.device.DeviceActionData
import com.calverex.smart.scene.model.device.DeviceActionDetailBean
import com.calverex.smart.scene.model.device.DeviceConditionData
import com.calverex.smart.scene.model.device.DpCodeType
import com.calverex.smart.scene.model.device.DpEnumTypeData
import com.calverex.smart.scene.model.device.DpValueTypeData
import com.calverex.smart.scene.model.device.OtherTypeData
import com.calverex.smart.scene.model.device.StructTypeData
import com.calverex.smart.scene.model.device.StructTypePropertyBasicData
import com.calverex.smart.scene.model.device.StructTypePropertyData
import com.calverex.smart.scene.model.device.StructTypePropertyOptionsData
import com.calverex.smart.scene.model.device.StructTypePropertyValueData
import com.calverex.smart.scene.model.device.StructTypeValueData
import com.calverex.smart.scene.model.device.ValueTypeData

// Entity types whose condition property id is taken from the property instead of the item id
private val CONDITION_DEVICE_LIST = arrayOf(1, 7)

/**
 * Expects property to be non-null, because the result reads property!!.code. The datapoint type is
 * resolved once and decides which of the option list, valueTypeData and structTypeData are filled.
 */
fun ConditionItemDetail.mapToDeviceConditionData(devId: String): DeviceConditionData {
    val dpType = DatapointType.getByValue(property?.property?.type)
    val otherList: List<OtherTypeData>
    // Raw and string types have no value range, so they get a single entry keyed by the property
    // id and labelled with the entity name.
    if (dpType == DatapointType.DATAPOINT_TYPE_RAW ||
        dpType == DatapointType.DATAPOINT_TYPE_STRING
    ) {
        otherList = listOf(
            OtherTypeData(
                datapointKey = property?.id ?: "",
                datapointOption = entityName ?: "",
                checked = false
            )
        )
    } else {
        // Each valueRangeJson pair becomes key = element 0 and label = element 1, so ["1","On"]
        // gives key "1" and option "On". Entries with fewer than two elements are kept with an
        // empty key and label rather than dropped.
        otherList = valueRangeJson?.map {
            val valueCode = if (it.size >= 2) it[0]?.toString() ?: "" else ""
            val value = if (it.size >= 2) it[1]?.toString() ?: "" else ""
            OtherTypeData(
                datapointKey = valueCode,
                datapointOption = value,
                checked = false
            )
        } ?: emptyList()
    }
    val finalOtherList = mutableListOf<OtherTypeData>()
    val current = condCalExtraInfo
    // For duration conditions the base entries come first, followed by a second copy of every
    // valueRangeJson pair flagged virtualItem. If the base list is empty, the final list stays
    // empty.
    if ("duration" == current?.calType) {
        if (otherList.isNotEmpty()) {
            finalOtherList += otherList
            valueRangeJson?.forEach {
                val valueCode = if (it.size >= 2) it[0]?.toString() ?: "" else ""
                val value = if (it.size >= 2) it[1]?.toString() ?: "" else ""
                finalOtherList += OtherTypeData(
                    datapointKey = valueCode,
                    datapointOption = value,
                    checked = false,
                    virtualItem = true
                )
            }
        }
    } else {
        finalOtherList += otherList
    }
    // Only numeric types get range data, and value starts at min. Operators come from a JSON array
    // string, and the first one is preselected: ["&gt;","&lt;"] becomes (&gt;, true), (&lt;,
    // false).
    val valueTypeData: ValueTypeData? = if (dpType == DatapointType.DATAPOINT_TYPE_VALUE) {
        ValueTypeData(
            value = property?.property?.min ?: 0,
            operators = JSONObject.parseArray(operators, String::class.java)
                ?.mapIndexed { index, s ->
                    val isSelect = index == 0
                    Pair(s, isSelect)
                } ?: emptyList(),
            unit = property?.property?.unit ?: "",
            min = property?.property?.min ?: 0,
            scale = property?.property?.scale ?: 0,
            max = property?.property?.max ?: 0,
            step = property?.property?.step ?: 0
        )
    } else {
        null
    }
    val structTypeData: StructTypeData? = if (dpType == DatapointType.DATAPOINT_TYPE_STRUCT) {
        // Only struct properties whose key also appears in structElementJson produce an entry. The
        // rest are skipped by mapNotNull.
        val structPropertyList = property?.property?.properties?.let { propertyMap ->
            propertyMap.entries.mapNotNull { entries ->
                val structPropertyElementData = structElementJson[entries.key] ?: return@mapNotNull null
                val sdPropertyData = entries.value
                // A missing or unknown sub-type falls back to ENUM, so such a property is given
                // options data instead of range data.
                val structPropertyType = DatapointType.getByValue(sdPropertyData.typeSpec?.type)
                    ?: DatapointType.DATAPOINT_TYPE_ENUM

                val basic = StructTypePropertyBasicData(
                    id = sdPropertyData.id,
                    type = structPropertyType,
                    propertyKey = entries.key,
                    propertyOption = structPropertyElementData.name
                )

                // Numeric sub-properties get range bounds and operators, with the first operator
                // preselected as above. value stays null until a user picks one.
                val valueData: StructTypePropertyValueData? = if (structPropertyType == DatapointType.DATAPOINT_TYPE_VALUE) {
                    StructTypePropertyValueData(
                        value = null,
                        operators = JSONObject.parseArray(structPropertyElementData.operators, String::class.java)
                            ?.mapIndexed { index, s ->
                                val isSelect = index == 0
                                Pair(s, isSelect)
                            } ?: emptyList(),
                        unit = sdPropertyData.typeSpec?.unit ?: "",
                        min = sdPropertyData.typeSpec?.min ?: 0,
                        max = sdPropertyData.typeSpec?.max ?: 0,
                        step = sdPropertyData.typeSpec?.step ?: 0,
                        scale = sdPropertyData.typeSpec?.scale ?: 0,
                    )
                } else {
                    null
                }

                // Boolean and enum sub-properties turn their range pairs into options, using the
                // same two-element rule as above. A null range leaves propertyValues null.
                val optionsData: StructTypePropertyOptionsData? = when (structPropertyType) {
                    DatapointType.DATAPOINT_TYPE_BOOLEAN, DatapointType.DATAPOINT_TYPE_ENUM -> {
                        StructTypePropertyOptionsData(
                            propertyValues = structPropertyElementData.range?.map {
                                val options = StructTypeValueData(
                                    propertyValueKey = if (it.size >= 2) it[0]?.toString() ?: "" else "",
                                    propertyValueOption = if (it.size >= 2) it[1]?.toString() ?: "" else "",
                                    checked = false
                                )
                                options
                            }
                        )
                    }
                    else -> null
                }

                val structPropertyData = StructTypePropertyData(
                    basicData = basic,
                    valueData = valueData,
                    optionsData = optionsData
                )
                structPropertyData
            }
        }
        // When the struct has no properties map, structTypeData is null. Otherwise entries are
        // sorted by ascending id, whatever order the map had.
        structPropertyList?.run {
            StructTypeData(properties = sortedBy { it.basicData.id })
        }
    } else {
        null
    }

    // For entity types listed in CONDITION_DEVICE_LIST, the id comes from property.id parsed with
    // toLong, which throws if it is not numeric. Other types use the item's own id. capability is
    // always null here.
    return DeviceConditionData(
        deviceId = devId,
        datapointType = dpType ?: DatapointType.DATAPOINT_TYPE_ENUM,
        datapointId = if (CONDITION_DEVICE_LIST.contains(entityType)) property!!.id.toLong() else id,
        datapointName = entityName ?: "",
        deviceIcon = newIcon ?: "",
        valueTypeData = valueTypeData,
        otherTypeData = finalOtherList,
        entityType = entityType,
        extraInfo = condCalExtraInfo,
        mcGroups = mcGroups,
        structTypeData = structTypeData,
        jumpUrl = jumpUrl,
        datapointCode = property!!.code,
        capability = null
    )
}

fun ActionDeviceDataPointList.mapToDeviceActionData(
    entityId: String,
    deviceId: String,
    deviceType: DeviceType,
    sceneAction: SceneAction? = null,
    togglePreFilter: () -> Boolean = { false },
): DeviceActionDetailBean? {
    // Returns null when there are no data points; callers must handle a missing bean.
    return if (dataPoints.isNullOrEmpty()) {
        null
    } else {
        // The bean is built with device id and type first; transferDeviceDp then reads its
        // functionType, entity id and advanced functions to fill the action list. The default
        // togglePreFilter returns false and keeps "toggle" entries.
        val deviceActionDetailBean =
            DeviceActionDetailBean(this.id, functionName, functionType, entityId).apply {
                this.deviceId = deviceId
                this.deviceType = deviceType
                transferDeviceDp(this@mapToDeviceActionData.dataPoints, sceneAction, this, togglePreFilter)
            }
        deviceActionDetailBean
    }
}

/**
 * Branches on the bean's functionType. The common type looks only at the first data point, the
 * light type converts every data point, and any other type ends with an empty list.
 */
private fun transferDeviceDp(
    actionDeviceDataPointList: List<ActionDeviceDataPointDetail>,
    sceneAction: SceneAction?,
    deviceActionDetailBean: DeviceActionDetailBean,
    togglePreFilter: () -> Boolean,
) {
    val deviceActionDataList = mutableListOf<DeviceActionData>()
    if (deviceActionDetailBean.functionType == DpCodeType.FUNCTION_TYPE_COMMON.type) {
        // Only the first data point is used. If it is not editable, nothing is added and the bean
        // gets an empty list.
        val dp = actionDeviceDataPointList[0]
        if (dp.isEditable) {
            val data: DeviceActionData =
                DeviceActionData(
                    dp.getId(),
                    dp.getDpName(),
                    dp.getDpId(),
                    dp.isEditable(),
                    dp.stepHighDpProperty,
                    dp.stepLowDpProperty
                )
            data.setDpCode(dp.dpCode)
            if (null == sceneAction) {
                // With no saved action the default is cleared, so the value branch later falls
                // back to min and the enum branch selects no index.
                dp.defaultValue = null
            } else {
                val executorProperty = sceneAction.executorProperty
                if (null != executorProperty) {
                    // For a light advanced-ability action, the id is the first data point of the
                    // first advanced function whose id is a key in executorProperty. It is null
                    // when none match, and then the check below cannot pass.
                    val dpId =
                        if (deviceActionDetailBean.isLightAdvancedAbilityAction()) deviceActionDetailBean.getAdvancedFunctions()
                            ?.firstOrNull { function ->
                                function.dataPoints?.run {
                                    size > 0 && executorProperty.containsKey(get(0).dpId.toString())
                                } == true
                            }
                            ?.run {
                                dataPoints[0].dpId
                            }
                        else dp.dpId
                    // A saved value is restored only when executorProperty has exactly one entry
                    // and it is keyed by this id. For example, {"20": true} with dpId 20 sets the
                    // default and marks the bean edited, but {"20": true, "21": 5} does not.
                    if (executorProperty.size == 1 && executorProperty.containsKey(dpId.toString())) {
                        dp.defaultValue = executorProperty[dpId.toString()]
                        deviceActionDetailBean.setHasEdit(true)
                    }
                }
            }
            // Reads "type" from the dpProperty JSON. Parse failures, unknown types and any type
            // with ordinal five or higher are all handled as STRING.
            data.datapointType = try {
                val dpPropertyMap = JSON.parseObject(
                    dp.dpProperty,
                    object : TypeReference<LinkedHashMap<String, Any?>>() {}
                )
                val dpType = dpPropertyMap["type"]?.toString()
                // Types past the fifth ordinal are treated as strings
                DatapointType.getByValue(dpType)?.run {
                    if (ordinal >= 5) DatapointType.DATAPOINT_TYPE_STRING else this
                } ?: DatapointType.DATAPOINT_TYPE_STRING
            } catch (e: Exception) {
                L.e("DTOMap", "dpProperty parseObject failed.")
                DatapointType.DATAPOINT_TYPE_STRING
            }
            if (data.datapointType == DatapointType.DATAPOINT_TYPE_VALUE) {
                // The value type comes from DeviceUtils for this entity and dp. The range is
                // parsed from dpProperty, or left at the defaults when dpProperty is empty.
                data.dpValueType = DeviceUtils.getDeviceDpValueType(
                    deviceActionDetailBean.getEntityId(),
                    dp.getDpId()
                )
                var dpValueTypeData: DpValueTypeData = DpValueTypeData()
                if (!dp.dpProperty.isNullOrEmpty()) {
                    dpValueTypeData = JSON.parseObject(
                        dp.dpProperty, DpValueTypeData::class.java
                    ) as DpValueTypeData
                }
                // The current value is the saved default or else min, converted through
                // toString().toInt(). A default of 30 gives 30, a null default with min 10 gives
                // 10, and a non-integer string throws NumberFormatException.
                dpValueTypeData.setCurrentValueKey(
                    (dp.defaultValue ?: dpValueTypeData.min).toString().toInt()
                )
                data.setDpValueTypeData(dpValueTypeData)
            } else if (data.datapointType != DatapointType.DATAPOINT_TYPE_STRUCT && data.datapointType != DatapointType.DATAPOINT_TYPE_ARRAY) {
                val dpEnumTypeData: DpEnumTypeData = DpEnumTypeData()
                var dpBeans: JSONArray = JSONArray()

                if (null != dp.valueRangeJson) {
                    dpBeans = JSONObject.parse(dp.valueRangeJson) as JSONArray
                }
                val value = mutableListOf<String>()
                val valueKey = mutableListOf<Any>()
                // Each entry must be a JSONArray of key and label. togglePreFilter is called once
                // per entry, and while it returns true, "toggle" keys are skipped.
                for ((index, any) in dpBeans.withIndex()) {
                    val arrayData = (any as JSONArray)
                    if (togglePreFilter()) {
                        if (TextUtils.equals(arrayData.get(0).toString(), "toggle")) {
                            continue
                        }
                    }
                    value.add(arrayData.get(1).toString())
                    valueKey.add(arrayData.get(0))
                    if (null != dp.getDefaultValue() && TextUtils.equals(
                            dp.getDefaultValue().toString(),
                            arrayData.get(0).toString()
                        )) {
                        // The index is taken from the filtered list, so it stays aligned after
                        // skips. For example, [["toggle","T"],["on","On"]] with the filter on and
                        // default "on" gives index 0. If several keys match, the last one wins.
                        dpEnumTypeData.currentIndex = valueKey.size - 1
                    }
                }
                dpEnumTypeData.value = value
                dpEnumTypeData.valueKey = valueKey
                data.dpEnumTypeData = dpEnumTypeData
            }
            // Runs separately from the single-entry check above. step and type are restored when
            // the "dpId" entry equals dp.dpId as a number or as a string, and the bean is then
            // marked edited.
            if (sceneAction != null) {
                val executorProperty = sceneAction.executorProperty
                if (executorProperty != null) {
                    if (executorProperty.containsKey("dpId") && (executorProperty["dpId"] == dp.dpId || executorProperty["dpId"] == dp.dpId.toString())) {
                        if (executorProperty.containsKey("step")) {
                            // step is converted through toString().toInt(), so a non-integer value
                            // throws.
                            data.setStep(executorProperty["step"].toString().toInt())
                        }
                        if (executorProperty.containsKey("type")) {
                            data.setType(executorProperty["type"].toString())
                        }
                        deviceActionDetailBean.setHasEdit(true)
                    }
                }
            }
            deviceActionDataList.add(data)
        }
    } else if (deviceActionDetailBean.functionType == DpCodeType.FUNCTION_TYPE_LIGHT.type) {
        // Every light data point yields an entry, editable or not, and each starts from the range
        // parsed from its dpProperty.
        for (dp in actionDeviceDataPointList) {
            val deviceActionData = DeviceActionData(
                dp.getId(),
                dp.getDpName(),
                dp.getDpId(),
                dp.isEditable(),
                dp.stepHighDpProperty,
                dp.stepLowDpProperty
            )

            // A value type that matches no LightType becomes LIGHT_TYPE_NULL.
            deviceActionData.lightType = LightType.getValueTypeByValue(dp.getValueType())?: LightType.LIGHT_TYPE_NULL
            var dpValueTypeData: DpValueTypeData = DpValueTypeData()
            if (!dp.dpProperty.isNullOrEmpty()) {
                dpValueTypeData = JSON.parseObject(dp.dpProperty, DpValueTypeData::class.java) as DpValueTypeData
            }
            // Editable points take their current value from the executor entry keyed by dp id.
            // Without a scene action or that key, the value stays as parsed from dpProperty.
            if (dp.isEditable) {
                if (null != sceneAction) {
                    val executorProperty = sceneAction.getExecutorProperty()
                    if (null != executorProperty && executorProperty.containsKey(
                            dp.getDpId().toString()
                        )
                    ) {
                        // Brightness and temperature values are stored as Int. Other light values
                        // are kept as strings.
                        if (TextUtils.equals(
                                dp.getValueType(),
                                LightType.LIGHT_TYPE_BRIGHT.type
                            ) || TextUtils.equals(
                                dp.getValueType(),
                                LightType.LIGHT_TYPE_TEMP.type
                            )
                        ) {
                            dpValueTypeData.currentValueKey = executorProperty[dp.getDpId().toString()].toString().toInt()
                        } else {
                            dpValueTypeData.currentValueKey = executorProperty[dp.getDpId().toString()].toString()
                        }
                        val extraProperty = sceneAction.getExtraProperty()
                        // Only an "rgba" extra property marks the bean edited here. A restored
                        // brightness value alone does not.
                        if (null != extraProperty && extraProperty.containsKey("rgba")) {
                            deviceActionDetailBean.setHasEdit(true)
                        }
                        if (executorProperty.containsKey("step")) {
                            deviceActionData.step = executorProperty["step"].toString().toInt()
                        }
                        if (executorProperty.containsKey("type")) {
                            deviceActionData.type = executorProperty["type"].toString()
                        }
                    }
                }
            } else {
                // Non-editable points always show their default value, whatever the saved action
                // holds.
                dpValueTypeData.currentValueKey = dp.getDefaultValue()
            }
            deviceActionData.dpValueTypeData = (dpValueTypeData)
            deviceActionDataList.add(deviceActionData)
        }
    }
    // Replaces the bean's list on every call, with an empty list when nothing was converted.
    deviceActionDetailBean.setDeviceActionDataList(deviceActionDataList)
}
