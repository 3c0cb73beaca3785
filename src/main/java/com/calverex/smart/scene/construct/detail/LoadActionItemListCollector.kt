/*
 * Assembles the scene detail screen's action items whenever an extension-action result arrives.
 * Built-in actions get an armed-state action in front when the security switch loads as on, a
 * batch-control action after the first dpIssue item when that config is open, and an AI action
 * when chat is enabled. Extension items go last. Each item's executor or type string is mirrored
 * into internalActionList before the list is emitted.
 */
package com.calverex.smart.scene.construct.detail

import com.calverex.smart.scene.business.aircraft.SceneActionExtPlugUtil
import com.calverex.smart.scene.business.extensions.getAIAction
import com.calverex.smart.scene.business.extensions.getArmedStateAction
import com.calverex.smart.scene.business.extensions.getBatchControlAction
import com.calverex.smart.scene.business.util.ConfigUtil
import com.calverex.smart.scene.model.action.ActionItem
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.data
import com.calverex.smart.scene.model.result.successOr
import kotlinx.coroutines.flow.FlowCollector

internal class LoadActionItemListCollector(
    private val viewModel: NormalSceneDetailViewModel,
    private val oriActionList: MutableList<ActionItem>,
    private val isManual: Boolean
) : FlowCollector<Result<List<ActionItem>>> {

    override suspend fun emit(actionTypeResult: Result<List<ActionItem>>) {
        viewModel.internalActionList.clear()
        val extendActionItems = actionTypeResult.data ?: emptyList()

        val securitySwitchResult = viewModel.loadSecuritySwitchUsecase(Unit)
        var currentList = oriActionList

        // A failed switch load counts as off. The armed-state action is built knowing whether the
        // current scene already holds an armedState executor.
        if (securitySwitchResult.successOr(false)) {
            val scene = viewModel._sceneDetail.value
            val hasArmedStateAction = scene?.actions?.any { 
                it.actionExecutor == "armedState" 
            } ?: false

            // Copying into a new list puts the armed-state action at index 0, ahead of every
            // original item.
            currentList = ArrayList<ActionItem>().apply {
                add(0, getArmedStateAction(isManual, hasArmedStateAction))
                addAll(currentList)
            }
        }
        if (ConfigUtil.isBatchControlDeviceOpen()) {
            val dpIssueItem = currentList.firstOrNull { 
                it.actionType == "dpIssue" 
            }
            if (dpIssueItem != null) {
                // Batch control goes right after the first dpIssue item; for example, dpIssue at
                // index 2 places it at index 3.
                val deviceActionItemIndex = currentList.indexOf(dpIssueItem)
                if (deviceActionItemIndex >= 0) {
                    currentList.add(
                        deviceActionItemIndex + 1,
                        getBatchControlAction(isManual, false)
                    )
                }
            }
        }
        if (viewModel.isAiChatEnabled()) {
            currentList.add(getAIAction(isManual))
        }
        currentList.addAll(extendActionItems)

        // Extension items contribute their actionExecutor; built-in items contribute their
        // actionType.
        viewModel.internalActionList.addAll(
            currentList.map { actionItem ->
                if (actionItem.extendItem != null) {
                    actionItem.extendItem!!.actionExecutor
                } else {
                    actionItem.actionType
                }
            }
        )

        // A plugged-in container may rewrite the list; fall back to the local list otherwise
        val actionListContainer = SceneActionExtPlugUtil.mActionListContainer
        viewModel._actionItemList.emit(
            actionListContainer?.getSceneActionList(currentList) ?: currentList
        )
    }
}
