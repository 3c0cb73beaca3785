/*
 * Builds an ActionBase for a scene device action, holding an executor name, an executor property
 * map, an extra property map and an entity id. Callers fill the state through the five-argument
 * constructor or the chained setters, and may pass ready-made maps through setExecutorProperty and
 * setExtraProperty, before calling build. build picks the executor name from isStep and the device
 * type, and keeps any non-empty supplied map. Otherwise it calls construct, which walks the
 * DeviceActionDetailBean's action data and writes the selection both into that bean and into fresh
 * maps. The bean passed in is therefore changed by build.
 */
package com.calverex.scene.core.protocol.b.usualimpl

import com.calverex.scene.core.bean.ActionBase
import com.calverex.scene.core.protocol.b.IActionBuilder
import com.calverex.scene.core.util.TempUtils
import com.calverex.smart.scene.model.constant.DatapointType
import com.calverex.smart.scene.model.constant.DeviceDpValueType
import com.calverex.smart.scene.model.constant.DeviceStepType
import com.calverex.smart.scene.model.constant.DeviceType
import com.calverex.smart.scene.model.constant.LightType
import com.calverex.smart.scene.model.device.DeviceActionDetailBean
import com.calverex.smart.scene.model.device.DpCodeType
import com.calverex.smart.scene.model.device.LightDeviceChooseBean

class DeviceActionBuilder : IActionBuilder {

    /**
     * actionExecutor is the executor name build falls back to when the step flag is off and no
     * detail data is set.
     */
    companion object DEFAULT {
        const val actionExecutor = "dpIssue"
        const val entityId = "devId"
    }

    /**
     * Copied as the entity id of the built action.
     */
    private var devId: String = ""
    /**
     * When null, construct leaves both maps empty, so build produces empty executor and extra
     * properties unless maps were supplied.
     */
    private var deviceActionDetailData: DeviceActionDetailBean? = null
    /**
     * The raw selection, read differently by each construct branch. Step, percent, countdown,
     * non-temperature value and enum branches parse it with toString().toInt(), so a null or
     * non-numeric value throws NumberFormatException. Light branches cast it to
     * LightDeviceChooseBean.
     */
    private var selDpValue: Any? = null
    /**
     * Passed to the detail bean's setCurrentValue in every construct branch, and stored under
     * "rgba" for lights.
     */
    private var selDpDisplayValue: Any? = null
    /**
     * When true, build always uses the "dpStep" executor and construct takes the step branch,
     * whatever the device type or function type.
     */
    private var isStep: Boolean = false

    /**
     * These three are read only in the temperature-unit branch of construct and are copied into
     * the extra map as they are, nulls included.
     */
    private var originTempUnit: String? = null
    private var dpScale: Int? = null
    private var convertTemp: Map<String, Int>? = null

    /**
     * Supplies the step type string for step actions. When it is null, an empty string is written
     * instead.
     */
    private var type: DeviceStepType? = null

    /**
     * Maps supplied by the caller. A null or empty map is replaced by one from construct.
     */
    private var executorProperty: Map<String, Any?>? = null
    private var extraProperty: Map<String, Any?>? = null

    /**
     * 构造函数
     */
    constructor() : super()

    /**
     * isStep defaults to false. selDpDisplayValue is non-null here, although its field and
     * setSelDpDisplayValue's field accept null through the other constructor path.
     */
    constructor(
        devId: String,
        deviceActionDetailData: DeviceActionDetailBean,
        selDpValue: Any?,
        selDpDisplayValue: Any,
        isStep: Boolean = false
    ) : this() {
        this.devId = devId
        this.deviceActionDetailData = deviceActionDetailData
        this.selDpValue = selDpValue
        this.selDpDisplayValue = selDpDisplayValue
        this.isStep = isStep
    }

    /**
     * The cast to T is unchecked, so T must be a type this builder actually is, or the caller gets
     * a ClassCastException where it uses the result.
     */
    override fun <T : IActionBuilder> setExecutorProperty(executorProperty: Map<String, Any?>?): T {
        this.executorProperty = executorProperty

        return this as T
    }

    override fun <T : IActionBuilder> setExtraProperty(extraProperty: Map<String, Any?>?): T {
        this.extraProperty = extraProperty

        return this as T
    }

    fun setDevId(devId: String): DeviceActionBuilder {
        this.devId = devId
        return this
    }

    fun setDeviceActionDetailData(deviceActionDetailData: DeviceActionDetailBean): DeviceActionBuilder {
        this.deviceActionDetailData = deviceActionDetailData
        return this
    }

    fun setSelDpValue(selDpValue: Any?): DeviceActionBuilder {
        this.selDpValue = selDpValue
        return this
    }

    fun setSelDpDisplayValue(selDpDisplayValue: Any): DeviceActionBuilder {
        this.selDpDisplayValue = selDpDisplayValue
        return this
    }

    fun setOriginTempUnit(originTempUnit: String): DeviceActionBuilder {
        this.originTempUnit = originTempUnit
        return this
    }

    fun setDpScale(dpScale: Int): DeviceActionBuilder {
        this.dpScale = dpScale
        return this
    }

    fun setConvertTemp(convertTemp: Map<String, Int>): DeviceActionBuilder {
        this.convertTemp = convertTemp
        return this
    }

    fun setType(type: DeviceStepType): DeviceActionBuilder {
        this.type = type
        return this
    }

    /**
     * Reads the fields at call time, so every setter must run before this. Each call makes a new
     * ActionBase, and when no maps were supplied it runs construct again, re-writing the detail
     * bean.
     */
    override fun build(): Any {
        val actionBase = ActionBase()

        // The order of checks matters: a step action on a group device still gets "dpStep", and
        // "deviceGroupDpIssue" is chosen only for non-step group devices.
        val defaultActionExecutor = when {
            isStep -> "dpStep"
            deviceActionDetailData != null -> when {
                deviceActionDetailData!!.getDeviceType() == DeviceType.GROUP_DEVICE -> {
                    "deviceGroupDpIssue"
                }
                else -> {
                    "dpIssue"
                }
            }
            else -> {
                actionExecutor
            }
        }
        actionBase.setActionExecutor(defaultActionExecutor)

        // In the fallback case construct fills both maps but only index 0, the executor map, is
        // kept here.
        val defaultExecutorProperty = when {
            executorProperty != null -> when {
                executorProperty!!.isNotEmpty() -> {
                    executorProperty!!
                }

                else -> {
                    construct(true, false)[0]
                }
            }

            else -> {
                construct(true, false)[0]
            }
        }
        actionBase.setExecutorProperty(defaultExecutorProperty)
        // containsValue compares with equals, so this matches only a value equal to the string
        // "toggle". When it matches, "toggle" replaces whichever executor was chosen above,
        // "dpStep" included.
        if (actionBase.getExecutorProperty()?.containsValue("toggle") == true) {
            actionBase.setActionExecutor("toggle")
        }

        // When both maps fall back, construct runs a second time here, repeating its writes into
        // the detail bean with the same inputs, and only the extra map is kept.
        val defaultExtraProperty = when {
            extraProperty != null -> {
                when {
                    extraProperty!!.isNotEmpty() -> {
                        extraProperty!!
                    }

                    else -> {
                        construct(false, true)[0]
                    }
                }
            }

            else -> {
                construct(false, true)[0]
            }
        }
        actionBase.setExtraProperty(defaultExtraProperty)

        actionBase.setEntityId(devId)

        return actionBase
    }

    /**
     * The two flags pick what is returned: executor alone gives the executor map, both give
     * executor then extra, and extra alone or neither gives the extra map. build reads only index
     * 0, so it relies on passing exactly one flag as true.
     */
    private fun construct(
        executorProperty: Boolean = false,
        extraProperty: Boolean = false
    ): Array<Map<String, Any?>> {
        // Both maps are always filled, whichever one is returned.
        val tmpExecutorProperty = mutableMapOf<String, Any?>()
        val tmpExtraProperty = mutableMapOf<String, Any?>()

        // The label lets the nested run blocks reach the detail bean as this@detail while this
        // refers to a single action data entry.
        deviceActionDetailData?.run detail@{

            when {
                isStep -> {
                    // Only the first action data entry is used. Indexing [0] needs at least one
                    // entry, and a null first entry skips the step output, leaving the executor
                    // map empty.
                    deviceActionDataList[0]?.run {
                        // For example, a selDpValue of 5 or "5" becomes step 5. A null value
                        // becomes the text "null" and throws.
                        step = selDpValue.toString().toInt()

                        // Qualified with the builder label because inside this block type names
                        // the action data entry's own field, which is assigned from it on the next
                        // line.
                        val stepType = this@DeviceActionBuilder.type?.type ?: ""

                        this.type = stepType

                        this@detail.setCurrentValue(selDpDisplayValue)

                        // The step executor map carries the dpId together with the data point's
                        // range: keys dpId, min, max, step and type.
                        tmpExecutorProperty.put("dpId", dpId)
                        tmpExecutorProperty.put("min", dpValueTypeData.min)
                        tmpExecutorProperty.put("max", dpValueTypeData.max)
                        tmpExecutorProperty.put("step", step)
                        tmpExecutorProperty.put("type", type)
                    }
                }

                else -> when {
                    // Common functions, like steps, read only the first action data entry.
                    functionType == DpCodeType.FUNCTION_TYPE_COMMON.type -> {
                        deviceActionDataList[0]?.run {
                            when (this.datapointType) {
                                DatapointType.DATAPOINT_TYPE_VALUE -> {
                                    when {
                                        // Temperature capability with a display value. For
                                        // example, dpId 3 with selDpValue "40" gives executor
                                        // {"3": 40} and extra {"kelvin": {"3": current value as
                                        // text}}, where the current value is whatever
                                        // getCurrentValue returns after the display value is set.
                                        this.capability == "temp" && selDpDisplayValue != null -> {
                                            this.dpValueTypeData.currentValueKey =
                                                selDpValue.toString().toInt()
                                            this@detail.setCurrentValue(selDpDisplayValue)

                                            val extraDataMap = mapOf(
                                                dpId.toString() to this@detail.getCurrentValue()
                                                    .toString()
                                            )
                                            tmpExtraProperty.put("kelvin", extraDataMap)
                                            tmpExecutorProperty.put(
                                                dpId.toString(),
                                                selDpValue.toString().toInt()
                                            )
                                        }

                                        else -> {
                                            // Percent and countdown values are keyed in the extra
                                            // map by the value type's own type string rather than
                                            // by a fixed name.
                                            when (this.dpValueType) {
                                                /*百分比*/
                                                DeviceDpValueType.DP_VALUE_TYPE_PERCENT,
                                                /*百分比*/
                                                DeviceDpValueType.DP_VALUE_TYPE_PERCENT_1,
                                                DeviceDpValueType.DP_VALUE_TYPE_COUNTDOWN,
                                                DeviceDpValueType.DP_VALUE_TYPE_COUNTDOWN_1 -> {
                                                    this.dpValueTypeData.currentValueKey =
                                                        selDpValue.toString().toInt()
                                                    this@detail.setCurrentValue(selDpDisplayValue)

                                                    val extraDataMap = mapOf(
                                                        dpId.toString() to this@detail.getCurrentValue()
                                                            .toString()
                                                    )

                                                    tmpExtraProperty.put(
                                                        this@run.dpValueType.type,
                                                        extraDataMap
                                                    )

                                                    tmpExecutorProperty.put(
                                                        dpId.toString(),
                                                        selDpValue.toString().toInt()
                                                    )
                                                }

                                                else -> {
                                                    // temperature values keep the raw selection and carry the unit info along
                                                    if (TempUtils.isTempUnit(this.dpValueTypeData.unit)) {
                                                        // A null selection stores the data point's min in
                                                        // the detail data and sends it in the executor map. A
                                                        // non-null selection is sent as is, without an Int
                                                        // conversion.
                                                        this.dpValueTypeData.currentValueKey =
                                                            selDpValue ?: this.dpValueTypeData.min
                                                        // Each key is written even when its field was never
                                                        // set, so the extra map may hold null values under
                                                        // these keys.
                                                        tmpExtraProperty.put(
                                                            "originTempUnit",
                                                            originTempUnit
                                                        )
                                                        tmpExtraProperty.put("dpScale", dpScale)
                                                        tmpExtraProperty.put(
                                                            "convertTemp",
                                                            convertTemp
                                                        )

                                                        val s = dpId.toString()
                                                        tmpExecutorProperty.put(
                                                            s,
                                                            selDpValue ?: this.dpValueTypeData.min
                                                        )
                                                    } else {
                                                        // Values with a non-temperature unit are sent as
                                                        // plain integers, and no extra data is added for
                                                        // them.
                                                        this.dpValueTypeData.currentValueKey =
                                                            selDpValue.toString().toInt()
                                                        tmpExecutorProperty.put(
                                                            dpId.toString(),
                                                            selDpValue.toString().toInt()
                                                        )
                                                    }

                                                    // Runs after both the temperature and the plain
                                                    // integer branch.
                                                    this@detail.setCurrentValue(selDpDisplayValue)
                                                }
                                            }
                                        }
                                    }
                                }

                                else -> {
                                    // For every datapoint type other than value, the selection is
                                    // an index into dpEnumTypeData.valueKey. An index outside that
                                    // range throws.
                                    this@run.dpEnumTypeData.currentIndex =
                                        selDpValue.toString().toInt()
                                    this@detail.setCurrentValue(selDpDisplayValue)

                                    // Boolean points send the element as stored, and other points
                                    // send its text. For example, index 1 of valueKey ["low",
                                    // "high"] sends "high".
                                    if (this@run.datapointType == DatapointType.DATAPOINT_TYPE_BOOLEAN) {
                                        tmpExecutorProperty.put(
                                            dpId.toString(),
                                            this.dpEnumTypeData.valueKey[this.dpEnumTypeData.currentIndex]
                                        )
                                    } else {
                                        tmpExecutorProperty.put(
                                            dpId.toString(),
                                            this.dpEnumTypeData.valueKey[this.dpEnumTypeData.currentIndex].toString()
                                        )
                                    }
                                }
                            }
                        }
                    }

                    // Unlike the other branches, lights process every action data entry. A null
                    // list only skips the loop, while the current value and "rgba" are still
                    // written.
                    functionType == DpCodeType.FUNCTION_TYPE_LIGHT.type -> {
                        this@detail.setCurrentValue(selDpDisplayValue)
                        tmpExtraProperty.put("rgba", selDpDisplayValue)

                        this@detail.getDeviceActionDataList()?.forEach { deviceActionData ->
                            when (deviceActionData.lightType) {
                                // In every color, brightness and temperature case selDpValue must
                                // be a LightDeviceChooseBean, or the cast throws
                                // ClassCastException. All entries share one "functionCode" key, so
                                // the last color or brightness entry in the list decides its
                                // value.
                                LightType.LIGHT_TYPE_COLOR_OLD, LightType.LIGHT_TYPE_COLOR_LEGACY -> {
                                    val dpValue = (selDpValue as LightDeviceChooseBean).colorOldRgb
                                    deviceActionData.dpValueTypeData.currentValueKey = dpValue
                                    tmpExecutorProperty.put(
                                        deviceActionData.dpId.toString(),
                                        dpValue
                                    )

                                    tmpExtraProperty.put(
                                        "functionCode",
                                        LightType.LIGHT_TYPE_COLOR.type
                                    )
                                }

                                // Same as the older color case, but sends colorNewStr.
                                LightType.LIGHT_TYPE_COLOR_NEW -> {
                                    val dpValue = (selDpValue as LightDeviceChooseBean).colorNewStr
                                    deviceActionData.dpValueTypeData.currentValueKey = dpValue
                                    tmpExecutorProperty.put(
                                        deviceActionData.dpId.toString(),
                                        dpValue
                                    )

                                    tmpExtraProperty.put(
                                        "functionCode",
                                        LightType.LIGHT_TYPE_COLOR.type
                                    )
                                }

                                // Same pattern, sending beaconColor.
                                LightType.LIGHT_TYPE_COLOR_BEACON -> {
                                    val dpValue = (selDpValue as LightDeviceChooseBean).beaconColor
                                    deviceActionData.dpValueTypeData.currentValueKey = dpValue
                                    tmpExecutorProperty.put(
                                        deviceActionData.dpId.toString(),
                                        dpValue
                                    )

                                    tmpExtraProperty.put(
                                        "functionCode",
                                        LightType.LIGHT_TYPE_COLOR.type
                                    )
                                }

                                // Same pattern, sending matterColor.
                                LightType.LIGHT_TYPE_COLOR_MATTER -> {
                                    val dpValue = (selDpValue as LightDeviceChooseBean).matterColor
                                    deviceActionData.dpValueTypeData.currentValueKey = dpValue
                                    tmpExecutorProperty.put(
                                        deviceActionData.dpId.toString(),
                                        dpValue
                                    )

                                    tmpExtraProperty.put(
                                        "functionCode",
                                        LightType.LIGHT_TYPE_COLOR.type
                                    )
                                }

                                // Brightness is the only case here that reports the white function
                                // code instead of the color one.
                                LightType.LIGHT_TYPE_BRIGHT -> {
                                    val dpValue = (selDpValue as LightDeviceChooseBean).brightness
                                    deviceActionData.dpValueTypeData.currentValueKey = dpValue
                                    tmpExecutorProperty.put(
                                        deviceActionData.dpId.toString(),
                                        dpValue
                                    )

                                    tmpExtraProperty.put(
                                        "functionCode",
                                        LightType.LIGHT_TYPE_WHITE.type
                                    )
                                }

                                // Color temperature sends its value but adds no functionCode,
                                // leaving any code set by another entry in place.
                                LightType.LIGHT_TYPE_TEMP -> {
                                    val dpValue = (selDpValue as LightDeviceChooseBean).temp
                                    deviceActionData.dpValueTypeData.currentValueKey = dpValue
                                    tmpExecutorProperty.put(
                                        deviceActionData.dpId.toString(),
                                        dpValue
                                    )
                                }

                                else -> {
                                    // Any other light type sends its existing currentValueKey
                                    // unchanged, so the selection does not affect it.
                                    tmpExecutorProperty.put(
                                        deviceActionData.dpId.toString(),
                                        deviceActionData.dpValueTypeData.currentValueKey
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        // Both flags are checked together first. Checking executorProperty first would return only
        // the executor map when both are true.
        return when {
            executorProperty && extraProperty -> {
                arrayOf<Map<String, Any?>>(tmpExecutorProperty, tmpExtraProperty)
            }

            executorProperty -> {
                arrayOf<Map<String, Any?>>(tmpExecutorProperty)
            }

            else -> {
                arrayOf<Map<String, Any?>>(tmpExtraProperty)
            }
        }

    }

}
