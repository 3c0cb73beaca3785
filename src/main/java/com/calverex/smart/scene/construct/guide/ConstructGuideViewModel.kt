/*
 * Drives the first step of building a scene: it exposes recommended scenes, the condition types a
 * user can start from and the action list, and turns a tap on a condition into a one-shot
 * navigation event. Recommendations reload whenever RelationUtil.relationId emits. The condition
 * list is rebuilt whenever either the regular or the extended condition source emits. That rebuild
 * also refills internalConditionItemList, which the support check reads, so the check depends on
 * conditionItemList having been collected. The two limit flags stay false, and nothing is blocked,
 * until loadSceneCreateLimit has completed.
 */
package com.calverex.smart.scene.construct.guide

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.aircraft.SceneConditionExtPlugUtil
import com.calverex.smart.scene.business.extensions.defaultConditionMap
import com.calverex.smart.scene.business.extensions.generateConstructActionList
import com.calverex.smart.scene.business.util.AnalysisUtil
import com.calverex.smart.scene.business.util.ConfigUtil
import com.calverex.smart.scene.business.util.MapUtil
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.construct.detail.ConditionItemNavigation
import com.calverex.smart.scene.core.getSceneType
import com.calverex.smart.scene.core.whileViewSubscribed
import com.calverex.smart.scene.core.domain.action.RefreshSecuritySwitchUseCase
import com.calverex.smart.scene.core.domain.condition.LoadConditionAllUseCase
import com.calverex.smart.scene.core.domain.condition.LoadConditionItemUseCase
import com.calverex.smart.scene.core.domain.condition.LoadExtendConditionItemUseCase
import com.calverex.smart.scene.core.domain.condition.LoadSupportConditionType
import com.calverex.smart.scene.core.domain.edit.ClearEditSceneUseCase
import com.calverex.smart.scene.core.domain.edit.LoadEditSceneUseCase
import com.calverex.smart.scene.core.domain.edit.LoadSceneCreateLimitUseCase
import com.calverex.smart.scene.core.domain.edit.UpdateEditConditionUseCase
import com.calverex.smart.scene.core.domain.recommend.LoadRecommendListUseCase
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.RecommendScene
import com.calverex.smart.scene.model.action.ActionItem
import com.calverex.smart.scene.model.condition.ConditionItem
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.result.getData
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest

@HiltViewModel
class ConstructGuideViewModel @Inject constructor(
    /**
     * 加载推荐的场景
     */
    loadRecommendListUseCase: LoadRecommendListUseCase,
    /**
     *  加载全部的条件
     */
    loadConditionItemUseCase: LoadConditionItemUseCase,
    /**
     * 加载全部的扩展条件
     */
    loadExtendConditionItemUseCase: LoadExtendConditionItemUseCase,
    /**
     * 加载全部条件数据
     */
    private val loadConditionAllUseCase: LoadConditionAllUseCase,
    /**
     * 刷新布撤防状态
     */
    private val refreshSecuritySwitchUsecase: RefreshSecuritySwitchUseCase,
    /**
     * 检查创建场景数
     */
    private val loadSceneCreateLimitUseCase: LoadSceneCreateLimitUseCase,
    /**
     * 加载编辑的场景
     */
    loadEditSceneUseCase: LoadEditSceneUseCase,
    /**
     * 更新编辑中的条件
     */
    internal val updateEditConditionUseCase: UpdateEditConditionUseCase,
    /**
     * 清空编辑缓存
     */
    private val clearEditSceneUseCase: ClearEditSceneUseCase,
    /**
     * 当前 Context 对象
     */
    @ApplicationContext context: Context,
    /**
     * 获取支持的条件类型
     */
    private val loadSupportConditionType: LoadSupportConditionType,

    ) : ViewModel() {

    /**
     * True once the automation count limit is reached; set by loadSceneCreateLimit from the first
     * element of the returned pair and checked for every condition type except 99.
     */
    var automationLimit: Boolean = false
    /**
     * True once the manual scene count limit is reached; set from the second element of the pair
     * and checked only for type 99.
     */
    var manualLimit: Boolean = false

    /**
     * Holds the data of the latest edit-scene result and starts as null.
     */
    val editScene: StateFlow<NormalScene?>

    /**
     * Starts at RelationUtil.relationId_2 until the shared relation id emits.
     */
    private val relationId: StateFlow<Long>

    val recommendList: StateFlow<List<RecommendScene>>

    /**
     * CONFLATED keeps only the newest undelivered event, so trySend never fails for lack of space,
     * and an unread event is replaced by the next one rather than queued.
     */
    private val _navigationOnConditionClick = Channel<ConditionItemNavigation>(
        capacity = Channel.CONFLATED
    )

    /**
     * receiveAsFlow hands each event to a single collector, so two observers split events instead
     * of both seeing them.
     */
    val navigationOnConditionClick: Flow<ConditionItemNavigation> =
        _navigationOnConditionClick.receiveAsFlow()

    /**
     * Only the defaultConditionMap entry keyed 99 is taken; the list is empty if the map has no
     * such key.
     */
    val extConditionItemList: List<ConditionItem>

    /**
     * Switched to the manual variant by createManualCondition and back to this one by clearEdit.
     */
    private val _actionItemList = MutableStateFlow<List<ActionItem>>(generateConstructActionList(false))
    val actionItemList: StateFlow<List<ActionItem>> = _actionItemList

    /**
     * Type codes of every item in the latest built condition list, using an extended item's
     * entityType in place of its type.
     */
    var internalConditionItemList = mutableListOf<Int>()
        private set

    val conditionItemList: StateFlow<List<ConditionItem>>

    /**
     * Both launches are fire-and-forget; their results are not read here.
     */
    init {
        viewModelScope.launch {
            loadConditionAllUseCase(RelationUtil.relationId_2 to ConfigUtil.isFahrenheit())
        }
        viewModelScope.launch {
            refreshSecuritySwitchUsecase(Unit)
        }
        editScene = loadEditSceneUseCase(Unit).map { it.getData() }.stateIn(
            viewModelScope, whileViewSubscribed, null
        )
        relationId =
            RelationUtil.relationId.stateIn(
                viewModelScope,
                whileViewSubscribed,
                RelationUtil.relationId_2
            )
        // transformLatest cancels the load for the previous id when a new id arrives, so the list
        // only reflects the newest relation.
        recommendList = relationId.transformLatest {
            emitAll(loadRecommendListUseCase(it).map { result ->
                result.getData() ?: emptyList()
            })
        }.stateIn(
            viewModelScope, whileViewSubscribed, emptyList()
        )
        // 99: manual scene condition
        extConditionItemList =
            defaultConditionMap.filter { (key, _) -> key in listOf(99) }.values.toList()
        // Example: remote data [1, 99, 3] with geofence supported gives [1, 3, 10], so the result
        // holds the map entries keyed 1, 3 and 10 followed by the extended items; null remote data
        // leaves only geofence and extended items.
        conditionItemList =
            combine(loadConditionItemUseCase(Unit), loadExtendConditionItemUseCase(Unit)) { it, ext ->
                internalConditionItemList.clear()
                // 99 entries are dropped from the remote list. The manual condition
                // reaches the UI through extConditionItemList instead.
                val remoteConditionList = it.getData()?.filterNot { index ->
                    index == 99
                }?.toMutableList() ?: mutableListOf()

                // 10: geofence condition
                if (MapUtil.isSupportGeofence(context)) {
                    // Adding 10 when the remote list already has it does no harm, because the
                    // filter below only tests membership and each map key yields one entry.
                    remoteConditionList.add(10)
                }
                // Entries come out in defaultConditionMap order, not remote order; if
                // SceneConditionExtPlugUtil.mConditionListContainer is set, it receives the built
                // list and its result replaces it.
                defaultConditionMap.filterKeys { key ->
                    remoteConditionList.contains(key)
                }.values.toMutableList().apply {
                    addAll(ext.getData() ?: emptyList())
                    internalConditionItemList.addAll(
                        this.map { item ->
                            item.extendItem?.entityType?.toInt() ?: item.type
                        }
                    )
                }.let { list ->
                    SceneConditionExtPlugUtil.mConditionListContainer?.getSceneConditionList(list) ?: list
                }
            }.stateIn(
                viewModelScope, whileViewSubscribed, emptyList()
            )
    }

    /**
     * The support check runs before the limit check, so an unsupported type gets the unsupported
     * toast even when a limit is also reached. Only a supported, unlimited tap records the
     * analytics event and sends a navigation event chosen by type.
     */
    fun clickConditionType(conditionItem: ConditionItem) {
        viewModelScope.launch {
            if (!checkIsSupportConditionType(conditionItem)) {
                _navigationOnConditionClick.trySend(
                    ConditionItemNavigation.NavigationToToast(R.string.scene_not_support_condition_type)
                )
            } else {
                val conditionType = conditionItem.type
                if (!checkCreateLimit(conditionType)) {
                    val stateValue = mutableMapOf<String, String>()
                    stateValue["position"] = conditionType.getSceneType()
                    AnalysisUtil.eventMap(
                        "thing_3i3h1yt4hyn6agp70qf37iq0bf0uh7sh",
                        stateValue
                    )
                    when (conditionType) {
                        // manual scene
                        99 -> {
                            // createManualCondition launches its own coroutine, so the edit update
                            // is started but not awaited before this navigation event is sent.
                            createManualCondition(conditionItem)
                            _navigationOnConditionClick.trySend(
                                ConditionItemNavigation.NavigationToSaveManual(
                                    conditionItem
                                )
                            )
                        }

                        // extension condition
                        32768 -> {
                            _navigationOnConditionClick.trySend(
                                ConditionItemNavigation.NavigationToCreateExtendCondition(
                                    conditionItem
                                )
                            )
                        }

                        else -> {
                            _navigationOnConditionClick.trySend(
                                ConditionItemNavigation.NavigationToCreateCondition(
                                    conditionItem
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when the limit for this kind of scene is reached, after queuing the matching
     * toast; type 99 uses manualLimit and every other type uses automationLimit.
     */
    private fun checkCreateLimit(conditionType: Int): Boolean =
        if (conditionType == 99) {
            if (manualLimit) {
                _navigationOnConditionClick.trySend(
                    ConditionItemNavigation.NavigationToToast(R.string.thing_scene_touch_max_count_limit)
                )
            }
            manualLimit
        } else {
            if (automationLimit) {
                _navigationOnConditionClick.trySend(
                    ConditionItemNavigation.NavigationToToast(R.string.thing_scene_auto_max_count_limit)
                )
            }
            automationLimit
        }

    /**
     * A type absent from internalConditionItemList is allowed without asking; a listed one must
     * appear in the supported-type result, and null data counts as unsupported. An extended item
     * is checked by its entityType, not its type.
     */
    private suspend fun checkIsSupportConditionType(conditionItem: ConditionItem): Boolean {
        val actualConditionType = conditionItem.extendItem?.entityType?.toInt()
            ?: conditionItem.type
        return if (internalConditionItemList.contains(actualConditionType)) {
            loadSupportConditionType(Unit).getData()?.contains(actualConditionType) ?: false
        } else {
            true
        }
    }

    /**
     * Switches the actions to the manual variant and stores a condition with entityType 99, paired
     * with null, as the condition being edited.
     */
    private fun createManualCondition(conditionItem: ConditionItem) {
        viewModelScope.launch {
            if (conditionItem.type == 99) {
                _actionItemList.value = generateConstructActionList(true)
                val condition = SceneCondition().also {
                    it.entityType = 99
                }
                updateEditConditionUseCase(condition to null)
            }
        }
    }

    /**
     * Resets the action list to the non-manual variant before clearing the edit cache.
     */
    fun clearEdit() {
        viewModelScope.launch {
            _actionItemList.value = generateConstructActionList(false)
            clearEditSceneUseCase(Unit)
        }
    }

    /**
     * Queries with RelationUtil.relationId_2, not the current value of relationId; a null result
     * sets both flags back to false.
     */
    fun loadSceneCreateLimit() {
        viewModelScope.launch {
            (loadSceneCreateLimitUseCase(RelationUtil.relationId_2).getData() as Pair<Boolean, Boolean>?).apply {
                automationLimit = this?.first ?: false
                manualLimit = this?.second ?: false
            }
        }
    }

}
