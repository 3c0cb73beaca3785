/*
 * Keeps the lists of the older dashboard page for the current home. One stream of manual scenes
 * follows home changes, a second copy is fetched separately on request, and a recommendation list
 * is rewritten by the load, unlike and never-show calls. Unlike results go to a conflated channel.
 * Both lists start empty rather than null, and scene operations come from the delegate by
 * delegation.
 */
package com.calverex.smart.scene.home.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.core.domain.home.LoadNormalManualListUseCase
import com.calverex.smart.scene.core.domain.home.LoadNormalManualListUseCaseFromRemote
import com.calverex.smart.scene.core.domain.recommend.LoadDashboardRecommendConfig
import com.calverex.smart.scene.core.domain.recommend.LoadDashboardRecommendUseCase
import com.calverex.smart.scene.core.domain.recommend.RefreshRecommendListUseCase
import com.calverex.smart.scene.core.domain.recommend.UnlikeRecommendParams
import com.calverex.smart.scene.core.domain.recommend.UnlikeRecommendResult
import com.calverex.smart.scene.core.domain.recommend.UnlikeRecommendUseCase
import com.calverex.smart.scene.core.domain.recommend.WriteDashboardRecommendConfig
import com.calverex.smart.scene.core.whileViewSubscribed
import com.calverex.smart.scene.home.SceneOperateViewModelDelegate
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.RecommendScene
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.getData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The old dashboard page's lists ([SceneDashboardFragment]): the home's manual scenes (kept and as the
 * cloud has them) and the cloud's recommendations.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class SceneDashboardViewModel @Inject constructor(
    loadNormalManualListUseCase: LoadNormalManualListUseCase,
    private val loadNormalManualListUseCaseFromRemote: LoadNormalManualListUseCaseFromRemote,
    private val loadDashboardRecommendUseCase: LoadDashboardRecommendUseCase,
    private val unlikeRecommendUseCase: UnlikeRecommendUseCase,
    private val loadDashboardRecommendConfig: LoadDashboardRecommendConfig,
    private val refreshRecommendListUseCase: RefreshRecommendListUseCase,
    sceneOperateViewModelDelegate: SceneOperateViewModelDelegate,
    private val writeDashboardRecommendConfig: WriteDashboardRecommendConfig,
) : ViewModel(), SceneOperateViewModelDelegate by sceneOperateViewModelDelegate {

    /**
     * Shared only while the view is subscribed, starting from RelationUtil's current id. Only the
     * local stream reads it; the calls read the id afresh.
     */
    private val relationId: StateFlow<Long> =
        RelationUtil.relationId.stateIn(viewModelScope, whileViewSubscribed, RelationUtil.getRelationId())

    /** The home's manual scenes as kept on the phone. */
    val dashboardManualList: Flow<List<NormalScene>> =
        relationId.flatMapLatest { loadNormalManualListUseCase(it) }.map { it.getData() ?: emptyList() }

    /**
     * Starts empty and changes only when refreshManualListTemp finishes.
     */
    private val _dashboardManualListFromRemote = MutableStateFlow<List<NormalScene>>(emptyList())

    /** The home's manual scenes as the cloud has them. */
    val dashboardManualListFromRemote: StateFlow<List<NormalScene>> = _dashboardManualListFromRemote

    /**
     * Starts empty, so the filter in unlikeRecommendScene never meets null.
     */
    private val _dashboardRecommendList = MutableStateFlow<List<RecommendScene>>(emptyList())
    val dashboardRecommendList: StateFlow<List<RecommendScene>> = _dashboardRecommendList

    /**
     * Conflated: with no collector, only the newest result waits, and trySend never suspends.
     */
    private val _unlikeRecommendResult = Channel<Result<UnlikeRecommendResult>>(Channel.CONFLATED)
    val unlikeRecommendResult: Flow<Result<UnlikeRecommendResult>> = _unlikeRecommendResult.receiveAsFlow()

    /**
     * Replaces the whole list with the fetched one, and with an empty list when no data comes
     * back, for example after a failed fetch.
     */
    fun refreshManualListTemp() {
        viewModelScope.launch {
            _dashboardManualListFromRemote.value =
                loadNormalManualListUseCaseFromRemote(RelationUtil.getRelationId()).getData() ?: emptyList()
        }
    }

    /** The home's recommendations, unless the user chose not to see them again. */
    fun loadDashboardRecommendList() {
        viewModelScope.launch {
            // Only a stored true skips loading; false, null or a failed read all go on to load.
            if (loadDashboardRecommendConfig(Unit).getData() == true) {
                _dashboardRecommendList.value = emptyList()
                return@launch
            }
            val id = RelationUtil.getRelationId()
            // Refreshes first, then loads for the same id; no data gives an empty list.
            refreshRecommendListUseCase(id)
            _dashboardRecommendList.value = loadDashboardRecommendUseCase(id).getData() ?: emptyList()
        }
    }

    fun emptyDashboardRecommendList() {
        _dashboardRecommendList.value = emptyList()
    }

    fun neverShowScene() {
        viewModelScope.launch {
            // Writes the flag before clearing, so a later load reads true and stays empty.
            writeDashboardRecommendConfig(true)
            _dashboardRecommendList.value = emptyList()
        }
    }

    fun unlikeRecommendScene(recommendId: Long) {
        viewModelScope.launch {
            val result = unlikeRecommendUseCase(UnlikeRecommendParams(RelationUtil.getRelationId(), recommendId))
            // Removes the item only on success, while the result is sent either way so the page
            // can report a failure.
            if (result.getData()?.success == true) {
                _dashboardRecommendList.value = _dashboardRecommendList.value.filterNot { it.id == recommendId }
            }
            _unlikeRecommendResult.trySend(result)
        }
    }
}
