/*
 * Builds a sunrise/sunset ConditionBase. The city id is the entity, the companion gives the entity
 * type and sub id, and SunSetRiseRule turns the sun type and offset into the expression.
 */
package com.calverex.scene.core.protocol.b.usualimpl

import com.calverex.scene.core.bean.ConditionBase
import com.calverex.scene.core.enumerate.CondType
import com.calverex.scene.core.protocol.b.IConditionBuilder
import com.calverex.scene.core.protocol.expr.usualimpl.SunSetRiseRule

/**
 * A sunrise/sunset condition of a city, with an offset in minutes.
 */
class SunRiseSetConditionBuilder(
    private val cityId: String,
    private val sunType: SunSetRiseRule.SunType,
    private val minutes: Int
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
        cond.entityId = cityId
        cond.entityType = DEFAULT.entityType
        cond.entitySubIds = DEFAULT.entitySubIds
        // For SUNSET and -30 this gives a list holding one map, [{"type": "sunset", "minutes":
        // -30}].
        cond.expr = SunSetRiseRule.newInstance(sunType, minutes).expr
        cond.condType = condType.type
        // Extra info is passed through unchanged and stays null if setExtraInfo was never called;
        // nothing is derived here.
        cond.extraInfo = extraInfo
        return cond
    }

    companion object DEFAULT {
        const val entityType = 16
        const val entitySubIds = "sunSetRise"
    }
}
