/*
 * Holds the scene being edited by passing almost every call to the pedestal repository and
 * exposing its change flag and flows as they are. Action lists have null entries removed before
 * they are passed on. Two methods, updateExtCondition and updateEffectScope, build the edited
 * scene here instead. Each reads internalEditScene, marks hasChange, and builds a new NormalScene
 * from the current one, or an empty one when there is none. It then overwrites the chosen fields
 * and writes the result back. A null argument keeps the current field value.
 */
package com.calverex.smart.scene.repository.repository

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.StatusConditions
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.ConditionMatch
import com.calverex.smart.scene.model.edit.PreCondition
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.pedestal.repo.api.EditScenePedestalRepository
import com.calverex.smart.scene.repository.api.EditSceneRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

@Singleton
class DefaultEditSceneRepository @Inject constructor(
    private val editScenePedestalRepository: EditScenePedestalRepository<SceneCondition, SceneAction, NormalScene>,
) : EditSceneRepository {

    companion object {
        private const val EDIT_SCENE_TAG = "EditScene"
    }

    /**
     * Both reading and writing go straight to the pedestal repository's flag, so a value set here
     * is the same flag the update methods below set to true.
     */
    override var hasChange: Boolean
        get() = editScenePedestalRepository.hasChange
        set(value) {editScenePedestalRepository.hasChange = value}

    override val editScene: StateFlow<NormalScene?>
        get() = editScenePedestalRepository.editScene

    override val editStatusConditions: StateFlow<StatusConditions<SceneCondition>?>
        get() = editScenePedestalRepository.editStatusConditions

    override val nameEvent: Flow<Result<NormalScene?>>
        get() = editScenePedestalRepository.nameEvent

    override fun setEditScene(normalScene: NormalScene?) {
        editScenePedestalRepository.setEditScene(normalScene)
    }

    override fun resetEditStatusConditions() {
        editScenePedestalRepository.resetEditStatusConditions()
    }

    /**
     * Null entries are dropped, so [a, null, b] reaches the pedestal repository as [a, b].
     */
    override fun updateActionList(sceneActions: List<SceneAction?>) {
        editScenePedestalRepository.updateActionList(sceneActions.filterNotNull())
    }

    /**
     * Nulls are removed from the list, while index is forwarded unchanged.
     */
    override fun updateAction(sceneActions: List<SceneAction?>, index: Int?) {
        editScenePedestalRepository.updateAction(sceneActions.filterNotNull(), index)
    }

    override fun updateCondition(sceneConditions: SceneCondition, index: Int?) {
        editScenePedestalRepository.updateCondition(sceneConditions, index)
    }

    override fun updateExtCondition(
        sceneName: String?,
        scenePreConditions: List<PreCondition?>?,
        sceneDisplayColor: String?,
        sceneIcon: String?,
        showTop: Boolean?,
        bindRoomIds: List<Long>,
        conditionMatch: ConditionMatch?,
    ) {
        val scene = editScenePedestalRepository.internalEditScene.value
        editScenePedestalRepository.hasChange = true
        // A new instance is assigned rather than the held one being mutated, because a StateFlow
        // does not emit when it is given a value equal to its current one.
        val updateScene = (scene?.run { NormalScene(this) } ?: NormalScene()).apply {
            this.coverIcon = sceneIcon ?: scene?.coverIcon
            this.name = sceneName ?: scene?.name
            this.displayColor = sceneDisplayColor ?: scene?.displayColor
            // If showTop is null and no scene is being edited, the flag becomes false.
            this.isStickyOnTop = showTop ?: scene?.isStickyOnTop ?: false
            // The fallback order is the argument, then the current scene's matchType, then
            // MATCH_TYPE_OR. With both null the result is MATCH_TYPE_OR.type.
            this.matchType = conditionMatch?.type
                ?: scene?.let { scene.matchType } ?: ConditionMatch.MATCH_TYPE_OR.type
            // Unlike the other fields this one never falls back: an empty list clears the rooms,
            // and [12, 7] becomes ["12", "7"].
            this.roomIds = bindRoomIds.map { it.toString() }
        }
        L.d(
            EDIT_SCENE_TAG,
            "updateExtCondition name: ${updateScene.name}, roomIds: ${updateScene.roomIds}, isStickyOnTop: ${updateScene.isStickyOnTop}"
        )
        // The write comes after logging, so the log shows exactly the scene being published.
        editScenePedestalRepository.internalEditScene.value = updateScene
    }

    override fun updateEffectScope(
        scenePreConditions: List<PreCondition>?,
        statusConditionMatch: ConditionMatch?,
        statusConditions: List<SceneCondition?>?,
    ) {
        val scene = editScenePedestalRepository.internalEditScene.value
        editScenePedestalRepository.hasChange = true
        val updateScene = (scene?.run { NormalScene(this) } ?: NormalScene()).apply {
            // Only null keeps the current pre-conditions; an empty list replaces them.
            this.preConditions = scenePreConditions ?: scene?.preConditions
            this.subMatchType = statusConditionMatch?.type
                ?: scene?.subMatchType ?: ConditionMatch.MATCH_TYPE_OR.type
            // The caller's list is copied into a new ArrayList, so later changes to that list do
            // not reach the scene. Null entries are kept in the copy.
            this.statusConditions = statusConditions?.run {
                ArrayList(this)
            } ?: scene?.statusConditions
        }
        L.d(
            EDIT_SCENE_TAG,
            "updateEffectScope subMatchType: ${updateScene.subMatchType}, statusConditions: ${updateScene.statusConditions?.size}"
        )
        editScenePedestalRepository.internalEditScene.value = updateScene
    }

    override fun removeAction(action: SceneAction) {
        editScenePedestalRepository.removeAction(action)
    }

    override fun sortAction(sortActions: List<SceneAction?>) {
        // Nulls are removed before sorting is delegated, so the pedestal repository only receives
        // non-null actions.
        editScenePedestalRepository.sortAction(sortActions.filterNotNull())
    }

    override fun updateStatusCondition(statusConditions: SceneCondition, index: Int?) {
        editScenePedestalRepository.updateStatusCondition(statusConditions, index)
    }

    override fun removeStatusCondition(statusCondition: SceneCondition) {
        editScenePedestalRepository.removeStatusCondition(statusCondition)
    }

    override fun removeCondition(condition: SceneCondition) {
        editScenePedestalRepository.removeCondition(condition)
    }
}
