/*
 * Collects lists of status conditions and folds each non-null list into the view model's
 * effect-scope state. Each emission builds a fresh EffectScopeParams that keeps the preconditions
 * and match mode already there. For whichever of those two is still null, it falls back to the
 * loaded scene detail.
 */
package com.calverex.smart.scene.construct.detail

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.core.domain.edit.EffectScopeParams
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.ConditionMatch
import kotlinx.coroutines.flow.FlowCollector

internal class LoadStatusConditionCollector(
    private val model: NormalSceneDetailViewModel
) : FlowCollector<List<SceneCondition>?> {
    override suspend fun emit(value: List<SceneCondition>?) {
        L.d("EditScene", "loadStatusCondition() statusConditions on collect: $value")
        // A null emission is ignored, so the current params stay untouched.
        value?.run {
            val original = model._effectScopeParams.value
            model._effectScopeParams.emit(
                EffectScopeParams().apply {
                    scenePreConditions = original.scenePreConditions ?: model._sceneDetail.value?.preConditions
                    statusConditionMatch = original.statusConditionMatch ?: ConditionMatch.getByValue(
                        model._sceneDetail.value?.subMatchType
                    )
                    statusConditions = this@run
                }
            )
        }
    }
}
