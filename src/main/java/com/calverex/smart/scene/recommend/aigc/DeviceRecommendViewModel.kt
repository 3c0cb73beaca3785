/*
 * Holds a device's scene recommendations, shows at most three of them, and reports add results to
 * the UI. initWithData puts the full list into _recommendList. The init collector trims each
 * non-null list to three items and publishes it as displayList, so removing an entry lets the next
 * one move up into view. add and batchAdd call the use cases and post their outcomes on conflated
 * channels, which keep only the latest unread result. activatingRecommendId is set and cleared by
 * callers, apart from the lists.
 */
package com.calverex.smart.scene.recommend.aigc

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.core.domain.recommend.AddAIGCDeviceRecommendUseCase
import com.calverex.smart.scene.core.domain.recommend.AddRecommendParams
import com.calverex.smart.scene.core.domain.recommend.BatchAddAIGCDeviceRecommendUseCase
import com.calverex.smart.scene.core.domain.recommend.BatchAddRecommendParams
import com.calverex.smart.scene.model.recommend.AIGCRecommendScene.RecommendSceneData
import com.calverex.smart.scene.model.recommend.AIGCRecommendSceneAddResult
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.successOr
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class DeviceRecommendViewModel @Inject constructor(
    val addRecommendScene: AddAIGCDeviceRecommendUseCase,
    val batchAddRecommendScenes: BatchAddAIGCDeviceRecommendUseCase
) : ViewModel() {

    private val _recommendList = MutableStateFlow<List<RecommendSceneData>?>(null)

    private val _displayList = MutableStateFlow<List<RecommendSceneData>?>(null)
    val displayList: StateFlow<List<RecommendSceneData>?> = _displayList

    /**
     * The template id is paired with the result so the receiver can tell which recommendation the
     * outcome belongs to.
     */
    private val _addRet = Channel<Pair<String, Result<AIGCRecommendSceneAddResult?>>>(Channel.CONFLATED)
    val addRet = _addRet.receiveAsFlow()

    private val _batchAddRet = Channel<Boolean>(Channel.CONFLATED)
    val batchAddRet = _batchAddRet.receiveAsFlow()

    var activatingRecommendId : String? = null
        private set

    init {
        viewModelScope.launch {
            // A null list is skipped, so displayList keeps its last value instead of being
            // cleared.
            _recommendList.collect {
                if (it != null) {
                    L.d("DeviceRecommendViewModel", "origin recommend list size: ${it.size}, take 3 items.")
                    _displayList.emit(it.take(3))
                }
            }
        }
    }

    fun initWithData(recommendSceneList: List<RecommendSceneData>?) {
        viewModelScope.launch {
            _recommendList.emit(recommendSceneList)
        }
    }

    fun add(devId: String, templateId: String) {
        viewModelScope.launch {
            val parameters: AddRecommendParams = AddRecommendParams(
                relationId = RelationUtil.relationId_2,
                devId = devId,
                templateId = templateId
            )
            addRecommendScene(parameters).also {
                _addRet.trySend(templateId to it)
            }
        }
    }

    fun batchAdd(devId: String, templateIdList: List<String>) {
        viewModelScope.launch {
            // At most 3 template ids, joined with commas
            val tmp = templateIdList.take(3).fold(StringBuilder()) { acc, templateId ->
                acc.append(templateId)
                acc.append(",")
            }.toString()

            // Drops the trailing comma the fold leaves: ["a","b","c","d"] becomes "a,b,c," and
            // then "a,b,c"; an empty list gives "" unchanged.
            val requestIds = tmp.takeIf { it.endsWith(",") }?.dropLast(1) ?: tmp

            val parameters: BatchAddRecommendParams = BatchAddRecommendParams(
                relationId = RelationUtil.relationId_2,
                devId = devId,
                templateIds = requestIds
            )
            val result = batchAddRecommendScenes.invoke(parameters)
            // Any non-success result is reported as false.
            _batchAddRet.trySend(result.successOr(false))
        }
    }

    fun evictDisplayedRecommend(recommendId: String) {
        viewModelScope.launch {
            // Removes only the first entry whose templateId matches, and emits nothing if none
            // does; with five items, evicting a shown one moves the fourth into the three
            // displayed.
            _recommendList.value?.toMutableList()?.let { list ->
                list.indexOfFirst { it.templateId == recommendId }.takeIf { it != -1 }?.let {
                    list.removeAt(it)
                    _recommendList.emit(list)
                }
            }
        }
    }

    fun recordActivatingRecommend(recommendId: String) {
        activatingRecommendId = recommendId
    }

    fun eraseActivatingRecommend() {
        activatingRecommendId = null
    }
}
