package com.calverex.smart.scene.construct.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.extensions.generateConstructActionList
import com.calverex.smart.scene.business.extensions.getDefaultStatusConditionsMap
import com.calverex.smart.scene.business.util.AnalysisUtil
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.core.getSceneType
import com.calverex.smart.scene.core.domain.edit.ClearEditSceneUseCase
import com.calverex.smart.scene.core.domain.edit.EffectScopeParams
import com.calverex.smart.scene.core.domain.edit.ExtConditionParams
import com.calverex.smart.scene.core.domain.edit.ResetEditStatusConditionsUseCase
import com.calverex.smart.scene.core.domain.edit.UpdateSceneExtConditionUseCase
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.condition.ConditionItem
import com.calverex.smart.scene.model.constant.ConditionMatch
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.edit.PreCondition
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

open class NormalSceneDetailViewModel : ViewModel() {
    /**
     * These lateinit fields must be assigned before any load or reset call. Otherwise access
     * throws UninitializedPropertyAccessException.
     */
    internal lateinit var _effectScopeParams: MutableStateFlow<EffectScopeParams>
    private lateinit var _statusConditionItemList: MutableStateFlow<MutableList<ConditionItem>>
    private var editSceneAutoInitJob: Job? = null
    private lateinit var clearEditSceneUseCase: ClearEditSceneUseCase
    private lateinit var resetEditStatusConditionsUseCase: ResetEditStatusConditionsUseCase
    private lateinit var updateSceneExtConditionUseCase: UpdateSceneExtConditionUseCase

    fun loadConditionItemList(isSupportGeofence: Boolean) {
        viewModelScope.launch {
            val localConditionCombine = getLoadConditionItemUseCase().invoke(Unit)
            val extendConditionCombine = getLoadExtendConditionItemUseCase().invoke(Unit)
            // combine waits until both flows have emitted once, then re-emits when either changes.
            // Each call starts another collector that runs until viewModelScope is cleared.
            localConditionCombine.combine(extendConditionCombine, conditionItemTransform(isSupportGeofence)).collect(conditionItemCollector())
        }
    }

    fun loadStatusConditionItemList() {
        viewModelScope.launch {
            val conditionItemMap: Map<String, ConditionItem> = getDefaultStatusConditionsMap()
            val conditionItemList: ArrayList<ConditionItem> = ArrayList()
            conditionItemMap.values.forEach { value: ConditionItem ->
                ConditionItem(value.conditionIcon, value.conditionName, value.conditionHint, value.type, false, value.subIds).run {
                    conditionItemList.add(this)
                }
            }
            // MutableStateFlow skips a value equal to the current one, so repeating this with
            // unchanged defaults notifies no collector.
            _statusConditionItemList.emit(conditionItemList)
        }
    }

    fun loadActionItemList() {
        viewModelScope.launch {
            // A null scene detail counts as not manual and is passed on as null.
            val isManual = get_sceneDetail().value?.sceneType() == SceneType.SCENE_TYPE_MANUAL
            val sceneActionItems = generateConstructActionList(
                isManual,
                get_sceneDetail().value
            ).toMutableList()
            getLoadExtendActionItemUseCase().invoke(Unit).collect(actionItemCollector(sceneActionItems, isManual))
        }
    }

    /**
     * showTop defaults to true and bindRoomIds to an empty list rather than null.
     */
    fun updateSceneExtCondition(sceneName: String? = null, scenePreConditions: List<PreCondition>? = null, displayColor: String? = null, sceneIcon: String? = null, showTop: Boolean? = true, bindRoomIds: List<Long> = ArrayList(), conditionMatch: ConditionMatch? = null) {
        viewModelScope.launch {
            getUpdateSceneExtConditionUseCase().invoke(ExtConditionParams(sceneName, scenePreConditions, displayColor, sceneIcon, showTop, bindRoomIds, conditionMatch))
        }
    }

    // Reports the deleted scene to analytics
    internal fun deleteSendTianYanEvent(deleteScene: NormalScene) {
        AnalysisUtil.eventMap("thing_mymqtsant8kdcfp4ub275pfludop0rvd", mutableMapOf<String, String>().apply {
            val id: String = deleteScene.id
            this@apply.put("sceneId", id)
            this@apply.put("sceneType", deleteScene.getSceneType())
            this@apply.put("homeId", RelationUtil.relationId_2.toString())
        })
    }

    fun clearEdit() {
        viewModelScope.launch {
            L.d("EditScene", "clearEditScene")
            if (editSceneAutoInitJob?.isActive == true) {
                // Cancel a still-running editSceneAutoInitJob before clearing, so it is not left
                // working against the edit state cleared on the next line.
                editSceneAutoInitJob?.cancel(cause = CancellationException("clearEditScene, stop editSceneAutoInitJob"))
            }
            getClearEditSceneUseCase().invoke(Unit)
        }
    }

    fun resetEditStatusConditions() {
        viewModelScope.launch {
            L.d("EditScene", "resetEditStatusConditions")
            getResetEditStatusConditionsUseCase().invoke(Unit)
        }
    }

    fun resetEffectScopeParam() {
        viewModelScope.launch {
            // Replaces the whole params object, setting status conditions to match on OR.
            _effectScopeParams.emit(EffectScopeParams().apply {
                statusConditionMatch = ConditionMatch.MATCH_TYPE_OR
            })
        }
    }
}
