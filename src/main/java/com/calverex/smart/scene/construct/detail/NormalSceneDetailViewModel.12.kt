package com.calverex.smart.scene.construct.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.core.domain.action.LoadSupportAction
import com.calverex.smart.scene.core.domain.condition.LoadSupportCondition
import com.calverex.smart.scene.core.domain.condition.LoadSupportConditionType
import com.calverex.smart.scene.model.action.ActionItem
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.ConditionItem
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.result.data
import com.calverex.smart.scene.model.rn.LocalSceneParamBean
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

open class NormalSceneDetailViewModel : ViewModel() {

    private var localParam: LocalSceneParamBean? = null

    private val loadSupportAction: LoadSupportAction by service()

    private val loadSupportCondition: LoadSupportCondition by service()

    private val loadSupportConditionType: LoadSupportConditionType by service()

    // Condition types whose support has to be checked against the server list
    private var internalConditionList: List<Int> = emptyList()

    /**
     * trySend never suspends; when this buffer is full the failure result is ignored and the event
     * is dropped. receiveAsFlow hands each event to a single collector.
     */
    private val _navigationOnConditionClick: Channel<ConditionItemNavigation> = Channel(Channel.BUFFERED)

    val navigationOnConditionClick: Flow<ConditionItemNavigation> = _navigationOnConditionClick.receiveAsFlow()

    private val _navigationOnActionClick: Channel<ActionItemNavigation> = Channel(Channel.BUFFERED)

    val navigationOnActionClick: Flow<ActionItemNavigation> = _navigationOnActionClick.receiveAsFlow()

    /**
     * Null or empty actions return false without loading the supported list.
     */
    suspend fun isShowUpdateTip(actions: List<SceneAction>?): Boolean {
        if (actions.isNullOrEmpty()) return false
        // The !! throws if the load returns no data. Otherwise this is true as soon as one
        // action's executor is missing from the supported list.
        return loadSupportAction.invoke(Unit).data!!.run {
            actions.any { !this.contains(it.actionExecutor) }
        }
    }

    fun clickConditionType(conditionItem: ConditionItem) {
        viewModelScope.launch {
            // The scene detail is used only to choose toast text in the disabled branches.
            val editSceneInfo = getSceneDetail().value

            // This check runs before the type branches, so unsupported extend or manual items also
            // end in this toast.
            if (!checkIsSupportConditionType(conditionItem)) {
                _navigationOnConditionClick.trySend(
                    ConditionItemNavigation.NavigationToToast(
                        R.string.scene_not_support_condition_type
                    )
                )
                return@launch
            }

            when (conditionItem.type) {
                // extend condition
                32768 -> {
                    _navigationOnConditionClick.trySend(
                        ConditionItemNavigation.NavigationToCreateExtendCondition(conditionItem)
                    )
                }

                // manual execution
                99 -> {
                    if (conditionItem.disable) {
                        val toastId =
                            if (!editSceneInfo?.conditions.isNullOrEmpty()
                                &&
                                editSceneInfo?.sceneType() == SceneType.SCENE_TYPE_AUTOMATION
                            ) {
                                R.string.scene_maunal_execute_not_exsit_with_other
                            } else {
                                R.string.scene_action_not_support_this_condition
                            }
                        _navigationOnConditionClick.trySend(
                            ConditionItemNavigation.NavigationToToast(
                                toastId
                            )
                        )
                    } else {
                        // The edit condition is updated before the save-manual event is sent.
                        updateEditCondition(conditionItem.type)
                        _navigationOnConditionClick.trySend(
                            ConditionItemNavigation.NavigationToSaveManual(
                                conditionItem
                            )
                        )
                    }
                }

                else -> {
                    if (conditionItem.disable) {
                        val toastId =
                            if ((conditionItem.type and 0x800c) == 32780) {
                                // An existing appPushTrigger action in the scene switches the
                                // message to the action-conflict text.
                                if (editSceneInfo?.actions?.firstOrNull {
                                        it.actionExecutor == "appPushTrigger"
                                    } != null
                                ) {
                                    R.string.scene_action_not_support_this_condition
                                } else {
                                    R.string.thing_scene_not_support_add_the_condition
                                }
                            } else {
                                R.string.thing_scene_not_support_add_the_condition
                            }
                        _navigationOnConditionClick.trySend(
                            ConditionItemNavigation.NavigationToToast(
                                toastId
                            )
                        )
                    } else {
                        _navigationOnConditionClick.trySend(
                            ConditionItemNavigation.NavigationToCreateCondition(
                                conditionItem
                            )
                        )
                    }
                }
            }
        }
    }

    private suspend fun checkIsSupportConditionType(conditionItem: ConditionItem): Boolean {
        // An extend item's entity type takes precedence over the item's own type when present.
        val conditionType = conditionItem.extendItem?.entityType?.toInt() ?: conditionItem.type
        // Types not in internalConditionList pass without a server lookup, so an empty list lets
        // every type through.
        if (!internalConditionList.contains(conditionType)) return true

        // Missing data counts as unsupported, which blocks only the listed types.
        return loadSupportConditionType.invoke(Unit).data?.let {
            it.contains(conditionType)
        } ?: false
    }

    suspend fun filterSupportConditions(conditions: List<SceneCondition>?): List<SceneCondition> {
        return if (conditions.isNullOrEmpty()) {
            emptyList()
        } else {
            // Unlike the type check, missing data here throws through !! instead of yielding an
            // empty result. Input order is kept.
            loadSupportCondition.invoke(Unit).data!!.let { supportConditionList ->
                conditions.filter {
                    supportConditionList.contains(it.entityType)
                }
            }
        }
    }


    fun clickActionType(actionItem: ActionItem) {
        viewModelScope.launch {
            if (!checkIsSupportActionType(actionItem)) {
                _navigationOnActionClick.trySend(
                    ActionItemNavigation.NavigationToToast(
                        R.string.scene_not_support_action_type
                    )
                )
            } else {

                when {
                    // Branch order matters: a manual appPushTrigger item gets this message even
                    // when it is also disabled.
                    actionItem.actionType == "appPushTrigger" && actionItem.isManual -> {
                        _navigationOnActionClick.trySend(
                            ActionItemNavigation.NavigationToToast(
                                R.string.scene_manual_not_support_message
                            )
                        )
                    }

                    actionItem.actionType == "appPushTrigger" && actionItem.disable -> {
                        _navigationOnActionClick.trySend(
                            ActionItemNavigation.NavigationToToast(
                                R.string.scene_condition_not_support_add_the_action
                            )
                        )
                    }

                    actionItem.actionType == "armedState" && actionItem.disable -> {
                        _navigationOnActionClick.trySend(
                            ActionItemNavigation.NavigationToToast(
                                R.string.thing_scene_not_support_add_the_action
                            )
                        )
                    }


                    // clientCommon items reach the extend-action screen whether disabled or not.
                    actionItem.actionType == "clientCommon" -> {
                        _navigationOnActionClick.trySend(
                            ActionItemNavigation.NavigationToCreateExtendAction(
                                actionItem
                            )
                        )
                    }

                    else -> {
                        // devId is null when no local param is available.
                        _navigationOnActionClick.trySend(
                            ActionItemNavigation.NavigationToCreateAction(
                                actionItem, getLocalParam()?.devId
                            )
                        )
                    }
                }
            }

        }
    }
}
