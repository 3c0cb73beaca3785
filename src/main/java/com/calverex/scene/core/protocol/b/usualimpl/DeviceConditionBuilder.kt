/*
 * Assembles a ConditionBase for a device scene condition: entity id, entity type and datapoint sub
 * id, a list of expressions, a condition type and an extra-info map. Callers chain the setters and
 * then call build(), which reads whatever state they have set. The expression comes from an
 * explicit rule when one is set; otherwise it is derived from DeviceConditionData by datapoint
 * type (struct, value, raw/string, duration calculation, boolean or enum), or from a lock member
 * rule when there is no data and the entity type is 11. The extra info is either the caller's
 * non-empty map or a merge of temperature, duration, PIR, percent and capability extras derived
 * from the same data.
 */
package com.calverex.scene.core.protocol.b.usualimpl

import com.calverex.scene.core.bean.ConditionBase
import com.calverex.scene.core.enumerate.CondType
import com.calverex.scene.core.enumerate.ExprType
import com.calverex.scene.core.protocol.b.IConditionBuilder
import com.calverex.scene.core.protocol.expr.Rule
import com.calverex.scene.core.protocol.expr.usualimpl.BoolRule
import com.calverex.scene.core.protocol.expr.usualimpl.CalculateRule
import com.calverex.scene.core.protocol.expr.usualimpl.EnumRule
import com.calverex.scene.core.protocol.expr.usualimpl.LockMemberRule
import com.calverex.scene.core.protocol.expr.usualimpl.RawRule
import com.calverex.scene.core.protocol.expr.usualimpl.StructPropertyRule
import com.calverex.scene.core.protocol.expr.usualimpl.StructRule
import com.calverex.scene.core.protocol.expr.usualimpl.ValueRule
import com.calverex.scene.core.protocol.extra.usualimpl.DeviceCalculateDpExtra
import com.calverex.scene.core.protocol.extra.usualimpl.DeviceDpCapabilityExtra
import com.calverex.scene.core.protocol.extra.usualimpl.DeviceDpPercent1Extra
import com.calverex.scene.core.protocol.extra.usualimpl.DeviceDpPercentExtra
import com.calverex.scene.core.protocol.extra.usualimpl.DeviceTempDpExtra
import com.calverex.scene.core.protocol.extra.usualimpl.LockMemberExtra
import com.calverex.scene.core.protocol.extra.usualimpl.PirDeviceDpExtra
import com.calverex.scene.core.tool.isMatterColorTempDp
import com.calverex.scene.core.util.DeviceUtils
import com.calverex.scene.core.util.PercentUtils
import com.calverex.scene.core.util.TempUtils
import com.calverex.smart.scene.model.constant.DatapointType
import com.calverex.smart.scene.model.device.DeviceConditionData

/**
 * The constructor's deviceId, dpId and entityType only seed devId, dpId and entityKind, which the
 * setters can overwrite; deviceConditionData drives the derived branches of build(), and
 * chooseValue is the compared value, read as an Int for value datapoints and as a String for lock
 * member conditions.
 */
class DeviceConditionBuilder(
    deviceId: String,
    dpId: String,
    entityType: Int,
    private val deviceConditionData: DeviceConditionData? = null,
    private var chooseValue: Any? = null
) : IConditionBuilder {

    /**
     * Starts with empty ids and entity type 1, so setDevId and setDpId are needed before build()
     * or the condition carries empty strings.
     */
    constructor() : this("", "", 1)

    /**
     * Declared above the init block on purpose: Kotlin runs property initializers and init blocks
     * in source order, so the init block can still switch this default afterwards.
     */
    private var condType: CondType = CondType.EXPR_MATCH

    /**
     * entityType here is 1, the same value the no-arg constructor passes; the two VALUE_TYPE
     * constants are compared with a schema's inputType in build() to pick a percent extra.
     */
    companion object DEFAULT {
        const val entityName = "deviceName"
        const val entityId = "deviceId"
        const val entitySubIds = "dpId"
        const val entityType = 1

        const val VALUE_TYPE_PERCENT = "percent"
        const val VALUE_TYPE_PERCENT_SECOND = "percent1"
    }

    /**
     * Raw and string datapoints get SIMPLE_MATCH to pair with the RawRule that build() emits for
     * them, which carries no compared value; a later setCondType call still overrides this.
     */
    init {
        if (deviceConditionData?.datapointType == DatapointType.DATAPOINT_TYPE_RAW ||
            deviceConditionData?.datapointType == DatapointType.DATAPOINT_TYPE_STRING
        ) {
            condType = CondType.SIMPLE_MATCH
        }
    }

    @Deprecated("not in use")
    private var devName: String = ""
    private var devId: String = deviceId
    private var dpId: String = dpId
    private var entityKind = entityType;
    /**
     * When non-null, build() uses only this rule's expr and ignores deviceConditionData and
     * chooseValue for the expression.
     */
    private var rule: Rule? = null
    /**
     * convertTemp, tempUnit, originTempUnit and dpScale feed DeviceTempDpExtra only when the value
     * data's unit is a temperature unit; nulls become an empty map, "", "" and 0.
     */
    private var convertTemp: Map<String, Int>? = null
    private var tempUnit: String? = null
    private var originTempUnit: String? = null
    private var dpScale: Int? = null
    /**
     * calType, timeWindow and maxSeconds feed DeviceCalculateDpExtra only for a duration condition
     * whose checked option is virtual; timeWindow defaults to 0, while maxSeconds is passed on
     * even when null.
     */
    private var calType: String? = null
    private var timeWindow: Long? = null
    private var maxSeconds: Long? = null
    /**
     * Read only for PIR devices, whose data entity type is 7; null becomes "".
     */
    private var delayTime: String? = null
    private var percent: Map<String, String>? = null
    private var percent1: Map<String, String>? = null
    /**
     * Used for LockMemberExtra only when there is no deviceConditionData and the entity type is
     * 11.
     */
    private var members: String? = null
    /**
     * A non-empty map replaces every extra that build() would otherwise derive; null or empty lets
     * build() derive them.
     */
    private var extraInfo: Map<String, Any?>? = null

    /**
     * The cast to T is unchecked, so the caller's T must be DeviceConditionBuilder or one of its
     * supertypes, or the failure surfaces where the result is used.
     */
    override fun <T : IConditionBuilder> setCondType(condType: CondType): T {
        this.condType = condType
        return this as T
    }

    override fun <T : IConditionBuilder> setExtraInfo(extraInfo: Map<String, Any?>?): T {
        this.extraInfo = extraInfo
        return this as T
    }

    fun setDevId(devId: String): DeviceConditionBuilder {
        this.devId = devId

        return this
    }

    @Deprecated("not in use")
    fun setDevName(devName: String): DeviceConditionBuilder {
        this.devName = devName

        return this
    }

    fun setDpId(dpId: String): DeviceConditionBuilder {
        this.dpId = dpId

        return this
    }

    fun setRule(rule: Rule): DeviceConditionBuilder {
        this.rule = rule

        return this
    }

    fun setChooseValue(chooseValue: Any): DeviceConditionBuilder {
        this.chooseValue = chooseValue

        return this
    }

    fun setConvertTemp(convertTemp: Map<String, Int>): DeviceConditionBuilder {
        this.convertTemp = convertTemp

        return this
    }

    fun setTempUnit(tempUnit: String): DeviceConditionBuilder {
        this.tempUnit = tempUnit

        return this
    }

    fun setOriginTempUnit(originTempUnit: String): DeviceConditionBuilder {
        this.originTempUnit = originTempUnit

        return this
    }

    fun setDpScale(dpScale: Int): DeviceConditionBuilder {
        this.dpScale = dpScale

        return this
    }

    fun setCalType(calType: String): DeviceConditionBuilder {
        this.calType = calType

        return this
    }

    fun setTimeWindow(timeWindow: Long): DeviceConditionBuilder {
        this.timeWindow = timeWindow

        return this
    }

    fun setMaxSeconds(maxSeconds: Long): DeviceConditionBuilder {
        this.maxSeconds = maxSeconds

        return this
    }

    fun setDelayTime(delayTime: String): DeviceConditionBuilder {
        this.delayTime = delayTime

        return this
    }

    fun setPercent(percent: Map<String, String>): DeviceConditionBuilder {
        this.percent = percent

        return this
    }

    fun setPercent1(percent1: Map<String, String>): DeviceConditionBuilder {
        this.percent1 = percent1

        return this
    }

    fun setMembers(members: String): DeviceConditionBuilder {
        this.members = members

        return this
    }

    /**
     * Fills ids first, then the expression, then condType, then extraInfo; the struct branch
     * overwrites entityType with 30 before the lock-member check reads it.
     */
    override fun build(): Any {
        val conditionBase = ConditionBase()
        conditionBase.entityId = devId
        conditionBase.entityType = entityKind
        conditionBase.entitySubIds = dpId

        conditionBase.expr = if (rule != null) {
            mutableListOf(
                rule!!.expr
            )
        } else {
            // Each datapoint-type branch yields the expr list; if the data is null, or a branch
            // yields null (struct data without structTypeData), the elvis falls through to a lock
            // member rule for entity type 11 built from chooseValue as a String, and otherwise to
            // null.
            deviceConditionData?.let { data ->
                val checkedOtherTypeData = data.otherTypeData?.find { value -> value.checked }
                // For boolean datapoints the checked key parses to true only for "true" in any
                // case, so a missing key gives false; for every other type a missing key becomes
                // the string "null".
                val dpValue: Any =
                    if (data.datapointType == DatapointType.DATAPOINT_TYPE_BOOLEAN) java.lang.Boolean.parseBoolean(checkedOtherTypeData?.datapointKey) else checkedOtherTypeData?.datapointKey.toString()

                if (data.datapointType == DatapointType.DATAPOINT_TYPE_STRUCT) {
                    // struct dp condition
                    conditionBase.entityType = 30
                    // Each struct property becomes one StructPropertyRule; properties without a
                    // usable operator and value are dropped by mapNotNull, so the struct rule can
                    // hold fewer entries than there are properties.
                    data.structTypeData?.let { type ->
                        mutableListOf<Any>(
                            StructRule.newInstance(
                                type.properties.mapNotNull { property ->
                                    val operatorAndValue =
                                        if (property.basicData.type == DatapointType.DATAPOINT_TYPE_VALUE) {
                                            // The operator is the first pair whose second element
                                            // is true; a value property with no selected operator
                                            // or no value is skipped.
                                            val operator =
                                                property.valueData?.operators?.find { it.second }?.first
                                            val value = property.valueData?.value

                                            if (operator != null && value != null) operator to value
                                            else null
                                        } else if (property.basicData.type == DatapointType.DATAPOINT_TYPE_ENUM ||
                                            property.basicData.type == DatapointType.DATAPOINT_TYPE_BOOLEAN
                                        ) {
                                            val value =
                                                property.optionsData?.propertyValues?.find { it.checked }?.propertyValueKey

                                            if (value != null) {
                                                // toBooleanStrictOrNull accepts only "true" and
                                                // "false" exactly, so a key such as "TRUE" yields
                                                // null and is compared as false.
                                                if (property.basicData.type == DatapointType.DATAPOINT_TYPE_BOOLEAN) {
                                                    "==" to (value.toBooleanStrictOrNull()
                                                        ?: false)
                                                } else {
                                                    "==" to value
                                                }
                                            } else null
                                        } else null

                                    operatorAndValue?.let { op ->
                                        StructPropertyRule.newInstance(
                                            property.basicData.propertyKey,
                                            op.first,
                                            op.second
                                        )
                                    }
                                }
                            ).expr
                        )
                    }
                } else if (data.datapointType == DatapointType.DATAPOINT_TYPE_VALUE) {
                    // Selected the same way as for struct properties; when nothing is selected,
                    // the rule below falls back to "==".
                    var operator = data.valueTypeData?.operators?.find { it.second }?.first

                    // reverse the comparison for matter color temperature dps
                    if ((data.capability == "temp" && data.isMatterColorTempDp()) || (data.capability?.startsWith("mattertemp") == true))  {
                        // Only ">" and "<" are swapped, so a choice of "> 3000" is emitted as "<
                        // 3000"; any other operator passes through unchanged, and the
                        // "shouldReverse" extra below records the swap.
                        if (operator == ">") {
                            operator = "<"
                        } else if (operator == "<") {
                            operator = ">"
                        }
                    }

                    // chooseValue counts only when it is an Int; null or any other type, Long
                    // included, makes the rule compare against 0.
                    mutableListOf(
                        ValueRule.newInstance(
                            data.datapointId.toString(),
                            operator ?: "==",
                            chooseValue as? Int ?: 0,
                            ExprType.DEVICE
                        ).expr
                    )
                } else if (data.datapointType == DatapointType.DATAPOINT_TYPE_RAW || data.datapointType == DatapointType.DATAPOINT_TYPE_STRING) {
                        // The rule carries only the datapoint id, matching the SIMPLE_MATCH type
                        // set in the init block.
                        mutableListOf(
                               RawRule
                                    .newInstance(
                                        data.datapointId.toString(),
                                        ExprType.DEVICE
                                    ).expr
                           )
                } else {
                    // Uses the same test as the DeviceCalculateDpExtra branch below, so a
                    // calculate expression always comes with its duration extras.
                    if (data.extraInfo?.calType == "duration" && data.otherTypeData?.find { value -> value.checked }?.virtualItem == true) {
                        mutableListOf(
                            CalculateRule.newInstance(
                                data.datapointId.toString(),
                                dpValue
                            ).expr
                        )
                    } else {
                        // dpValue is a Boolean only for boolean datapoints, so enum datapoints
                        // always take the EnumRule path with the checked key as a String.
                        if (dpValue is Boolean) mutableListOf(
                            BoolRule.newInstance(
                                data.datapointId.toString(),
                                dpValue,
                                ExprType.DEVICE
                            ).expr
                        )
                        else
                            mutableListOf(
                                EnumRule.newInstance(
                                    data.datapointId.toString(),
                                    dpValue as String,
                                    ExprType.DEVICE
                                ).expr
                            )
                    }
                }
            } ?: if (conditionBase.entityType == 11) {
                // lock member condition
                mutableListOf(
                    LockMemberRule.newInstance(
                        chooseValue as? String ?: ""
                    ).expr
                )
            } else null
        }
        // Written after the expression, reflecting either the init choice or the latest
        // setCondType call.
        conditionBase.condType = condType.type

        // isNullOrEmpty means an empty caller map counts the same as none and triggers derivation.
        return if (extraInfo.isNullOrEmpty()) {
            // The extras are merged with putAll in the order below, so a key produced by a later
            // extra overwrites the same key from an earlier one; with no data, entity type 11 gets
            // LockMemberExtra built from members, and anything else gets null.
            conditionBase.extraInfo = deviceConditionData?.let { data ->
                mutableMapOf<String, Any?>().apply {
                    val otherTypeData =
                        data.otherTypeData?.find { it.checked }
                    val valueData = data.valueTypeData

                    // Decided by the value data's unit alone, independent of datapointType, so any
                    // datapoint whose value data has a temperature unit gets the temperature
                    // extras.
                    if (TempUtils.isTempUnit(valueData?.unit)) {
                        this.putAll(
                            DeviceTempDpExtra(
                                tempUnit = tempUnit ?: "",
                                originTempUnit = originTempUnit ?: "",
                                dpScale = dpScale ?: 0,
                                convertTemp = convertTemp ?: mapOf()
                            ).extra
                        )
                    }

                    if (data.extraInfo?.calType == "duration" && otherTypeData?.virtualItem == true) {
                        this.putAll(
                            DeviceCalculateDpExtra(
                                calType = calType ?: "",
                                timeWindow = timeWindow ?: 0L,
                                maxSeconds = maxSeconds
                            ).extra
                        )
                    }

                    // PIR device
                    if (data.entityType == 7) {
                        // Checks the data's own entityType, not the builder's entityKind.
                        this.putAll(
                            PirDeviceDpExtra(
                                delayTime = delayTime ?: ""
                            ).extra
                        )
                    }

                    // Percent and capability extras apply only to value datapoints that have
                    // valueTypeData.
                    if (data.datapointType == DatapointType.DATAPOINT_TYPE_VALUE) {
                        data.valueTypeData?.let { valueType ->
                            val selDisplayValue = valueType.displayValue

                            // The schema is looked up by device id and numeric datapoint id; a
                            // null schema simply yields no percent extra.
                            val schema = DeviceUtils.getSchemaMap(data.deviceId)[data.datapointId.toInt()]

                            // A temperature capability with a display value gets only the
                            // capability extra, which skips the percent extras below.
                            if (data.capability == "temp" && selDisplayValue != null) {
                                this.putAll(
                                    DeviceDpCapabilityExtra(
                                        data.capability,
                                        data.datapointId.toString(),
                                        selDisplayValue
                                    ).extra
                                )
                            } else {
                                // A selected display value takes precedence; otherwise the percent
                                // is computed from value within min and max.
                                if (schema?.inputType == VALUE_TYPE_PERCENT) {
                                    this.putAll(
                                        DeviceDpPercentExtra(
                                            data.datapointId.toString(),
                                            selDisplayValue ?: PercentUtils.getPercent(
                                                valueType.value,
                                                valueType.min,
                                                valueType.max
                                            )
                                        ).extra
                                    )
                                } else if (schema?.inputType == VALUE_TYPE_PERCENT_SECOND) {
                                    // Same precedence as the "percent" case, but the value is
                                    // computed with getPercentFromOne.
                                    this.putAll(
                                        DeviceDpPercent1Extra(
                                            data.datapointId.toString(),
                                            selDisplayValue ?: PercentUtils.getPercentFromOne(
                                                valueType.value,
                                                valueType.min,
                                                valueType.max
                                            )
                                        ).extra
                                    )
                                }
                            }

                            // add reverse flag
                            if ((data.capability == "temp" && data.isMatterColorTempDp()) || (data.capability?.startsWith("mattertemp") == true))  {
                                // Uses the same test as the operator swap above, so the flag is
                                // present exactly when the emitted operator may have been
                                // inverted.
                                this["shouldReverse"] = true
                            }
                        }
                    }
                }
            }
                ?: if (conditionBase.entityType == 11) LockMemberExtra(
                    members ?: ""
                ).extra
                else null

            conditionBase
        } else {
            // The caller's map is used as given, with no derived extras merged in.
            conditionBase.extraInfo = extraInfo

            conditionBase
        }
    }
}
