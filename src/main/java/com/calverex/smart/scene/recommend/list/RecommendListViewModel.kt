/*
 * Exposes the current home's recommended scenes as two state flows filtered by scene type, both
 * fed from one load. Each flow maps the same upstream source, starts at null and stays null until
 * the first result arrives. A result without data also maps to null. Separately, init launches a
 * refresh in viewModelScope, which is cancelled if the view model is cleared.
 */
package com.calverex.smart.scene.recommend.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.core.domain.recommend.LoadRecommendListUseCase
import com.calverex.smart.scene.core.domain.recommend.RefreshRecommendListParams
import com.calverex.smart.scene.core.domain.recommend.RefreshUnifiedRecommendListUseCase
import com.calverex.smart.scene.core.whileViewSubscribed
import com.calverex.smart.scene.model.RecommendScene
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.result.data
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The current home's recommended scenes for the scene tab, split into automations and manual scenes (null until the
 * list is loaded). The list is refreshed from the cloud when the view model is made.
 */
class RecommendListViewModel @Inject constructor(
    loadRecommendListUseCase: LoadRecommendListUseCase,
    private val refreshUnifiedRecommendListUseCase: RefreshUnifiedRecommendListUseCase,
) : ViewModel() {

    /**
     * The relation id is read once at construction, so this view model loads for the same home for
     * its whole life.
     */
    private val recommendList = loadRecommendListUseCase(RelationUtil.getRelationId_2())

    /**
     * Entries whose type is neither automation nor manual appear in neither list.
     */
    val recommendAutomationList: StateFlow<List<RecommendScene>?> = recommendList.map { result ->
        result.data?.filter { it.sceneType() == SceneType.SCENE_TYPE_AUTOMATION }
    }.stateIn(viewModelScope, whileViewSubscribed, null)

    /**
     * The filter runs again on every upstream result. The flow stays active only while
     * whileViewSubscribed keeps collection going.
     */
    val recommendManualList: StateFlow<List<RecommendScene>?> = recommendList.map { result ->
        result.data?.filter { it.sceneType() == SceneType.SCENE_TYPE_MANUAL }
    }.stateIn(viewModelScope, whileViewSubscribed, null)

    init {
        // The refresh uses the same relation id as the load, with "TAB" passed as the second
        // parameter.
        viewModelScope.launch {
            refreshUnifiedRecommendListUseCase(RefreshRecommendListParams(RelationUtil.getRelationId_2(), "TAB"))
        }
    }
}
