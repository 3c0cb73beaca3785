package com.calverex.smart.scene.construct.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.core.domain.edit.EffectScopeParams
import com.calverex.smart.scene.core.domain.edit.ExtConditionParams
import com.calverex.smart.scene.core.domain.edit.UpdateSceneEffectScopeUseCase
import com.calverex.smart.scene.core.domain.edit.UpdateSceneExtConditionUseCase
import com.calverex.smart.scene.core.domain.extension.GenerateIconStyleUseCase
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.ConditionMatch
import com.calverex.smart.scene.model.edit.PreCondition
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds editable copies of a scene's extension flags and effect scope, filled from the sceneDetail
 * and statusConditions flows and sent back through the update use cases.
 */
open class NormalSceneDetailViewModel(
    val updateSceneExtConditionUseCase: UpdateSceneExtConditionUseCase,
    val updateSceneEffectScopeUseCase: UpdateSceneEffectScopeUseCase,
    private val generateIconStyleUseCase: GenerateIconStyleUseCase,
    // 场景详情
    val sceneDetail: StateFlow<NormalScene>,
    /**
     * 设备状态
     */
    val statusConditions: StateFlow<List<SceneCondition>>
) : ViewModel() {

    /**
     * 获取场景生效地点网页  scenesValidScopeUrl
     */
    private val _scenesValidScopeUrl: MutableStateFlow<String> = MutableStateFlow("")

    private val _extConditionParams: MutableStateFlow<ExtConditionParams> =
        MutableStateFlow(ExtConditionParams())

    private val _effectScopeParams: MutableStateFlow<EffectScopeParams> =
        MutableStateFlow(EffectScopeParams())

    fun loadExtInfo() = viewModelScope.launch {
        // Collecting a StateFlow never completes, so this job lasts until viewModelScope is
        // cancelled, and each further call adds another collector.
        sceneDetail.collect {
            _extConditionParams.emit(
                ExtConditionParams().also { params ->
                    params.recordExecution = it.dataRecord
                    params.scheduleToDashboard = it.scheduleToDashboard
                }
            )
        }
    }

    fun updateEffectScope(
        pScenePreConditions: List<PreCondition>? = null,
        pStatusConditionMatch: ConditionMatch? = null
    ) {
        viewModelScope.launch {
            // A null argument keeps the current value. A new object is built so the instance held
            // by the flow is not changed in place.
            _effectScopeParams.emit(_effectScopeParams.value.let { current ->
                EffectScopeParams().apply {
                    scenePreConditions = pScenePreConditions ?: current.scenePreConditions
                    statusConditionMatch = pStatusConditionMatch ?: current.statusConditionMatch
                    // There is no parameter for statusConditions, so they are always carried over
                    // unchanged.
                    statusConditions = current.statusConditions
                }
            })
        }
    }

    fun loadEffectScope() = viewModelScope.launch {
        sceneDetail.collect {
            _effectScopeParams.emit(
                EffectScopeParams().apply {
                    scenePreConditions = it.scenePreConditions
                    // A scene with no match rule is treated as ALL, and a null condition list
                    // becomes empty.
                    statusConditionMatch = it.conditionMatch ?: ConditionMatch.ALL
                    statusConditions = it.conditionList.orEmpty()
                }
            )
        }
    }

    fun loadScenesValidScopeUrl() {
        // Once a URL is stored, later calls do nothing. A failed fetch stores "", so the next call
        // tries again.
        if (_scenesValidScopeUrl.value.isNotEmpty()) return
        viewModelScope.launch {
            val data = try {
                withContext(Dispatchers.IO) {
                    fetchScenesValidScopeUrl()
                }
            } catch (e: Exception) {
                L.e("EditScene", e.message, e)
                null
            }
            _scenesValidScopeUrl.emit(data ?: "")
        }
    }

    fun loadStatusCondition() = viewModelScope.launch {
        // This also writes _effectScopeParams, so the list from whichever collector emits last is
        // the one kept.
        statusConditions.collect {
            _effectScopeParams.emit(_effectScopeParams.value.let { current ->
                EffectScopeParams().apply {
                    statusConditions = it
                    statusConditionMatch = current.statusConditionMatch
                    scenePreConditions = current.scenePreConditions
                }
            })
        }
    }

    fun saveExtension() = viewModelScope.launch {
        // Sends the value held when this coroutine runs, not any later edits.
        updateSceneExtConditionUseCase(_extConditionParams.value)
    }

    fun saveEffectScope() = viewModelScope.launch {
        updateSceneEffectScopeUseCase(_effectScopeParams.value)
    }

    /**
     * 更新场景封面
     */
    suspend fun generateIconStyle() {
        generateIconStyleUseCase(Unit)
    }

}
