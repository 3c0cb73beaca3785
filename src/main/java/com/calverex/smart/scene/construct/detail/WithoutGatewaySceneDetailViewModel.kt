/*
 * Extends the normal scene detail view model for scenes whose actions not marked
 * isOnlyServerExecute must pass validateSceneWithoutGatewayUseCase before the cloud save or
 * delete. saveScene and deleteScene work out which of those actions to add or delete.
 * solveValidateResult turns the validation answer into lastValidSceneResult and signals the result
 * dialog. confirmValidateResult then saves or deletes in the cloud, first trimming the edited
 * scene with resetCurEditScene if only some devices succeeded; retryValidateScene resends only
 * what has not yet succeeded. addActionList, deleteActionList and lastValidSceneResult are shared
 * across these calls. Each saveScene or deleteScene round starts by clearing them.
 */
package com.calverex.smart.scene.construct.detail

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.calverex.smart.scene.business.extensions.isOnlyServerExecute
import com.calverex.smart.scene.business.util.MicroServiceUtil
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.core.domain.DeleteSceneUseCase
import com.calverex.smart.scene.core.domain.action.LoadExtendActionItemUseCase
import com.calverex.smart.scene.core.domain.action.LoadSecuritySwitchUseCase
import com.calverex.smart.scene.core.domain.action.LoadSupportAction
import com.calverex.smart.scene.core.domain.action.RefreshExtendActionsUseCase
import com.calverex.smart.scene.core.domain.action.RefreshSecuritySwitchUseCase
import com.calverex.smart.scene.core.domain.condition.LoadConditionAllUseCase
import com.calverex.smart.scene.core.domain.condition.LoadConditionItemUseCase
import com.calverex.smart.scene.core.domain.condition.LoadExtendConditionItemUseCase
import com.calverex.smart.scene.core.domain.condition.LoadSupportCondition
import com.calverex.smart.scene.core.domain.condition.LoadSupportConditionType
import com.calverex.smart.scene.core.domain.device.InitDevGroupBuilderUseCase
import com.calverex.smart.scene.core.domain.device.ValidateSceneUseCase
import com.calverex.smart.scene.core.domain.device.ValidateSceneWithoutGatewayParam
import com.calverex.smart.scene.core.domain.device.ValidateSceneWithoutGatewayResult
import com.calverex.smart.scene.core.domain.device.ValidateSceneWithoutGatewayUseCase
import com.calverex.smart.scene.core.domain.edit.ClearEditSceneUseCase
import com.calverex.smart.scene.core.domain.edit.GetEditSceneUseCase
import com.calverex.smart.scene.core.domain.edit.LoadEditSceneUseCase
import com.calverex.smart.scene.core.domain.edit.LoadEditStatusConditionsUseCase
import com.calverex.smart.scene.core.domain.edit.LoadSceneChangeUseCase
import com.calverex.smart.scene.core.domain.edit.LoadSceneDetailFromNetParam
import com.calverex.smart.scene.core.domain.edit.LoadSceneDetailFromNetUseCase
import com.calverex.smart.scene.core.domain.edit.LoadSceneDetailUseCase
import com.calverex.smart.scene.core.domain.edit.NameUpdateEventUserCase
import com.calverex.smart.scene.core.domain.edit.RemoveActionUseCase
import com.calverex.smart.scene.core.domain.edit.RemoveConditionUseCase
import com.calverex.smart.scene.core.domain.edit.RemoveStatusConditionUseCase
import com.calverex.smart.scene.core.domain.edit.ResetEditStatusConditionsUseCase
import com.calverex.smart.scene.core.domain.edit.SaveEditSceneUseCase
import com.calverex.smart.scene.core.domain.edit.SortActionsUseCase
import com.calverex.smart.scene.core.domain.edit.UpdateEditConditionUseCase
import com.calverex.smart.scene.core.domain.edit.UpdateEditSceneUseCase
import com.calverex.smart.scene.core.domain.edit.UpdateSceneEffectScopeUseCase
import com.calverex.smart.scene.core.domain.edit.UpdateSceneExtConditionUseCase
import com.calverex.smart.scene.core.domain.extension.GenerateIconStyleUseCase
import com.calverex.smart.scene.core.domain.extension.LoadIconStyleUseCase
import com.calverex.smart.scene.core.domain.home.DeleteDbSceneUseCase
import com.calverex.smart.scene.core.domain.home.LoadSimpleSceneUseCase
import com.calverex.smart.scene.core.domain.home.SwitchAutomationUseCase
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneActionEnum
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneResultBean
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneResultItemBean
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.data
import com.calverex.smart.scene.model.result.succeeded
import com.calverex.smart.scene.model.rn.RNCallbackActionEnum
import com.calverex.smart.scene.model.rn.WithoutGatewayCallbackSuccessBean
import com.calverex.smart.scene.model.rn.WithoutGatewayParamBean
import java.io.Serializable
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Most use cases go straight to NormalSceneDetailViewModel. Only four are kept here as private
 * fields. The others used below, such as updateEditSceneUseCase, loadSimpleSceneUseCase and
 * saveEditSceneUseCase, are reached through the parent's members.
 */
class WithoutGatewaySceneDetailViewModel @Inject constructor(
    loadEditScene: LoadEditSceneUseCase,
    loadEditStatusConditions: LoadEditStatusConditionsUseCase,
    updateEditScene: UpdateEditSceneUseCase,
    clearEditScene: ClearEditSceneUseCase,
    resetEditStatusConditions: ResetEditStatusConditionsUseCase,
    loadSceneDetail: LoadSceneDetailUseCase,
    nameUpdate: NameUpdateEventUserCase,
    loadConditionAll: LoadConditionAllUseCase,
    loadExtendConditionItemUseCase: LoadExtendConditionItemUseCase,
    saveEditScene: SaveEditSceneUseCase,
    deleteScene: DeleteSceneUseCase,
    loadSimpleScene: LoadSimpleSceneUseCase,
    updateEditCondition: UpdateEditConditionUseCase,
    loadConditionItem: LoadConditionItemUseCase,
    updateSceneExtCondition: UpdateSceneExtConditionUseCase,
    updateSceneEffectScope: UpdateSceneEffectScopeUseCase,
    generateIconStyle: GenerateIconStyleUseCase,
    switchAutomation: SwitchAutomationUseCase,
    removeStatusCondition: RemoveStatusConditionUseCase,
    removeCondition: RemoveConditionUseCase,
    removeAction: RemoveActionUseCase,
    sortActions: SortActionsUseCase,
    loadSceneChange: LoadSceneChangeUseCase,
    loadIconStyle: LoadIconStyleUseCase,
    validateUseCase: ValidateSceneUseCase,
    private val initDevGroupBuilderUseCase: InitDevGroupBuilderUseCase,
    private val validateSceneWithoutGatewayUseCase: ValidateSceneWithoutGatewayUseCase,
    loadSupportActionUseCase: LoadSupportAction,
    private val loadSceneDetailFromNetUseCase: LoadSceneDetailFromNetUseCase,
    private val deleteDbSceneUseCase: DeleteDbSceneUseCase,
    gtEditSceneUseCase: GetEditSceneUseCase,
    refreshSecuritySwitch: RefreshSecuritySwitchUseCase,
    loadSecuritySwitchUsecase: LoadSecuritySwitchUseCase,
    refreshExtendActionsUseCase: RefreshExtendActionsUseCase,
    loadExtendActionItemUseCase: LoadExtendActionItemUseCase,
    loadSupportCondition: LoadSupportCondition,
    loadSupportConditionType: LoadSupportConditionType,

    ) : NormalSceneDetailViewModel(
    loadEditScene,
    loadEditStatusConditions,
    updateEditScene,
    clearEditScene,
    resetEditStatusConditions,
    loadSceneDetail,
    nameUpdate,
    loadConditionAll,
    loadExtendConditionItemUseCase,
    saveEditScene,
    deleteScene,
    loadSimpleScene,
    updateEditCondition,
    loadConditionItem,
    updateSceneExtCondition,
    updateSceneEffectScope,
    generateIconStyle,
    switchAutomation,
    removeStatusCondition,
    removeCondition,
    removeAction,
    sortActions,
    loadSceneChange,
    loadIconStyle,
    validateUseCase,
    loadSupportActionUseCase,
    gtEditSceneUseCase,
    refreshSecuritySwitch,
    loadSecuritySwitchUsecase,
    refreshExtendActionsUseCase,
    loadExtendActionItemUseCase,
    loadSupportCondition,
    loadSupportConditionType
) {

    // Set only by putParam. Until then every validation call falls back to an empty localId and
    // devId -1, and the router callback sends null for both.
    private var withoutParam: WithoutGatewayParamBean? = null

    // Actions to send for validation in the current round. They are kept after the call so
    // solveValidateResult can match result keys back to actions by entityId, and
    // retryValidateScene can drop the ones that already succeeded.
    private val addActionList = ArrayList<SceneAction>()
    private val deleteActionList = ArrayList<SceneAction>()

    // The unchecked cast throws ClassCastException for any other Serializable. A valid param also
    // starts the group builder setup, which runs in the background and is not awaited.
    override fun putParam(param: Serializable) {
        withoutParam = (param as WithoutGatewayParamBean)
        initGroupBuilder()
    }

    // A new scene gets exactly one condition with entityType 99. It replaces whatever conditions
    // the scene had before.
    override fun initCreateNormalScene(normalScene: NormalScene) {
        val condition = SceneCondition()
        condition.entityType = 99
        normalScene.conditions = listOf(condition)
    }

    // Left empty on purpose, so loadSceneDetail below applies no extra setup before storing a
    // fetched scene.
    override fun initEditNormalScene(normalScene: NormalScene) {

    }

    // Does nothing when withoutParam is null. The coroutine is not joined, so putParam returns
    // before the builder is ready.
    private fun initGroupBuilder() {
        withoutParam?.let {
            viewModelScope.launch {
                initDevGroupBuilderUseCase.invoke(it)
            }
        }
    }

    // A null or empty id takes the parent path used for new scenes. Otherwise the scene is fetched
    // from the network and written into the edit store, and the store's flow then feeds
    // _sceneDetail. If the fetch returns no data, the store is left as it was but is still
    // collected. collectLatest keeps this coroutine alive until that flow completes or the scope
    // is cancelled.
    override fun loadSceneDetail(sceneId: String?) {
        if (sceneId.isNullOrEmpty()) {
            super.loadSceneDetail(sceneId)
        } else {
            viewModelScope.launch {
                val result = loadSceneDetailFromNetUseCase.invoke(
                    LoadSceneDetailFromNetParam(
                        RelationUtil.relationId_2,
                        sceneId
                    )
                )
                result.data?.let { normalScene ->
                    initEditNormalScene(normalScene)
                    updateEditSceneUseCase.invoke(normalScene)
                }
                loadEditSceneUseCase.invoke(Unit).collectLatest {
                    _sceneDetail.emit(it.data)
                }
            }
        }
    }

    // Clearing both lists and the previous successTasks starts a fresh round. Without it,
    // solveValidateResult would merge successes from an earlier save or delete into this one.
    override fun saveScene() {
        addActionList.clear()
        deleteActionList.clear()
        if (isValidSceneResultInitialized) {
            lastValidSceneResult.successTasks = null
        }
        viewModelScope.launch {
            val newNormalScene = _sceneDetail.value ?: return@launch
            val newSceneActionList = newNormalScene.actions!!.filter {
                !it.isOnlyServerExecute()
            }
            if (newSceneActionList.isEmpty()) {
                // no device-executed actions
                saveSceneToCloud()
                return@launch
            }
            val newSceneId = newNormalScene.id
            // A scene without an id has never been saved, so every action not marked
            // isOnlyServerExecute is sent as an add with ACTION_CREATE_SCENE.
            if (newSceneId.isNullOrEmpty()) {
                showValidatingDialog(
                    ValidateSceneActionEnum.ACTION_CREATE_SCENE,
                    newNormalScene.name
                )
                addActionList.addAll(newSceneActionList)
                val result = validateSceneWithoutGatewayUseCase.invoke(
                    ValidateSceneWithoutGatewayParam(
                        addActionList = addActionList,
                        localId = withoutParam?.localId ?: "",
                        devId = withoutParam?.id ?: -1,
                        actionType = ValidateSceneActionEnum.ACTION_CREATE_SCENE
                    )
                )
                solveValidateResult(result)
            } else {
                // Compares against the scene as last saved, not the edited copy. If that load
                // gives no data or no actions, the coroutine ends and nothing is validated or
                // saved.
                val loadResult =
                    loadSimpleSceneUseCase.invoke(Pair(RelationUtil.relationId_2, newSceneId))

                val oldSceneActionList = loadResult.data?.actions?.filter {
                    !it.isOnlyServerExecute()
                } ?: return@launch
                // An old action counts as deleted only when no new device-executed action shares
                // its entityId. The old list is filtered by isOnlyServerExecute too.
                for (oldAction in oldSceneActionList) {
                    var isIn = false
                    for (newAction in newSceneActionList) {
                        if (newAction.entityId == oldAction.entityId) {
                            isIn = true
                            break
                        }
                    }
                    if (!isIn) {
                        deleteActionList.add(oldAction)
                    }
                }
                // Entity ids whose whole set of remaining actions is sent again. The contains
                // checks here and the skip in the next loop keep each id in the list once.
                val needAddEntityIdList = ArrayList<String>()
                // Deletion is tracked per device, by entityId. Editing works at action level: any
                // saved action whose id is gone marks its device, so all of that device's
                // remaining actions are sent again.
                // Example: device A saved with a1 and a2, edited to a1 only; a2's id is
                // missing, so A is marked and a1 goes into addActionList.
                if (oldSceneActionList.isNotEmpty()) {
                    for (oldAction in oldSceneActionList) {
                        var isIn = false
                        for (newAction in newSceneActionList) {
                            if (TextUtils.equals(newAction.id, oldAction.id)) {
                                isIn = true
                                break
                            }
                        }
                        if (!isIn) {
                            if (!needAddEntityIdList.contains(oldAction.entityId)) {
                                needAddEntityIdList.add(oldAction.entityId)
                            }
                        }
                    }
                }
                // An entity already marked is skipped. An action with no id is new, so its entity
                // is marked. An action with an id stays unmarked only if a saved action has the
                // same id and an equal executorProperty map. Example: saved a1 {k1: 1}, edited a1
                // {k1: 2}; the values differ, so a1's entity is marked.
                for (newAction in newSceneActionList) {
                    val entityId = newAction.entityId
                    if (needAddEntityIdList.contains(entityId)) {
                        continue
                    }
                    if (!newAction.id.isNullOrEmpty()) {
                        var isSame = false
                        for (oldAction in oldSceneActionList) {
                            // Equal sizes plus every new key present with an equal old value means
                            // the two maps hold the same entries.
                            if (oldAction.id == newAction.id && newAction.executorProperty.size == oldAction.executorProperty.size) {
                                isSame = true
                                for (newEntry in newAction.executorProperty) {
                                    if (!oldAction.executorProperty.containsKey(newEntry.key) ||
                                        oldAction.executorProperty[newEntry.key] != newEntry.value
                                    ) {
                                        // No break here, so the remaining entries are still
                                        // checked, though the outcome is already false for this
                                        // old action.
                                        isSame = false
                                    }
                                }
                                if (isSame) {
                                    break
                                }
                            }
                        }
                        if (isSame) {
                            continue
                        }
                        needAddEntityIdList.add(entityId)
                    } else {
                        needAddEntityIdList.add(entityId)
                    }
                }
                // Adds every edited action of each marked entity, grouped in the order the
                // entities were marked. An entity whose actions were all removed is marked but
                // adds nothing. Its saved actions reach validation only through deleteActionList.
                for (devId in needAddEntityIdList) {
                    for (newAction in newSceneActionList) {
                        if (newAction.entityId == devId) {
                            addActionList.add(newAction)
                        }
                    }
                }
                if (addActionList.isEmpty() && deleteActionList.isEmpty()) {
                    // no device action added or removed
                    saveSceneToCloud()
                } else {
                    showValidatingDialog(
                        ValidateSceneActionEnum.ACTION_EDIT_SCENE,
                        newNormalScene.name
                    )
                    // The last positional argument is the actionType, here ACTION_EDIT_SCENE.
                    val result = validateSceneWithoutGatewayUseCase.invoke(
                        ValidateSceneWithoutGatewayParam(
                            addActionList = addActionList,
                            deleteActionList = deleteActionList,
                            localId = withoutParam?.localId ?: "",
                            devId = withoutParam?.id ?: -1,
                            ValidateSceneActionEnum.ACTION_EDIT_SCENE
                        )
                    )
                    solveValidateResult(result)
                }

            }
        }
    }

    // Sets scenarioRule to false on the scene object held in _sceneDetail itself, then saves it.
    // The save result is emitted to _saveResult whether it succeeded or not.
    override fun saveSceneToCloud() {
        viewModelScope.launch {
            val newNormalScene = _sceneDetail.value ?: return@launch
            newNormalScene.scenarioRule = false
            val result = saveEditSceneUseCase.invoke(
                Triple(
                    false,
                    RelationUtil.relationId_2,
                    newNormalScene
                )
            )
            _saveResult.emit(result)
        }
    }

    // The dialog is hidden first on every path. Success needs a succeeded result with data and at
    // least one non-empty map; anything else sends false with "exception error". Map keys are
    // matched against entityId. Each key yields one item for every add or delete action of that
    // entity, carrying the map value. Example: sucDevIdMap {E1: v} with two add actions on E1
    // gives two success items. A key that matches no action adds nothing.
    private fun solveValidateResult(result: Result<ValidateSceneWithoutGatewayResult>) {
        hideValidatingDialog()
        val sucDevIdMap = result.data?.sucDevIdMap
        val failDevIdMap = result.data?.failDevIdMap
        if (result.succeeded && result.data != null && (!sucDevIdMap.isNullOrEmpty() || !failDevIdMap.isNullOrEmpty())) {
            val sucValidateSceneResultItemBean = ArrayList<ValidateSceneResultItemBean>()
            val failValidateSceneResultItemBean = ArrayList<ValidateSceneResultItemBean>()
            sucDevIdMap?.let { map ->
                for (entry in map) {
                    for (addAction in addActionList) {
                        if (TextUtils.equals(addAction.entityId, entry.key)) {
                            sucValidateSceneResultItemBean.add(
                                ValidateSceneResultItemBean(
                                    addAction,
                                    true,
                                    entry.value
                                )
                            )
                        }
                    }
                    for (deleteAction in deleteActionList) {
                        if (TextUtils.equals(deleteAction.entityId, entry.key)) {
                            sucValidateSceneResultItemBean.add(
                                ValidateSceneResultItemBean(
                                    deleteAction,
                                    true,
                                    entry.value
                                )
                            )
                        }
                    }
                }
            }

            failDevIdMap?.let { map ->
                for (entry in map) {
                    for (addAction in addActionList) {
                        if (TextUtils.equals(addAction.entityId, entry.key)) {
                            failValidateSceneResultItemBean.add(
                                ValidateSceneResultItemBean(
                                    addAction,
                                    false,
                                    entry.value
                                )
                            )
                        }
                    }
                    for (deleteAction in deleteActionList) {
                        if (TextUtils.equals(deleteAction.entityId, entry.key)) {
                            failValidateSceneResultItemBean.add(
                                ValidateSceneResultItemBean(
                                    deleteAction,
                                    false,
                                    entry.value
                                )
                            )
                        }
                    }
                }
            }

            // Carries successes from the previous round into this one. After a retry, the result
            // then covers every action that has succeeded so far, not only the resent ones.
            // saveScene and deleteScene null these out, so nothing carries over between rounds.
            if (isValidSceneResultInitialized) {
                lastValidSceneResult.successTasks?.let { successList ->
                    sucValidateSceneResultItemBean.addAll(successList)
                }
            }

            // Replaces the previous result completely. Failures are not merged: only the latest
            // round's failures remain.
            lastValidSceneResult = ValidateSceneResultBean(
                sucValidateSceneResultItemBean,
                failValidateSceneResultItemBean,
                result.data!!.actionType
            )
            _showValidateResultDialog.trySend(Pair(true, null))
        } else {
            _showValidateResultDialog.trySend(Pair(false, "exception error"))
        }
    }

    // Reads lastValidSceneResult, which solveValidateResult assigns. With only successes, the
    // scene is deleted or saved in the cloud according to the action type. With mixed results, the
    // edited scene is first reduced to what the devices accepted and then saved, even for a
    // delete. With only failures, or no tasks at all, nothing happens.
    override fun confirmValidateResult() {
        if (!lastValidSceneResult.successTasks.isNullOrEmpty() && lastValidSceneResult.failTasks.isNullOrEmpty()) {
            if (lastValidSceneResult.actionType == ValidateSceneActionEnum.ACTION_DELETE_SCENE) {
                deleteSceneToCloud()
            } else {
                saveSceneToCloud()
            }
        } else if (!lastValidSceneResult.successTasks.isNullOrEmpty() && !lastValidSceneResult.failTasks.isNullOrEmpty()) {
            viewModelScope.launch {
                resetCurEditScene()
                saveSceneToCloud()
            }
        }
    }

    // Removes each succeeded action from both lists by equality, so only the unconfirmed ones are
    // sent again. Example: a1 on E1 succeeded and a2 on E2 failed; the retry sends only a2. If E2
    // then succeeds, solveValidateResult merges a1 back in and reports no failures. The dialog
    // gets an empty scene name.
    override fun retryValidateScene() {
        viewModelScope.launch {
            showValidatingDialog(
                lastValidSceneResult.actionType,
                ""
            )
            lastValidSceneResult.successTasks?.let {
                for (item in it) {
                    addActionList.remove(item.sceneAction)
                    deleteActionList.remove(item.sceneAction)
                }
            }
            val result = validateSceneWithoutGatewayUseCase.invoke(
                ValidateSceneWithoutGatewayParam(
                    addActionList = addActionList,
                    deleteActionList = deleteActionList,
                    localId = withoutParam?.localId ?: "",
                    devId = withoutParam?.id ?: -1,
                    lastValidSceneResult.actionType
                )
            )
            solveValidateResult(result)
        }
    }

    // Must run before saveSceneToCloud in confirmValidateResult, which saves whatever _sceneDetail
    // holds. It edits the current scene's action list in place and re-emits it.
    private suspend fun resetCurEditScene() {
        when (lastValidSceneResult.actionType) {
            // A created scene keeps only the actions whose devices accepted them. The failed ones
            // are removed by equality.
            ValidateSceneActionEnum.ACTION_CREATE_SCENE -> {
                val failActions = lastValidSceneResult.failTasks?.map {
                    it.sceneAction
                }
                val scene = _sceneDetail.value
                failActions?.forEach { action ->
                    scene?.actions?.remove(action)
                }
                _sceneDetail.emit(scene)
            }
            ValidateSceneActionEnum.ACTION_EDIT_SCENE -> {
                val scene = _sceneDetail.value
                // Reloads the saved scene so that failed edits can be swapped back for their
                // stored versions.
                val resetScene = loadSimpleSceneUseCase.invoke(
                    Pair(
                        RelationUtil.relationId_2,
                        scene?.id ?: ""
                    )
                )
                val successActions = lastValidSceneResult.successTasks?.map {
                    it.sceneAction
                }
                val failActions = lastValidSceneResult.failTasks?.map {
                    it.sceneAction
                }
                val allActions = resetScene.data?.actions
                // put the saved version back for failed actions, drop new ones, restore removed ones
                failActions?.forEach { action ->
                    if (scene?.actions?.contains(action) == true) {
                        if (!action.id.isNullOrEmpty()) {
                            if (allActions != null) {
                                for (item in allActions) {
                                    if (item.id == action.id) {
                                        // The index is taken before the remove so the stored
                                        // version goes back into the same position.
                                        val findIndex = scene.actions?.indexOf(action) ?: 0
                                        scene.actions?.remove(action)
                                        scene.actions?.add(findIndex, item)
                                        break
                                    }
                                }
                            }
                        } else {
                            scene.actions?.remove(action)
                        }
                    } else {
                        scene?.actions?.add(action)
                    }
                }
                _sceneDetail.emit(scene)
            }
            // After a partly failed delete, the scene keeps only the actions whose devices did not
            // remove them. confirmValidateResult then saves this scene instead of deleting it.
            ValidateSceneActionEnum.ACTION_DELETE_SCENE -> {
                val failActions = lastValidSceneResult.failTasks?.map {
                    it.sceneAction
                }
                val scene = _sceneDetail.value
                scene?.actions = failActions
                _sceneDetail.emit(scene)
            }
        }
    }

    // Validates against the scene as stored, not the edited copy. If the stored scene has no data
    // the coroutine just ends. If none of its actions needs validation, the scene is deleted in
    // the cloud at once.
    override fun deleteScene() {
        addActionList.clear()
        deleteActionList.clear()
        if (isValidSceneResultInitialized) {
            lastValidSceneResult.successTasks = null
        }
        viewModelScope.launch {
            val scene = _sceneDetail.value ?: return@launch
            val deleteScene = loadSimpleSceneUseCase.invoke(
                Pair(RelationUtil.relationId_2, scene.id)
            ).data ?: return@launch
            val deleteSceneActionList = deleteScene.actions!!.filter {
                !it.isOnlyServerExecute()
            }
            if (deleteSceneActionList.isNotEmpty()) {
                showValidatingDialog(ValidateSceneActionEnum.ACTION_DELETE_SCENE, deleteScene.name)
                deleteActionList.addAll(deleteSceneActionList)
                val result = validateSceneWithoutGatewayUseCase.invoke(
                    ValidateSceneWithoutGatewayParam(
                        deleteActionList = deleteActionList,
                        localId = withoutParam?.localId ?: "",
                        devId = withoutParam?.id ?: -1,
                        actionType = ValidateSceneActionEnum.ACTION_DELETE_SCENE
                    )
                )
                solveValidateResult(result)
            } else {
                deleteSceneToCloud()
            }

        }
    }

    // A non-null sceneId also deletes the local database copy, in a coroutine that is not awaited.
    // The success bean, with the action type value, localId, id and sceneId, goes to both router
    // services under the same key. A router service that is null is skipped.
    override fun rnSaveCallback(sceneId: String?, actionType: RNCallbackActionEnum) {
        sceneId?.let {
            viewModelScope.launch {
                deleteDbSceneUseCase.invoke(it)
            }
        }
        val successBean = WithoutGatewayCallbackSuccessBean(
            actionType.value,
            withoutParam?.localId,
            withoutParam?.id,
            sceneId
        )
        MicroServiceUtil.getRnRouterService()
            ?.callbackSuccess("key_without_gateway_router", successBean)
        MicroServiceUtil.getSceneRnRouterService()
            ?.callbackSuccess("key_without_gateway_router", successBean)

    }

}
