package com.calverex.smart.scene.model.condition

/**
 * The condition kinds a home can use, as the cloud lists them: device conditions, environment
 * (weather) conditions and security conditions.
 */
class ConditionItemList {
    var devConds: List<ConditionItemDetail>? = null
    var envConds: List<ConditionItemDetail>? = null
    var securityConds: List<ConditionItemDetail>? = null
}
