/*
 * Builds a timer ConditionBase whose fixed entity id and sub id are both "timer". Its expression
 * is one map of loops and time, plus the time zone and date when they are given.
 */
package com.calverex.scene.core.protocol.b.usualimpl

import com.calverex.scene.core.bean.ConditionBase
import com.calverex.scene.core.enumerate.CondType
import com.calverex.scene.core.protocol.b.IConditionBuilder

/**
 * A timer condition: at time ("HH:mm") in the time zone, on the days of loops ("0111110", Sunday
 * first; "0000000" once, on date "yyyyMMdd").
 */
class TimingConditionBuilder(
    private val timeZoneId: String?,
    private val loops: String,
    private val time: String,
    private val date: String?
) : IConditionBuilder {

    /**
     * condType starts as EXPR_MATCH, which build() stores as its number 1.
     */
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
        cond.entityId = DEFAULT.entityId
        cond.entityType = DEFAULT.entityType
        cond.entitySubIds = DEFAULT.entitySubIds
        // The time zone and date are added only when non-empty, so loops "0111110" and time
        // "07:30", with a null zone and date, give [{"loops": "0111110", "time": "07:30"}].
        val expr = mutableMapOf<String, Any?>("loops" to loops, "time" to time)
        if (!timeZoneId.isNullOrEmpty()) expr["timeZoneId"] = timeZoneId
        if (!date.isNullOrEmpty()) expr["date"] = date
        cond.expr = mutableListOf(expr)
        cond.condType = condType.type
        // Extra info is passed through as set, and is null if it was never set.
        cond.extraInfo = extraInfo
        return cond
    }

    companion object DEFAULT {
        const val entityType = 6
        const val entityId = "timer"
        const val entitySubIds = "timer"
    }
}
