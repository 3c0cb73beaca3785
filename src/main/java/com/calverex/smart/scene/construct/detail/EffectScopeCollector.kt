/*
 * Turns each non-null scene emission into fresh EffectScopeParams for the view model.
 * Preconditions and match type are read from the current _sceneDetail value rather than the
 * emitted scene; null emissions emit nothing.
 */
package com.calverex.smart.scene.construct.detail

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.core.domain.edit.EffectScopeParams
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.constant.ConditionMatch
import kotlinx.coroutines.flow.FlowCollector

internal class EffectScopeCollector(
    private val viewModel: NormalSceneDetailViewModel,
) : FlowCollector<NormalScene?> {
    override suspend fun emit(sceneDetail: NormalScene?) {
        L.d("EditScene", "loadEffectScope() sceneDetail on collect: $sceneDetail")
        sceneDetail?.let {
            viewModel._effectScopeParams.emit(EffectScopeParams().apply {
                scenePreConditions = viewModel._sceneDetail.value?.preConditions
                statusConditionMatch = ConditionMatch.getByValue(viewModel._sceneDetail.value?.subMatchType)
                // Status conditions are carried over from the previously emitted params, so only
                // preconditions and match type are refreshed.
                statusConditions = viewModel._effectScopeParams.value.statusConditions
            })
        }
    }

}
