/*
 * Builds the list of linkage action types for the scene being edited and rebuilds it each time the
 * edited scene emits. The init block collects the edited-scene flow, counts the scene's actions by
 * executor and turns those counts into list entries. A third entry is added only when linked light
 * scenes load successfully. The list is exposed through a StateFlow, and a conflated channel
 * separately signals changes in the light-trigger action count after the first load.
 */
package com.calverex.smart.scene.action.linkage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.aircraft.SceneActionExtPlugUtil
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.core.domain.action.LoadLinkLightSceneUseCase
import com.calverex.smart.scene.core.domain.edit.LoadEditSceneUseCase
import com.calverex.smart.scene.edit.plug.api.action.bean.ActionLinkeageBean
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.constant.automationTypeArray
import com.calverex.smart.scene.model.result.data
import com.calverex.smart.scene.model.result.succeeded
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class LinkageTypeViewModel @Inject constructor(
    private val loadEditSceneUseCase: LoadEditSceneUseCase,
    private val loadLinkLightSceneUseCase: LoadLinkLightSceneUseCase
) : ViewModel() {

    /**
     * Starts empty until the first edited-scene emission is processed; as a StateFlow it skips
     * re-notifying when an emitted list equals the current one.
     */
    val linkageTypeList: StateFlow<List<ActionLinkeageBean>>
        get() = _linkageTypeList

    private val _linkageTypeList = MutableStateFlow<List<ActionLinkeageBean>>(emptyList())

    /**
     * Null only before the first emission, which lets the first load record the count without
     * signalling a change.
     */
    private var lightSceneCount: Int? = null
    /**
     * Conflated, so if collectors lag only the newest count is kept and trySend never suspends.
     */
    private val _sceneDetailChanged = Channel<Int>(Channel.CONFLATED)
    val sceneDetailChangeFlow: Flow<Int> = _sceneDetailChanged.receiveAsFlow()

    init {
        viewModelScope.launch {
            // Runs for every emission in viewModelScope, so each scene update rebuilds all entries
            // and reloads the linked light scenes.
            loadEditSceneUseCase.invoke(Unit).collect {
                val normalScene = it.data
                // With no scene loaded, the type falls back to automation, though the first entry
                // still stays disabled because conditions are null.
                val automationType = normalScene?.sceneType() ?: SceneType.SCENE_TYPE_AUTOMATION

                // Number of actions of an automation type.
                val sceneNumber =
                    normalScene?.actions?.count { action -> action.actionExecutor in automationTypeArray }
                        ?: 0
                // Trigger rule number.
                val ruleNumber =
                    normalScene?.actions?.count { action -> action.actionExecutor == "ruleTrigger" }
                        ?: 0
                // Trigger light rule number.
                val triggerLightRuleNumber =
                    normalScene?.actions?.count { action -> action.actionExecutor == "ruleLightTrigger" }
                        ?: 0
                // Notify when the "ACTION_TYPE_LIGHT" count changes; the first load only records it.
                if (lightSceneCount == null || lightSceneCount != triggerLightRuleNumber) {
                    if (lightSceneCount != null) {
                        L.i(TAG, "ACTION_TYPE_LIGHT count changed.")
                        _sceneDetailChanged.trySend(triggerLightRuleNumber)
                    }
                    lightSceneCount = triggerLightRuleNumber
                }
                val typeList = mutableListOf<ActionLinkeageBean>()
                // Enabled only for an automation with at least one condition; for example, an
                // automation with two conditions enables it, while one with none disables it.
                typeList.add(
                    ActionLinkeageBean(
                        MicroContext.getApplication()
                            .getString(R.string.thing_execute_secene),
                        ruleNumber,
                        normalScene?.conditions?.isNotEmpty() == true && automationType == SceneType.SCENE_TYPE_AUTOMATION,
                        "ruleTrigger"
                    )
                )
                // Always enabled, showing the count of actions whose executor is in
                // automationTypeArray.
                typeList.add(
                    ActionLinkeageBean(
                        MicroContext.getApplication().getString(R.string.thing_touch_smart),
                        sceneNumber,
                        true,
                        "ruleEnable"
                    )
                )
                // The third entry is added only if this load succeeds with a non-empty list, and
                // it takes its title from the first element's name, or an empty string if that
                // name is null.
                val result = loadLinkLightSceneUseCase(RelationUtil.getRelationId_2())
                if (result.succeeded && result.data?.isNotEmpty() == true) {
                    val linkLightSceneList = result.data
                    typeList.add(
                        ActionLinkeageBean(
                            linkLightSceneList?.get(0)?.name ?: "",
                            triggerLightRuleNumber,
                            true,
                            "ruleLightTrigger"
                        )
                    )
                }
                // When no container is registered, the locally built list is used unchanged.
                val finalTypeList =
                    SceneActionExtPlugUtil.mActionLinkageListContainer?.getActionLinkedList(
                        typeList
                    ) ?: typeList
                _linkageTypeList.emit(finalTypeList)
            }
        }
    }

}

/**
 * Log tag for the change message above.
 */
private const val TAG = "LinkageTypeViewModel"
