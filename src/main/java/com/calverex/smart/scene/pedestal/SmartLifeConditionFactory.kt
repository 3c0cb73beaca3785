/*
 * Implements ConditionFactory by wrapping each ConditionBase passed to create in a new
 * SceneCondition, and keeps no state between calls.
 */
package com.calverex.smart.scene.pedestal

import com.calverex.scene.core.bean.ConditionBase
import com.calverex.scene.core.model.ICondition
import com.calverex.scene.core.protocol.factory.ConditionFactory
import com.calverex.smart.scene.model.condition.SceneCondition

/**
 * Wraps protocol conditions into the app's SceneCondition.
 */
class SmartLifeConditionFactory private constructor() : ConditionFactory {
    override fun create(condition: ConditionBase): ICondition = SceneCondition(condition)

    object Holder {
        // Created on first access to Holder; the private constructor makes it the sole instance.
        val INSTANCE = SmartLifeConditionFactory()
    }
}
