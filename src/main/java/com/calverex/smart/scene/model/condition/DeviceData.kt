package com.calverex.smart.scene.model.condition

/**
 * A device condition kind the home offers (lock, face recognition, ...), as the condition list
 * names it.
 */
data class DeviceData(
    val entityType: Int,
    val entitySubId: String?,
    val entityName: String?,
)
