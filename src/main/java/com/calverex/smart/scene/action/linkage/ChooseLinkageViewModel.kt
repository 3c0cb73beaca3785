/*
 * Lets the user choose manual scenes and automations to add as linkage actions to the scene being
 * edited, and returns that choice to the router callbacks. loadNormalList picks the remote or the
 * local use cases. Each loader reads the edit scene, marks entries that already exist as actions,
 * publishes the list to linkageList, and then applies an optional JSON list of checked actions.
 * updateLinkageList reacts to user toggles. saveLinkageAction merges the checked entries into the
 * scene's action list, stores it, and sends the checked set to the router services as JSON.
 * editScene is set only by a loader; if no loader has run, saving skips the scene update and only
 * sends the callbacks.
 */
package com.calverex.smart.scene.action.linkage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSON
import com.calverex.scene.core.protocol.b.usualimpl.LinkageRuleActionBuilder
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.scene.business.api.IThingSceneBusinessService
import com.calverex.smart.scene.business.util.MapUtil
import com.calverex.smart.scene.business.util.MicroServiceUtil
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.core.domain.edit.LoadEditSceneUseCase
import com.calverex.smart.scene.core.domain.edit.UpdateEditActionListUseCase
import com.calverex.smart.scene.core.domain.home.LoadNormalAutomationListUseCase
import com.calverex.smart.scene.core.domain.home.LoadNormalAutomationListUseCaseFromRemote
import com.calverex.smart.scene.core.domain.home.LoadNormalManualListUseCase
import com.calverex.smart.scene.core.domain.home.LoadNormalManualListUseCaseFromRemote
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.constant.sceneTypeArray
import com.calverex.smart.scene.model.result.getData
import com.calverex.smart.scene.pedestal.utils.SceneBuildUtil
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Holds the choice state for one linkage picker screen. All loading and saving runs in
 * viewModelScope, so the work is cancelled when the view model is cleared.
 */
class ChooseLinkageViewModel @Inject constructor(
    private val loadNormalManualListUseCase: LoadNormalManualListUseCase,
    private val loadNormalAutomationListUseCase: LoadNormalAutomationListUseCase,
    private val loadNormalManualListUseCaseFromRemote: LoadNormalManualListUseCaseFromRemote,
    private val loadNormalAutomationListUseCaseFromRemote: LoadNormalAutomationListUseCaseFromRemote,
    private val updateEditActionListUseCase: UpdateEditActionListUseCase,
    private val loadEditSceneUseCase: LoadEditSceneUseCase,
) : ViewModel() {

    /**
     * The last scene value a loader collected, which may be null. saveLinkageAction only rewrites
     * the action list when this is non-null.
     */
    private var editScene: NormalScene? = null

    /**
     * Each update assigns a fresh list rather than changing the current one in place, so
     * collectors of linkageList see a new value.
     */
    private val _linkageList = MutableStateFlow<List<ChooseLinkageData>>(listOf())
    val linkageList: StateFlow<List<ChooseLinkageData>> = _linkageList

    /**
     * Looked up lazily on first access and null when the service is not registered. In that case
     * loadNormalList uses the local flow-based use cases.
     */
    private val sceneBizService: IThingSceneBusinessService? by lazy {
        MicroContext.findServiceByInterface<IThingSceneBusinessService>(IThingSceneBusinessService::class.java.name)
    }

    /**
     * The remote path is taken only when the service exists and its init reports true; a null
     * service, a null init or false all fall back to the local loaders. The helpers start their
     * own coroutines, so this launch finishes almost at once. Scene types other than manual and
     * automation load nothing.
     */
    fun loadNormalList(sceneType: SceneType, checkedString: String? = null) {
        viewModelScope.launch {
            when (sceneType) {
                SceneType.SCENE_TYPE_AUTOMATION -> {
                    if (sceneBizService?.init?.get() == true) {
                        loadNormalAutomationListFromRemote(checkedString)
                    } else {
                        loadNormalAutomationList(checkedString)
                    }
                }

                SceneType.SCENE_TYPE_MANUAL -> {
                    if (sceneBizService?.init?.get() == true) {
                        loadNormalManualListFromRemote(checkedString)
                    } else {
                        loadNormalManualList(checkedString)
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * A manual entry starts checked when the edit scene already has a "ruleTrigger" action with
     * that entity id. The list flow is collected inside the edit-scene collect, so the next
     * edit-scene value is handled only after the list flow completes.
     */
    private fun loadNormalManualList(checkedString: String? = null) {
        viewModelScope.launch {
            loadEditSceneUseCase.invoke(Unit).collect { result ->
                editScene = result.getData()
                val nativeCheckedActions = editScene?.actions?.filter {
                    it.actionExecutor == "ruleTrigger"
                }?.map { it.entityId }
                loadNormalManualListUseCase.invoke(RelationUtil.relationId_2).collect { listResult ->
                    val list = listResult.getData()?.map {
                        it.mapToChooseLinkage(checked = nativeCheckedActions?.contains(it.id) == true)
                    } ?: listOf()
                    // The emit must come before updateCheckedList, which reads _linkageList.value.
                    // In the other order, the overrides would be applied to the previous list and
                    // then overwritten.
                    _linkageList.emit(list)
                    // rn calling
                    checkedString?.let { rnString ->
                        val checkedList = JSON.parseArray(rnString, SceneAction::class.java)
                        // checkedString is a JSON array of SceneAction. Each action becomes
                        // (entityId, executor == "ruleEnable"), so the Boolean is never null here.
                        // For example, an action with entity id "a" and executor "ruleDisable"
                        // gives ("a", false), which marks entry "a" checked with its switch off.
                        // Ids that match no entry are ignored.
                        updateCheckedList(checkedList.map { action ->
                            Pair(
                                action.entityId, action.actionExecutor == "ruleEnable"
                            )
                        })
                    }
                }
            }
        }
    }

    /**
     * An automation entry is checked when the scene has either a "ruleEnable" or a "ruleDisable"
     * action for it, and its switch is on only for "ruleEnable". For example, a scene with only a
     * "ruleDisable" action for "x" gives x checked=true, switch=false, and an id with neither
     * action gives false, false.
     */
    private fun loadNormalAutomationList(checkedString: String? = null) {
        viewModelScope.launch {
            loadEditSceneUseCase.invoke(Unit).collect { result ->
                editScene = result.getData()
                val nativeDisableActions = editScene?.actions?.filter {
                    it.actionExecutor == "ruleDisable"
                }?.map { it.entityId }
                val nativeEnableActions = editScene?.actions?.filter {
                    it.actionExecutor == "ruleEnable"
                }?.map { it.entityId }
                loadNormalAutomationListUseCase.invoke(RelationUtil.relationId_2)
                    .collect { listResult ->
                        val list = listResult.getData()?.map {
                            it.mapToChooseLinkage(
                                checked = nativeDisableActions?.contains(it.id) == true || nativeEnableActions?.contains(
                                    it.id
                                ) == true,
                                switchOn = nativeEnableActions?.contains(it.id) == true
                            )
                        } ?: listOf()
                        _linkageList.emit(list)
                        // rn calling
                        checkedString?.let { rnString ->
                            val checkedList = JSON.parseArray(rnString, SceneAction::class.java)
                            updateCheckedList(checkedList.map { action ->
                                Pair(
                                    action.entityId, action.actionExecutor == "ruleEnable"
                                )
                            })
                        }
                    }
            }
        }
    }

    // Loads the manual list through the remote use case.
    private fun loadNormalManualListFromRemote(checkedString: String? = null) {
        // Same marking as loadNormalManualList, but the list comes from a single suspend call
        // rather than a flow. Each edit-scene value therefore fetches the list once.
        viewModelScope.launch {
            loadEditSceneUseCase.invoke(Unit).collect { result ->
                editScene = result.getData()
                val nativeCheckedActions = editScene?.actions?.filter {
                    it.actionExecutor == "ruleTrigger"
                }?.map { it.entityId }
                // A result with no data gives an empty list, which clears any entries shown
                // before.
                val list = loadNormalManualListUseCaseFromRemote.invoke(RelationUtil.relationId_2)
                    .getData()?.map {
                        it.mapToChooseLinkage(checked = nativeCheckedActions?.contains(it.id) == true)
                    } ?: listOf()
                _linkageList.emit(list)
                // rn calling
                checkedString?.let { rnString ->
                    val checkedList = JSON.parseArray(rnString, SceneAction::class.java)
                    updateCheckedList(checkedList.map { action ->
                        Pair(
                            action.entityId, action.actionExecutor == "ruleEnable"
                        )
                    })
                }
            }
        }
    }

    // Loads the automation list through the remote use case.
    private fun loadNormalAutomationListFromRemote(checkedString: String? = null) {
        // Same enable/disable marking as loadNormalAutomationList, with the list fetched by one
        // call for each edit-scene value.
        viewModelScope.launch {
            loadEditSceneUseCase.invoke(Unit).collect { result ->
                editScene = result.getData()
                val nativeDisableActions = editScene?.actions?.filter {
                    it.actionExecutor == "ruleDisable"
                }?.map { it.entityId }
                val nativeEnableActions = editScene?.actions?.filter {
                    it.actionExecutor == "ruleEnable"
                }?.map { it.entityId }
                val list = loadNormalAutomationListUseCaseFromRemote.invoke(RelationUtil.relationId_2)
                    .getData()?.map {
                        it.mapToChooseLinkage(
                            checked = nativeDisableActions?.contains(it.id) == true || nativeEnableActions?.contains(
                                it.id
                            ) == true,
                            switchOn = nativeEnableActions?.contains(it.id) == true
                        )
                    } ?: listOf()
                _linkageList.emit(list)
                // rn calling
                checkedString?.let { rnString ->
                    val checkedList = JSON.parseArray(rnString, SceneAction::class.java)
                    updateCheckedList(checkedList.map { action ->
                        Pair(
                            action.entityId, action.actionExecutor == "ruleEnable"
                        )
                    })
                }
            }
        }
    }

    /**
     * Flips checked for the entry with this id, and sets the switch only when switchOn is given. A
     * null switchOn keeps the old switch. An id that matches no entry leaves the list and the flow
     * unchanged.
     */
    fun updateLinkageList(linkageId: String, switchOn: Boolean? = null) {
        val updateList = _linkageList.value.toMutableList()
        updateList.firstOrNull { it.linkageId == linkageId }?.let { originalData ->
            val index = updateList.indexOf(originalData)
            // The entry is rebuilt field by field, so each field of ChooseLinkageData that should
            // survive a toggle has to be listed here.
            val updateData = ChooseLinkageData(
                linkageColor = originalData.linkageColor,
                linkageId = originalData.linkageId,
                linkageName = originalData.linkageName,
                checked = !originalData.checked,
                switch = (switchOn ?: originalData.switch),
                sceneType = originalData.sceneType,
                containGeo = originalData.containGeo
            )
            updateList[index] = updateData
            _linkageList.value = updateList.toList()
        }
    }

    /**
     * Unlike updateLinkageList, this forces checked to true instead of toggling it. All changes
     * are gathered in one copy, so the flow gets a single new value after every pair has been
     * applied.
     */
    private fun updateCheckedList(checkedList: List<Pair<String, Boolean?>>) {
        val updateList = _linkageList.value.toMutableList()
        checkedList.forEach { (sceneId, switchOn) ->
            updateList.firstOrNull { it.linkageId == sceneId }?.let { originalData ->
                val index = updateList.indexOf(originalData)
                val updateData = ChooseLinkageData(
                    linkageColor = originalData.linkageColor,
                    linkageId = originalData.linkageId,
                    linkageName = originalData.linkageName,
                    checked = true,
                    switch = (switchOn ?: originalData.switch),
                    sceneType = originalData.sceneType,
                    containGeo = originalData.containGeo
                )
                updateList[index] = updateData
            }
        }
        _linkageList.value = updateList.toList()
    }

    /**
     * Builds the new action list from editScene in three steps: it adds or rewrites actions for
     * checked entries, drops linkage actions for unchecked entries, and stores the result. The
     * router callback is sent whether or not editScene was loaded.
     */
    fun saveLinkageAction() {
        viewModelScope.launch {
            editScene?.let { scene ->
                val nativeOldActionsCopy = scene.actions?.toMutableList() ?: mutableListOf()
                _linkageList.value.forEach {
                    if (it.checked) {
                        when (it.sceneType) {
                            SceneType.SCENE_TYPE_MANUAL -> {
                                // A manual entry gets a new "ruleTrigger" action only when none
                                // exists for its id. This keeps a repeated save from adding the
                                // same trigger twice.
                                if (nativeOldActionsCopy.any { oldAction ->
                                        oldAction.actionExecutor == "ruleTrigger" && oldAction.entityId == it.linkageId
                                    }.not()) {
                                    nativeOldActionsCopy.add(
                                        SceneAction(
                                            SceneBuildUtil.buildAction(
                                                "linkage",
                                                LinkageRuleActionBuilder(
                                                    it.linkageId, "ruleTrigger"
                                                )
                                            )
                                        ).apply {
                                            entityName = it.linkageName
                                        })
                                }
                            }

                            SceneType.SCENE_TYPE_AUTOMATION -> {
                                var contains = false
                                // Every existing action with this entity id is rewritten to the
                                // current switch state, whatever its executor was. For example, an
                                // old "ruleDisable" action for an entry whose switch is now on
                                // becomes "ruleEnable".
                                nativeOldActionsCopy.forEachIndexed { index,oldAction ->
                                    if ( oldAction.entityId == it.linkageId) {
                                        contains = true
                                        val sceneAction = SceneAction(oldAction)
                                        sceneAction.actionExecutor = if (it.switch) {
                                            "ruleEnable"
                                        } else {
                                            "ruleDisable"
                                        }
                                        nativeOldActionsCopy[index] = sceneAction
                                    }
                                }
                                // A new linkage action is appended only when no action with this
                                // entity id exists in the copy.
                                if (contains.not()) {
                                    nativeOldActionsCopy.add(
                                        SceneAction(
                                            SceneBuildUtil.buildAction(
                                                "linkage",
                                                LinkageRuleActionBuilder(
                                                    it.linkageId,
                                                    if (it.switch) {
                                                        "ruleEnable"
                                                    } else {
                                                        "ruleDisable"
                                                    }
                                                )
                                            )
                                        ).apply {
                                            entityName = it.linkageName
                                        })
                                }
                            }
                            else -> {}
                        }
                    }
                }
                // Actions whose entity id is not in the displayed list are kept as they are, even
                // when their executor is in sceneTypeArray.
                val newActions = ArrayList<SceneAction>()
                nativeOldActionsCopy.forEach { item ->
                    // Linkage actions whose entry is no longer checked are dropped
                    if (item.actionExecutor in sceneTypeArray) {
                        _linkageList.value.firstOrNull {
                            item.entityId == it.linkageId
                        }.run {
                            if (this != null && checked.not()) {
                                // Works like continue: the unchecked entry's action is left out of
                                // newActions.
                                return@forEach
                            }
                        }
                    }

                    newActions.add(item)
                }
                // The result of the update is not checked here.
                updateEditActionListUseCase.invoke(newActions)
            }
            // The callback payload is built from every checked entry, with the executor chosen the
            // same way as in the merge above: "ruleTrigger" for manual, and "ruleEnable" or
            // "ruleDisable" from the switch for automation.
            val checkedLinkage = _linkageList.value.filter {
                it.checked
            }.map {
                SceneAction().apply {
                    entityId = it.linkageId
                    entityName = it.linkageName
                    actionExecutor = when (it.sceneType) {
                        SceneType.SCENE_TYPE_MANUAL -> "ruleTrigger"
                        SceneType.SCENE_TYPE_AUTOMATION -> {
                            if (it.switch) "ruleEnable" else "ruleDisable"
                        }
                    }
                }
            }
            // The same JSON is sent under both the create and edit keys to both router services,
            // which makes four calls. A service that is null is skipped.
            val rnCallback = JSON.toJSONString(checkedLinkage)
            L.i("EditScene", "ChooseLinkageViewModel RnRouterService callbackSuccess: $rnCallback")
            MicroServiceUtil.getRnRouterService()
                ?.callbackSuccess("key_create_action_router", rnCallback)
            MicroServiceUtil.getSceneRnRouterService()
                ?.callbackSuccess("key_create_action_router", rnCallback)
            MicroServiceUtil.getRnRouterService()
                ?.callbackSuccess("key_edit_action_router", rnCallback)
            MicroServiceUtil.getSceneRnRouterService()
                ?.callbackSuccess("key_edit_action_router", rnCallback)
        }
    }

    /**
     * Builds a list entry from a scene. Checked and switch default to false, and containGeo is
     * decided by MapUtil from the scene's conditions.
     */
    private fun NormalScene.mapToChooseLinkage(
        checked: Boolean = false, switchOn: Boolean = false,
    ) = ChooseLinkageData(
        linkageColor = this.displayColor,
        linkageId = this.id,
        linkageName = this.name,
        sceneType = this.sceneType(),
        checked = checked,
        switch = switchOn,
        containGeo = MapUtil.isContainGeoFencing(this.conditions)
    )

}
