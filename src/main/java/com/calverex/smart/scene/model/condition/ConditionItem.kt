package com.calverex.smart.scene.model.condition

import com.calverex.smart.scene.model.ext.ExtendItem

/**
 * A condition kind the home can use (device, weather, timer, geofence, ...).
 */
class ConditionItem {
    var id: Long = 0
    var name: String? = null
    var type: Int = 0
    var icon: String? = null
    var entityType: Int = 0
    var extendItem: ExtendItem? = null
}
