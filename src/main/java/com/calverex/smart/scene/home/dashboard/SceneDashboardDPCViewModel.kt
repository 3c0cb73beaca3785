/*
 * Holds the state of the dashboard's scene card. It follows the current home id from RelationUtil
 * and streams that home's manual scenes. It also keeps the recommendation list in a state flow
 * that the load, dislike and never-show calls rewrite. Scene clicks go through the injected
 * SceneOperateViewModelDelegate, which the class also implements by delegation. Unlike and dislike
 * results go out through conflated channels. The refresh, load and dislike calls read the home id
 * from RelationUtil at call time, not from the relationId flow.
 */
package com.calverex.smart.scene.home.dashboard

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calverex.smart.scene.business.dpc.ISceneDashboadViewModel
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.core.domain.home.LoadDashboardNormalManualListUseCase
import com.calverex.smart.scene.core.domain.home.RefreshNormalListByTypeUseCase
import com.calverex.smart.scene.core.domain.recommend.DislikeRecommendParams
import com.calverex.smart.scene.core.domain.recommend.DislikeRecommendResult
import com.calverex.smart.scene.core.domain.recommend.LoadDashboardRecommendConfig
import com.calverex.smart.scene.core.domain.recommend.LoadDashboardRecommendUseCase
import com.calverex.smart.scene.core.domain.recommend.RefreshRecommendListParams
import com.calverex.smart.scene.core.domain.recommend.RefreshRecommendListUseCase
import com.calverex.smart.scene.core.domain.recommend.RefreshUnifiedRecommendListUseCase
import com.calverex.smart.scene.core.domain.recommend.UnifiedDislikeRecommendUseCase
import com.calverex.smart.scene.core.domain.recommend.UnlikeRecommendParams
import com.calverex.smart.scene.core.domain.recommend.UnlikeRecommendResult
import com.calverex.smart.scene.core.domain.recommend.UnlikeRecommendUseCase
import com.calverex.smart.scene.core.domain.recommend.WriteDashboardRecommendConfig
import com.calverex.smart.scene.core.whileViewSubscribed
import com.calverex.smart.scene.home.SceneOperateViewModelDelegate
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.PageNormalSceneReqParams
import com.calverex.smart.scene.model.RecommendScene
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.getData
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.atomic.AtomicLong
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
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
import kotlinx.coroutines.withContext

/**
 * The home dashboard's scene card (dpc): the home's manual scenes shown on the home page and the
 * cloud's recommendations, each refreshed for the current home; runs and opens scenes through the
 * operate delegate.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class SceneDashboardDPCViewModel @Inject constructor(
    loadDashboardNormalManualListUseCase: LoadDashboardNormalManualListUseCase,
    private val refreshNormalListByTypeUseCase: RefreshNormalListByTypeUseCase,
    private val loadDashboardRecommendUseCase: LoadDashboardRecommendUseCase,
    private val unlikeRecommendUseCase: UnlikeRecommendUseCase,
    private val unifiedDislikeRecommendUseCase: UnifiedDislikeRecommendUseCase,
    private val loadDashboardRecommendConfig: LoadDashboardRecommendConfig,
    private val refreshRecommendListUseCase: RefreshRecommendListUseCase,
    private val refreshUnifiedRecommendListUseCase: RefreshUnifiedRecommendListUseCase,
    private val sceneOperateViewModelDelegate: SceneOperateViewModelDelegate,
    private val writeDashboardRecommendConfig: WriteDashboardRecommendConfig,
    private val ioDispatcher: CoroutineDispatcher,
) : ViewModel(), ISceneDashboadViewModel, SceneOperateViewModelDelegate by sceneOperateViewModelDelegate {

    /**
     * Shared only while the view is subscribed, starting from RelationUtil's current id, so a new
     * collector gets a value at once.
     */
    val relationId: StateFlow<Long> =
        RelationUtil.relationId.stateIn(viewModelScope, whileViewSubscribed, RelationUtil.getRelationId())

    /** The home whose lists were last refreshed. */
    val lastRefreshRelationId = AtomicLong(0L)

    /** The current home's manual scenes that show on the home page. */
    val dashboardManualList: Flow<List<NormalScene>> = relationId.flatMapLatest {
        // flatMapLatest cancels the previous home's query when the id changes: switching from home
        // 1 to home 2 stops the home 1 stream. The query asks for the manual type only, and a
        // result with no data becomes an empty list.
        loadDashboardNormalManualListUseCase(it to SceneType.SCENE_TYPE_MANUAL.type)
    }.map { it.getData() ?: emptyList() }

    /**
     * null means not loaded yet, or reset by onDestroy. An empty list means there is nothing to
     * show, which includes the case where the user turned recommendations off.
     */
    private val _dashboardRecommendList = MutableStateFlow<List<RecommendScene>?>(null)
    val dashboardRecommendList: StateFlow<List<RecommendScene>?> = _dashboardRecommendList

    /**
     * Conflated: with no collector, only the newest result waits. trySend never suspends, and an
     * older unread result is dropped.
     */
    private val _unlikeRecommendResult = Channel<Result<UnlikeRecommendResult>>(Channel.CONFLATED)
    val unlikeRecommendResult: Flow<Result<UnlikeRecommendResult>> = _unlikeRecommendResult.receiveAsFlow()

    private val _dislikeRecommendResult = Channel<Result<DislikeRecommendResult>>(Channel.CONFLATED)
    val dislikeRecommendResult: Flow<Result<DislikeRecommendResult>> = _dislikeRecommendResult.receiveAsFlow()

    /**
     * Records the home before launching, so the recorded id is set even if the refresh is still
     * running or fails. The use case's result is ignored, and no state here changes.
     */
    override fun refreshManualList() {
        val id = RelationUtil.getRelationId()
        lastRefreshRelationId.set(id)
        viewModelScope.launch {
            refreshNormalListByTypeUseCase(PageNormalSceneReqParams(id, SceneType.SCENE_TYPE_MANUAL.type))
        }
    }

    /** The home's recommendations, unless the user chose not to see them again. */
    override fun loadDashboardRecommendList() {
        viewModelScope.launch {
            // Only a stored true skips loading; false, null or a failed read all go on to load.
            if (loadDashboardRecommendConfig(Unit).getData() == true) {
                _dashboardRecommendList.value = emptyList()
                return@launch
            }
            val id = RelationUtil.getRelationId()
            // Refreshes first, then loads for the same id, so a home switch between the two calls
            // cannot mix homes. No data gives an empty list.
            refreshRecommendListUseCase(id)
            _dashboardRecommendList.value = loadDashboardRecommendUseCase(id).getData() ?: emptyList()
        }
    }

    override fun emptyDashboardRecommendList() {
        _dashboardRecommendList.value = emptyList()
    }

    override fun neverShowScene() {
        viewModelScope.launch {
            // Writes the flag before clearing, so a later loadDashboardRecommendList reads true
            // and stays empty.
            writeDashboardRecommendConfig(true)
            _dashboardRecommendList.value = emptyList()
        }
    }

    @Deprecated("not recommend to use", replaceWith = ReplaceWith("dislikeRecommendScene(recommendId, recommendSource)"))
    override fun unlikeRecommendScene(recommendId: Long) {
        viewModelScope.launch {
            val result = unlikeRecommendUseCase(UnlikeRecommendParams(RelationUtil.getRelationId(), recommendId))
            // Removes the item only on success, while the result is sent either way so the page
            // can report a failure. A null list stays null.
            if (result.getData()?.success == true) {
                _dashboardRecommendList.value = _dashboardRecommendList.value?.filterNot { it.id == recommendId }
            }
            _unlikeRecommendResult.trySend(result)
        }
    }

    override fun dislikeRecommendScene(recommendId: String, recommendSource: String) {
        viewModelScope.launch {
            val id = RelationUtil.getRelationId()
            val result = unifiedDislikeRecommendUseCase(DislikeRecommendParams(id, recommendId, recommendSource))
            if (result.getData()?.success == true) {
                // Compares ids as strings: a recommendation with id 42 is removed when recommendId
                // is "42".
                _dashboardRecommendList.value = _dashboardRecommendList.value?.filterNot { it.id.toString() == recommendId }
                // Runs on the io dispatcher after the local removal, so the item is already gone
                // from the list while the refresh for this home with source "TAB" goes on.
                withContext(ioDispatcher) { refreshUnifiedRecommendListUseCase(RefreshRecommendListParams(id, "TAB")) }
            }
            _dislikeRecommendResult.trySend(result)
        }
    }

    /**
     * Hands the activity context to the delegate's clickScene.
     */
    override fun sceneClicked(activity: Context, sceneId: String, source: String) =
        clickScene(activity, sceneId, source)

    /**
     * Hidden and does nothing; callers must use the overload that takes a Context.
     */
    @Deprecated("Multi-window mode has poor compatibility, not recommend to use.", level = DeprecationLevel.HIDDEN)
    override fun sceneClicked(sceneId: String, source: String) = Unit

    override fun onDestroy() {
        // Resets to null, the not-loaded state, rather than to an empty list.
        _dashboardRecommendList.value = null
    }
}
