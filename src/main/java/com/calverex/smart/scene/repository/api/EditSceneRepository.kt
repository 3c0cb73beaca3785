/*
 * Holds the draft scene shared by the editor screens. The editScene and editStatusConditions
 * StateFlows are what screens collect. setEditScene sets or clears the whole draft, and the
 * update, remove and sort calls change one part of it. nameEvent delivers a Result carrying a
 * nullable scene. hasChange is a plain mutable flag rather than a flow, so readers see it only
 * when they read it.
 */
package com.calverex.smart.scene.repository.api

import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.StatusConditions
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.ConditionMatch
import com.calverex.smart.scene.model.edit.PreCondition
import com.calverex.smart.scene.model.result.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * The scene being created or edited: its conditions, actions, name, icon, rooms and effective
 * period, until it is saved.
 */
interface EditSceneRepository {
    var hasChange: Boolean

    val editScene: StateFlow<NormalScene?>

    val editStatusConditions: StateFlow<StatusConditions<SceneCondition>?>

    val nameEvent: Flow<Result<NormalScene?>>

    fun setEditScene(normalScene: NormalScene?)

    fun resetEditStatusConditions()

    fun updateActionList(sceneActions: List<SceneAction?>)

    fun updateAction(sceneActions: List<SceneAction?>, index: Int?)

    fun updateCondition(sceneConditions: SceneCondition, index: Int?)

    /**
     * Takes many fields at once, so the name, colour, icon, top flag, rooms and condition match
     * arrive together. bindRoomIds is the only parameter that cannot be null.
     */
    fun updateExtCondition(
        sceneName: String?,
        scenePreConditions: List<PreCondition?>?,
        sceneDisplayColor: String?,
        sceneIcon: String?,
        showTop: Boolean?,
        bindRoomIds: List<Long>,
        conditionMatch: ConditionMatch?,
    )

    /**
     * Here scenePreConditions may not hold null entries, unlike in updateExtCondition.
     * statusConditions may hold nulls.
     */
    fun updateEffectScope(
        scenePreConditions: List<PreCondition>?,
        statusConditionMatch: ConditionMatch?,
        statusConditions: List<SceneCondition?>?,
    )

    fun removeAction(action: SceneAction)

    fun sortAction(sortActions: List<SceneAction?>)

    fun updateStatusCondition(statusConditions: SceneCondition, index: Int?)

    fun removeStatusCondition(statusCondition: SceneCondition)

    fun removeCondition(condition: SceneCondition)
}
