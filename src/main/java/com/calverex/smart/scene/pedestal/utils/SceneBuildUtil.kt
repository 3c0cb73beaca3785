package com.calverex.smart.scene.pedestal.utils

import com.calverex.scene.core.bean.ActionBase
import com.calverex.scene.core.bean.ConditionBase
import com.calverex.scene.core.protocol.b.IActionBuilder
import com.calverex.scene.core.protocol.b.IConditionBuilder

/**
 * Builds a protocol condition or action of the named kind ("timer", "geofence", "linkage",
 * "notifier", ...) from its builder.
 */
object SceneBuildUtil {

    @JvmStatic
    fun buildCondition(type: String, builder: IConditionBuilder): ConditionBase =
        builder.build() as? ConditionBase ?: throw IllegalArgumentException("$type builder made no condition")

    @JvmStatic
    fun buildAction(type: String, builder: IActionBuilder): ActionBase =
        builder.build() as? ActionBase ?: throw IllegalArgumentException("$type builder made no action")
}
