package com.calverex.smart.scene.core.domain.edit

import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.ConditionMatch
import com.calverex.smart.scene.model.edit.PreCondition

/**
 * The scene's own settings being edited: name, preconditions, colour, icon, shown on top, rooms,
 * how its conditions combine; also whether runs are recorded and shown on the dashboard.
 */
data class ExtConditionParams(
    var sceneName: String? = null,
    var scenePreConditions: List<PreCondition?>? = null,
    var displayColor: String? = null,
    var sceneIcon: String? = null,
    var showTop: Boolean? = null,
    var bindRoomIds: List<Long> = emptyList(),
    var conditionMatch: ConditionMatch? = null,
) {
    var recordExecution: Boolean? = null
    var scheduleToDashboard: Boolean? = null
}

/**
 * When the scene may run: its preconditions (effective period), and the status conditions with
 * how they combine.
 */
data class EffectScopeParams(
    var scenePreConditions: List<PreCondition>? = null,
    var statusConditionMatch: ConditionMatch? = null,
    var statusConditions: List<SceneCondition>? = null,
)
