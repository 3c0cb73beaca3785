/*
 * Reacts to a chosen condition type on the scene-edit view model, and only type 99 does anything.
 * For that type, the action list is rebuilt from the loaded scene with optional extra entries and
 * published to _actionItemList. A condition with entityType 99 is then passed to the update use
 * case.
 */
package com.calverex.smart.scene.construct.detail

import com.calverex.smart.scene.business.aircraft.SceneActionExtPlugUtil
import com.calverex.smart.scene.business.extensions.generateConstructActionList
import com.calverex.smart.scene.business.extensions.getAIAction
import com.calverex.smart.scene.business.extensions.getArmedStateAction
import com.calverex.smart.scene.business.extensions.getBatchControlAction
import com.calverex.smart.scene.business.util.ConfigUtil
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.result.successOr

internal suspend fun NormalSceneDetailViewModel.updateEditCondition(conditionType: Int) {
    when (conditionType) {
        99 -> {
            val actionList = generateConstructActionList(true, _sceneDetail.value).toMutableList()
                .apply {
                    // The armed-state action goes first only when the security switch loads as
                    // true; a failed load counts as false. Its second argument is true when the
                    // scene already has an armedState action.
                    if (loadSecuritySwitchUsecase(Unit).successOr(false)) {
                        add(
                            0,
                            getArmedStateAction(
                                true,
                                _sceneDetail.value?.actions?.any { it.actionExecutor == "armedState" } == true
                            )
                        )
                    }
                    if (ConfigUtil.isBatchControlDeviceOpen()) {
                        // This runs after the armed-state insertion, so indices already include
                        // it. For example, [a, dpIssue, b] becomes [armed, a, dpIssue, b], and
                        // batch control lands at index 3, right after the first dpIssue.
                        find { it.actionType == "dpIssue" }?.let {
                            indexOf(it).takeIf { it >= 0 }?.run {
                                add(this + 1, getBatchControlAction(true, false))
                            }
                        }
                    }
                    // The AI action is appended last, after every other entry.
                    if (isAiChatEnabled()) {
                        add(getAIAction(true))
                    }
                }
            // an installed action list container may rework the list; without a result the list stays as built
            _actionItemList.emit(
                SceneActionExtPlugUtil.mActionListContainer?.getSceneActionList(actionList) ?: actionList
            )
            // Runs only after the new action list has been emitted; second is passed as null.
            updateEditConditionUseCase(
                Pair(
                    second = null,
                    first = SceneCondition().apply {
                        this.entityType = 99
                    }
                )
            )
        }
        else -> Unit
    }
}
