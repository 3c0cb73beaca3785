package com.calverex.smart.scene.model.condition

/**
 * A dp of a device that conditions can read, as the cloud lists it.
 */
class ConditionItemDetail {
    var id: Long = 0
    var entityName: String? = null
    var entityType: Int = 0
    var newIcon: String? = null
    var operators: String? = null
    var jumpUrl: String? = null
    var mcGroups: List<NewMCGroup>? = null
    var condCalExtraInfo: ConditionExtraInfo? = null
}
