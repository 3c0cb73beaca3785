/*
 * Supplies a fixed list of supported action type keys without calling any repository.
 */
package com.calverex.smart.scene.core.domain.action

import com.calverex.smart.scene.core.domain.UseCase
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class LoadSupportAction @Inject constructor(
    private val dispatcher: CoroutineDispatcher
) : UseCase<Unit, List<String>>(dispatcher) {
    /**
     * Ignores its Unit parameter and returns the same 18 keys in the same order on every call.
     */
    override suspend fun execute(parameters: Unit): List<String> {
        return listOf(
            "delay", "dpStep", "toggle", "irIssueVii", "dpIssue", "irIssue",
            "deviceGroupDpIssue", "smsSend", "mobileVoiceSend", "appPushTrigger", "ruleDisable", "ruleEnable",
            "ruleTrigger", "ruleLightTrigger", "armedState", "batchControl", "aiAction", "energyDpIssue"
        )
    }
}
