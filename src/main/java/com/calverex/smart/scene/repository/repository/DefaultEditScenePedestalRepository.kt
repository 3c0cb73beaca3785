/*
 * Keeps the scene being edited as a StateFlow and rebuilds it each time an action or condition is
 * changed. setEditScene seeds both the scene and a separate StatusConditions holder built from the
 * scene's status conditions. Most scene edits copy the current list, change the copy and publish a
 * new NormalScene made from the old one. hasChange is set by scene edits, but not by
 * status-condition edits, and is cleared only when the scene is set to null. updateAction,
 * updateCondition and updateActionList also push the new scene on the conflated nameEvent channel.
 */
package com.calverex.smart.scene.repository.repository

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.StatusConditions
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.automationTypeArray
import com.calverex.smart.scene.model.constant.pushTypeArray
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.pedestal.repo.api.EditScenePedestalRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Scoped as a singleton, so everything injected from the same component shares one edit session.
 */
@Singleton
class DefaultEditScenePedestalRepository @Inject constructor() : EditScenePedestalRepository<SceneCondition, SceneAction, NormalScene> {

    companion object {
        const val EDIT_SCENE_TAG = "EditScene"
    }

    // Track if scene has been modified.
    override var hasChange: Boolean = false

    /**
     * A null value means no scene is being edited.
     */
    private val _editScene = MutableStateFlow<NormalScene?>(null)
    override val editScene: StateFlow<NormalScene?> = _editScene
    /**
     * Exposes the writable flow, so callers can replace the scene without going through these
     * methods and without touching hasChange.
     */
    override val internalEditScene
        get() = _editScene

    /**
     * Status conditions are edited apart from the scene; changes here do not alter _editScene or
     * hasChange until the scene is set again.
     */
    private val _editStatusConditions = MutableStateFlow<StatusConditions<SceneCondition>?>(null)
    override val editStatusConditions: StateFlow<StatusConditions<SceneCondition>?> = _editStatusConditions

    /**
     * CONFLATED keeps only the latest unread result, so trySend never suspends or fails for lack
     * of room. receiveAsFlow hands each value to just one collector.
     */
    private val _updateNameEvent = Channel<Result<NormalScene>>(Channel.CONFLATED)
    override val nameEvent = _updateNameEvent.receiveAsFlow()

    override fun setEditScene(normalScene: NormalScene?) {
        // Setting a non-null scene leaves the previous hasChange value as it was.
        if (normalScene == null) hasChange = false
        _editScene.value = normalScene
        // Null when the scene or its statusConditions is null.
        _editStatusConditions.value = normalScene?.statusConditions?.let { StatusConditions(it) }
        L.d(EDIT_SCENE_TAG, "hasChange: $hasChange, setEditScene: ${JSON.toJSONString(_editScene.value)}")
    }

    override fun resetEditStatusConditions() {
        // Drops any pending status-condition edits by rebuilding them from the scene's own list.
        _editStatusConditions.value = _editScene.value?.statusConditions?.let { StatusConditions(it) }
        L.d(EDIT_SCENE_TAG, "resetEditStatusConditions: ${JSON.toJSONString(_editStatusConditions.value)}")
    }

    /**
     * Light scenes from MiniApp must meet ALL conditions:
     * 1. actionExecutor == "ruleLightTrigger"
     * 2. extraProperty is not null or empty
     * 3. extraProperty contains keys: "lightTrigger" AND "roomID"
     * Note: It doesn't check the content of "lightTrigger" and "roomID".
     */
    fun isLightSceneActionFromMiniApp(sceneAction: SceneAction): Boolean {
        // Checking extraProperty for null first lets the key lookups run on a non-null value.
        val extraProperty = sceneAction.extraProperty
        return extraProperty != null && extraProperty.isNotEmpty() &&
               sceneAction.actionExecutor == "ruleLightTrigger" &&
               extraProperty.containsKey("lightTrigger") &&
               extraProperty.containsKey("roomID")
    }

    override fun updateAction(sceneActions: List<SceneAction>, index: Int?) {
        L.d(EDIT_SCENE_TAG, "updateAction")
        hasChange = true
        val originalScene = _editScene.value
        val editActions = originalScene?.actions?.toMutableList() ?: mutableListOf()

        // An index of null or -1 takes the bulk path. Any other index takes the single path, which
        // uses only sceneActions[0] and so needs a non-empty list.
        index?.takeIf { it != -1 }?.let { actionIndex ->
            val singleAction = sceneActions[0]
            when {
                // With 3 existing actions, index 2 replaces the last one. Index 5 or -3 appends
                // the action instead.
                actionIndex > -1 && editActions.isNotEmpty() && (editActions.size - 1) >= actionIndex ->
                    editActions[actionIndex] = singleAction

                else -> editActions.add(singleAction)
            }
        } ?: run {
            // If every new action falls in one category, existing actions of that category are
            // removed first, so the category is replaced. Example: [push A, device B] plus [push
            // C] gives [device B, push C]. A mixed list simply appends. An empty sceneActions
            // matches the first branch, since all() is true on an empty list, and removes every
            // push-type action while adding nothing.
            if (editActions.isNotEmpty()) {
                when {
                    sceneActions.all { it.actionExecutor in pushTypeArray } ->
                        editActions.removeAll { it.actionExecutor in pushTypeArray }

                    // ruleTrigger actions replace all existing ruleTrigger actions
                    sceneActions.all { it.actionExecutor == "ruleTrigger" } ->
                        editActions.removeAll { it.actionExecutor == "ruleTrigger" }

                    // A list holding any MiniApp light action fails this check and falls through
                    // to the later branches, so it does not clear the existing light triggers
                    // here.
                    sceneActions.all { it.actionExecutor == "ruleLightTrigger" && !isLightSceneActionFromMiniApp(it) } ->
                        editActions.removeAll { it.actionExecutor == "ruleLightTrigger" }

                    sceneActions.all { it.actionExecutor in automationTypeArray } ->
                        editActions.removeAll { it.actionExecutor in automationTypeArray }

                    // For "armedState" type actions:
                    // Remove all existing "armedState" actions before adding new ones
                    sceneActions.all { it.actionExecutor == "armedState" } ->
                        editActions.removeAll { it.actionExecutor == "armedState" }
                }
            }
            editActions.addAll(sceneActions)
        }

        // A scene created from scratch starts with isStickyOnTop false.
        val updateScene = when (originalScene) {
            null -> NormalScene().apply { isStickyOnTop = false }
            else -> NormalScene(originalScene)
        }.apply { actions = editActions }

        _editScene.value = updateScene
        _updateNameEvent.trySend(Result.Success(updateScene))
    }

    override fun updateCondition(sceneConditions: SceneCondition, index: Int?) {
        L.d(EDIT_SCENE_TAG, "updateCondition")
        hasChange = true
        val originalScene = _editScene.value
        val editConditions = originalScene?.conditions?.toMutableList() ?: mutableListOf()
        // With no scene yet, the defaults are genre 0 and not sticky.
        var localRuleGenre = originalScene?.ruleGenre ?: 0
        var localStickOnTop = originalScene?.isStickyOnTop ?: false

        // Replacing a condition keeps the old condition's condType, when it has one, by writing it
        // into the passed object. ruleGenre and sticky state are left unchanged on a replace.
        if (index != null && index > -1 && editConditions.isNotEmpty() && (editConditions.size - 1) >= index) {
            val condType = editConditions[index].condType
            condType?.let { sceneConditions.condType = it }
            editConditions[index] = sceneConditions
        } else {
            // Entity type 10 is a geo condition; only one may be kept
            if (sceneConditions.entityType == 10) {
                // Adding a geo condition removes every existing type-10 condition first, so at
                // most one remains.
                val geoConditions = editConditions.filter { it?.entityType == 10 }
                if (geoConditions.isNotEmpty()) {
                    editConditions.removeAll(geoConditions)
                }
            }
            // Entity type 99 makes the scene a manual one
            localRuleGenre = if (sceneConditions.entityType == 99) {
                localStickOnTop = true
                SceneType.SCENE_TYPE_MANUAL.type
            } else {
                localStickOnTop = false
                SceneType.SCENE_TYPE_AUTOMATION.type
            }
            editConditions.add(sceneConditions)
        }

        val updateScene = originalScene?.let { NormalScene(it) } ?: NormalScene()
        updateScene.conditions = editConditions
        updateScene.ruleGenre = localRuleGenre
        updateScene.isStickyOnTop = localStickOnTop
        _editScene.value = updateScene
        _updateNameEvent.trySend(Result.Success(updateScene))
    }

    override fun removeAction(action: SceneAction) {
        L.d(EDIT_SCENE_TAG, "removeAction")
        hasChange = true
        val originalScene = _editScene.value
        val editActions = originalScene?.actions?.toMutableList() ?: mutableListOf()

        // remove() uses equals and drops only the first match. If nothing matches, the scene is
        // left as it was and only an error is logged. No nameEvent is sent in either case.
        editActions.remove(action).apply {
            if (this) {
                _editScene.value = when (originalScene) {
                    null -> NormalScene().apply { isStickyOnTop = false }
                    else -> NormalScene(originalScene)
                }.apply {
                    actions = editActions
                }
            } else {
                L.e(EDIT_SCENE_TAG, "removeAction: ${action.id} | ${action.actionDisplay ?: action.entityName} failed.")
            }
        }
    }

    override fun sortAction(sortActions: List<SceneAction>) {
        L.d(EDIT_SCENE_TAG, "sortAction")
        hasChange = true
        if (sortActions.isNotEmpty()) {
            // The new order is written into the current scene object in place, so no new scene is
            // published and nothing is sent on nameEvent. An empty list, or having no scene,
            // leaves everything as it was.
            _editScene.value?.actions = sortActions
        }
    }

    override fun removeCondition(condition: SceneCondition) {
        L.d(EDIT_SCENE_TAG, "removeCondition")
        hasChange = true
        val originalScene = _editScene.value
        val editConditions = originalScene?.conditions?.toMutableList() ?: mutableListOf()

        editConditions.remove(condition).apply {
            if (this) {
                var localRuleGenre = originalScene?.ruleGenre ?: 0
                var localStickOnTop = originalScene?.isStickyOnTop ?: false
                // && binds tighter than ||. After a removal, the scene becomes manual and sticky
                // when no conditions are left or when the only one left has entity type 99.
                // Otherwise the stored genre and sticky state are kept.
                if (editConditions.size == 0 || editConditions.size == 1 && editConditions[0].entityType == 99) {
                    localStickOnTop = true
                    localRuleGenre = SceneType.SCENE_TYPE_MANUAL.type
                }

                _editScene.value = when (originalScene) {
                    null -> NormalScene()
                    else -> NormalScene(originalScene)
                }.apply {
                    conditions = editConditions
                    ruleGenre = localRuleGenre
                    isStickyOnTop = localStickOnTop
                }
            } else {
                L.e(EDIT_SCENE_TAG, "removeCondition:  ${condition.id} | ${condition.exprDisplay ?: condition.entityName} failed.")
            }
        }
    }

    override fun updateActionList(sceneActions: List<SceneAction>) {
        L.d(EDIT_SCENE_TAG, "updateActionList")
        hasChange = true
        val originalScene = _editScene.value

        // Replaces the whole action list as given, with none of the category merging that
        // updateAction does.
        val updateScene = when (originalScene) {
            null -> NormalScene().apply { isStickyOnTop = false }
            else -> NormalScene(originalScene)
        }.apply { actions = sceneActions }

        _editScene.value = updateScene
        _updateNameEvent.trySend(Result.Success(updateScene))
    }

    override fun removeStatusCondition(statusConditions: SceneCondition) {
        L.d(EDIT_SCENE_TAG, "removeStatusCondition")
        // A successful removal publishes a new StatusConditions object, and the log shows the old
        // and new identity hashes side by side.
        val editStatusConditions = _editStatusConditions.value?.conditions?.toMutableList() ?: mutableListOf()
        editStatusConditions.remove(statusConditions).apply {
            if (this) {
                val newStatusConditions = StatusConditions(editStatusConditions)
                L.d(EDIT_SCENE_TAG, "removeStatusCondition, ori: ${Integer.toHexString(System.identityHashCode(_editStatusConditions.value))}, copy: ${Integer.toHexString(System.identityHashCode(newStatusConditions))}")
                _editStatusConditions.value = newStatusConditions
            } else {
                L.e(EDIT_SCENE_TAG, "removeStatusCondition:  ${statusConditions.id} | ${statusConditions.exprDisplay ?: statusConditions.entityName} failed.")
            }
        }
    }

    override fun updateStatusCondition(statusConditions: SceneCondition, index: Int?) {
        val editStatusConditions = _editStatusConditions.value?.conditions?.toMutableList() ?: mutableListOf()
        // Entity types 3 and 16 are weather conditions
        val isWeather = listOf(
            3,
            16,
        ).contains(statusConditions.entityType)

        L.d(EDIT_SCENE_TAG, "updateStatusCondition, isWeather: $isWeather, index: $index")
        // A non-negative index past the end changes nothing in the list, yet a new holder is still
        // published. Example: with 2 conditions, index 4 leaves them as they are. A null or
        // negative index appends.
        if (index != null && index > -1) {
            if ((editStatusConditions.size - 1) >= index) {
                // As in updateCondition, the replaced entry's condType is carried over onto the
                // incoming condition.
                val condType = editStatusConditions[index].condType
                condType?.let { statusConditions.condType = it }
                editStatusConditions[index] = statusConditions
            }
        }else{
            editStatusConditions.add(statusConditions)
        }

        // The holder is rebuilt on every call, including when the list is unchanged, so a new
        // value is always assigned.
        val newStatusConditions = StatusConditions(editStatusConditions)
        L.d(EDIT_SCENE_TAG, "updateStatusCondition, ori: ${Integer.toHexString(System.identityHashCode(_editStatusConditions.value))}, copy: ${Integer.toHexString(System.identityHashCode(newStatusConditions))}")
        _editStatusConditions.value = newStatusConditions
    }
}
