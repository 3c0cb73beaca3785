package com.calverex.smart.scene.business.eventbus

import com.calverex.smart.scene.model.action.SceneAction

/**
 * A light scene library's result posted on the event bus: [type] 0 for new actions, 1 for an edited one;
 * [actionArray] may be null.
 */
class LightScenarioLibModel(
    val type: Int,
    val actionArray: List<SceneAction>?
)
