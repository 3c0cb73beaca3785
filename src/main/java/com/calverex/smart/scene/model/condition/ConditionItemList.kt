package com.calverex.smart.scene.model.condition

/**
 * The condition kinds the home can use (device, weather, timer, ...).
 */
class ConditionItemList {
    var list: List<ConditionItem>? = null
}
