/*
 * Event payload that pairs an int type with a scene condition, which may be null.
 */
package com.calverex.smart.scene.business.eventbus

import com.calverex.smart.scene.model.condition.SceneCondition

class ExtConditionCompletedModel(
    val type: Int,
    val data: SceneCondition?
)
