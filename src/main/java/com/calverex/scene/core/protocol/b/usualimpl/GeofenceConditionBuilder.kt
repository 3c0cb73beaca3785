/*
 * Builds a geofence ConditionBase from a circle and an action type. The entity type and sub id
 * come from the companion, the expression compares "$action" with type, and the circle goes into
 * extraInfo. Both setters return the builder itself, cast to whatever type the caller asks for.
 */
package com.calverex.scene.core.protocol.b.usualimpl

import com.calverex.scene.core.bean.ConditionBase
import com.calverex.scene.core.enumerate.CondType
import com.calverex.scene.core.protocol.b.IConditionBuilder

/**
 * A geofence condition: entering, leaving, being inside or outside a circle (radius in metres)
 * around a place; expr ["$action", "==", type].
 */
class GeofenceConditionBuilder(
    private val radius: Int,
    private val latitude: Double,
    private val longitude: Double,
    private val address: String,
    private val type: String
) : IConditionBuilder {

    private var condType: CondType = CondType.EXPR_MATCH
    private var extraInfo: Map<String, Any?>? = null

    override fun <T : IConditionBuilder> setCondType(condType: CondType): T {
        this.condType = condType
        @Suppress("UNCHECKED_CAST")
        return this as T
    }

    override fun <T : IConditionBuilder> setExtraInfo(extraInfo: Map<String, Any?>?): T {
        this.extraInfo = extraInfo
        @Suppress("UNCHECKED_CAST")
        return this as T
    }

    override fun build(): Any {
        val cond = ConditionBase()
        // The entity id is left empty, and the place is carried only by extraInfo.
        cond.entityId = ""
        cond.entityType = DEFAULT.entityType
        cond.entitySubIds = DEFAULT.entitySubIds
        cond.expr = mutableListOf(mutableListOf<Any>("\$action", "==", type))
        cond.condType = condType.type
        // A non-empty map from setExtraInfo replaces all of the derived info. A null or empty one
        // falls back to radius, center and geotitle, so a radius of 200 gives "radius" to 200.
        cond.extraInfo = if (!extraInfo.isNullOrEmpty()) extraInfo else mutableMapOf<String, Any?>(
            "radius" to radius,
            "center" to mapOf("latitude" to latitude, "longitude" to longitude),
            "geotitle" to address
        )
        return cond
    }

    companion object DEFAULT {
        const val entityType = 10
        const val entitySubIds = "geofence"
    }
}
