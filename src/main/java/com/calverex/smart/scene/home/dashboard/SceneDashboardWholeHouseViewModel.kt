/*
 * Hilt view model that asks for the manual scene list to be refreshed whenever the current
 * relation id settles on a non-zero value, and forwards scene operations to the injected delegate.
 * The relation id flow is turned into a StateFlow in viewModelScope, and init starts a collector
 * on it that lives as long as the view model.
 */
package com.calverex.smart.scene.home.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.core.whileViewSubscribed
import com.calverex.smart.scene.core.domain.home.RefreshNormalListUseCase
import com.calverex.smart.scene.home.SceneOperateViewModelDelegate
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class SceneDashboardWholeHouseViewModel @Inject constructor(
    private val refreshNormalListUseCase: RefreshNormalListUseCase,
    private val sceneOperateViewModelDelegate: SceneOperateViewModelDelegate,
) : ViewModel(), SceneOperateViewModelDelegate by sceneOperateViewModelDelegate {

    companion object {
        const val TAG = "SceneDashboardWholeHouseViewModel"
    }

    /**
     * Holds RelationUtil.relationId_2 until the upstream flow emits, and is started according to
     * the whileViewSubscribed policy.
     */
    private val relationId: StateFlow<Long> =
        RelationUtil.relationId.stateIn(
            viewModelScope,
            whileViewSubscribed,
            RelationUtil.relationId_2,
        )

    init {
        refreshManualList()
    }

    private fun refreshManualList() {
        // Refresh the manual scene list each time the relation id settles on a non-zero value
        viewModelScope.launch {
            // debounce(500) passes an id only after 500 ms without a newer one, and collectLatest
            // cancels the block still running for an older id.
            relationId.debounce(500).collectLatest {
                // Zero is skipped: if the id goes from 0 to 42 and stays there, refresh runs once
                // with 42, and because a StateFlow drops equal repeats, 42 does not trigger it
                // again.
                if (it != 0L) {
                    refreshNormalListUseCase(it)
                    L.i(TAG, "Whole house: $it scene biz init, refreshNormalListUseCase called.")
                }
            }
        }
    }

}
