package com.calverex.smart.scene.model.condition

import com.calverex.smart.scene.model.ext.ExtendItem

/**
 * An entry of the "add condition" list: its icon, name and hint resources, the condition type it
 * creates, whether it is greyed out (it conflicts with the scene), and the sub ids it covers.
 * Cloud-defined entries carry their extend item.
 */
class ConditionItem(
    val conditionIcon: Int,
    val conditionName: Int,
    val conditionHint: Int,
    val type: Int,
    val disable: Boolean,
    val subIds: List<String>? = null,
) {
    var extendItem: ExtendItem? = null
}
