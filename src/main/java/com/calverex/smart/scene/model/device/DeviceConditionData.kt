/*
 * Holds one device condition: a device id, a datapoint type, id and name, an icon, optional value
 * and other-type data, entity type, extra info and sub-condition groups, plus four mutable
 * properties declared in the class body. The three secondary constructors delegate to the primary
 * one and then set as many of those body properties as they take, leaving the rest null. equals,
 * hashCode and toString are written by hand so the body properties count, but the generated copy()
 * and componentN() still cover only the primary constructor's properties, so copy() resets the
 * four body properties to null.
 */
package com.calverex.smart.scene.model.device

import com.calverex.smart.scene.model.condition.ConditionExtraInfo
import com.calverex.smart.scene.model.condition.NewMCGroup
import com.calverex.smart.scene.model.constant.DatapointType

/**
 * 设备条件初始化数据
 *
 * @property mcGroups 局部子条件组
 *
 */
data class DeviceConditionData(
    val deviceId: String,
    val datapointType: DatapointType,
    val datapointId: Long,
    val datapointName: String,
    val deviceIcon: String,
    val valueTypeData: ValueTypeData?,
    /**
     * uuid,code,mode,path
     */
    val otherTypeData: List<OtherTypeData>?,
    var entityType: Int?,
    var extraInfo: ConditionExtraInfo?,
    /** - 局部子条件 */
    var mcGroups: List<NewMCGroup>?,
) {

    /** 位图DP类型数据 */
    var structTypeData: StructTypeData? = null

    var jumpUrl: String? = null
    /** 功能的唯一编码或 IoT 属性功能码 (dpCodeOrSchemeCode) */
    var datapointCode: String? = null
    var capability: String? = null

    /**
     * Leaves mcGroups and all four body properties null.
     */
    constructor(
        deviceId: String,
        datapointType: DatapointType,
        datapointId: Long,
        datapointName: String,
        deviceIcon: String,
        valueTypeData: ValueTypeData?,
        otherTypeData: List<OtherTypeData>?,
        entityType: Int?,
        extraInfo: ConditionExtraInfo?,
    ) : this(
        deviceId, datapointType, datapointId, datapointName, deviceIcon, valueTypeData, otherTypeData, entityType,
        extraInfo, null
    )

    /**
     * Sets only structTypeData and jumpUrl. datapointCode and capability keep their null defaults.
     */
    constructor(
        deviceId: String,
        datapointType: DatapointType,
        datapointId: Long,
        datapointName: String,
        deviceIcon: String,
        valueTypeData: ValueTypeData?,
        otherTypeData: List<OtherTypeData>?,
        entityType: Int?,
        extraInfo: ConditionExtraInfo?,
        mcGroups: List<NewMCGroup>?,
        structTypeData: StructTypeData?,
        jumpUrl: String?,
    ) : this(
        deviceId, datapointType, datapointId, datapointName, deviceIcon, valueTypeData, otherTypeData, entityType,
        extraInfo, mcGroups
    ) {
        // These assignments run after the delegated primary constructor has already set the body
        // properties to null, so the passed values are the ones kept.
        this.structTypeData = structTypeData
        this.jumpUrl = jumpUrl
    }

    constructor(
        deviceId: String,
        datapointType: DatapointType,
        datapointId: Long,
        datapointName: String,
        deviceIcon: String,
        valueTypeData: ValueTypeData?,
        otherTypeData: List<OtherTypeData>?,
        entityType: Int?,
        extraInfo: ConditionExtraInfo?,
        mcGroups: List<NewMCGroup>?,
        structTypeData: StructTypeData?,
        jumpUrl: String?,
        datapointCode: String?,
        capability: String?,
    ) : this(
        deviceId, datapointType, datapointId, datapointName, deviceIcon, valueTypeData, otherTypeData, entityType,
        extraInfo, mcGroups
    ) {
        this.structTypeData = structTypeData
        this.jumpUrl = jumpUrl
        this.datapointCode = datapointCode
        this.capability = capability
    }

    // Body properties take part in equality as well
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceConditionData) return false
        if (deviceId != other.deviceId) return false
        if (datapointType != other.datapointType) return false
        if (datapointId != other.datapointId) return false
        if (datapointName != other.datapointName) return false
        if (deviceIcon != other.deviceIcon) return false
        if (valueTypeData != other.valueTypeData) return false
        if (otherTypeData != other.otherTypeData) return false
        if (entityType != other.entityType) return false
        if (extraInfo != other.extraInfo) return false
        // From here on the body properties are compared. The generated equals would skip them, so
        // objects that differ only in jumpUrl or datapointCode are not equal.
        if (mcGroups != other.mcGroups) return false
        if (jumpUrl != other.jumpUrl) return false
        if (structTypeData != other.structTypeData) return false
        if (datapointCode != other.datapointCode) return false
        if (capability != other.capability) return false
        return true
    }

    /**
     * Combines the same fields that equals compares. Because several of them are vars, changing
     * one while the object is a key in a hash-based set or map leaves it in the wrong bucket.
     */
    override fun hashCode(): Int {
        var result = deviceId.hashCode()
        result = result * 31 + datapointType.hashCode()
        // Long.hashCode xors the high and low 32 bits, so an id of 5 contributes 5.
        result = result * 31 + datapointId.hashCode()
        result = result * 31 + datapointName.hashCode()
        result = result * 31 + deviceIcon.hashCode()
        result = result * 31 + (valueTypeData?.hashCode() ?: 0)
        result = result * 31 + (otherTypeData?.hashCode() ?: 0)
        // The Int value itself is used, so a null entityType and an entityType of 0 add the same
        // amount, although equals tells them apart.
        result = result * 31 + (entityType ?: 0)
        result = result * 31 + (extraInfo?.hashCode() ?: 0)
        result = result * 31 + (mcGroups?.hashCode() ?: 0)
        result = result * 31 + (jumpUrl?.hashCode() ?: 0)
        result = result * 31 + (structTypeData?.hashCode() ?: 0)
        result = result * 31 + (datapointCode?.hashCode() ?: 0)
        result = result * 31 + (capability?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists datapointCode and capability right after datapointId. Only the non-null String fields
     * are quoted.
     */
    override fun toString(): String {
        return "DeviceConditionData(deviceId='$deviceId', datapointType=$datapointType, datapointId=$datapointId, " +
            "datapointCode=$datapointCode, capability=$capability, datapointName='$datapointName', " +
            "deviceIcon='$deviceIcon', valueTypeData=$valueTypeData, otherTypeData=$otherTypeData, " +
            "entityType=$entityType, extraInfo=$extraInfo, mcGroups=$mcGroups, jumpUrl=$jumpUrl, " +
            "structTypeData=$structTypeData)"
    }
}
