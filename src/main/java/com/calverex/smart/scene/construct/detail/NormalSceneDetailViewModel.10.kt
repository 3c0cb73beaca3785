package com.calverex.smart.scene.construct.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.core.domain.edit.EffectScopeParams
import com.calverex.smart.scene.core.domain.edit.ExtConditionParams
import com.calverex.smart.scene.core.domain.edit.UpdateSceneExtConditionUseCase
import com.calverex.smart.scene.core.domain.extension.GenerateIconStyleUseCase
import com.calverex.smart.scene.core.domain.extension.LoadIconStyleUseCase
import com.calverex.smart.scene.model.constant.ConditionMatch
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.edit.PreCondition
import com.calverex.smart.scene.model.result.getData
import java.security.SecureRandom
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

open class NormalSceneDetailViewModel(
    val updateSceneExtConditionUseCase: UpdateSceneExtConditionUseCase,
    private val generateIconStyleUseCase: GenerateIconStyleUseCase,
    private val loadIconStyleUseCase: LoadIconStyleUseCase
) : ViewModel() {
    private val _generateNameOnce = MutableStateFlow(false)
    val generateNameOnce: StateFlow<Boolean> get() = _generateNameOnce
    fun generatedSceneName(sceneName: String) {
        viewModelScope.launch {
            // Elvis binds tighter than &&, so this is manual type AND (sticky ?: false). A missing
            // scene detail gives false.
            val isSceneTop = SceneType.SCENE_TYPE_MANUAL == _sceneDetail.value?.sceneType()
                    && _sceneDetail.value?.isStickyOnTop ?: false
            val bindRoomIds = _sceneDetail.value?.roomIds?.map { it.toLong() } ?: mutableListOf()
            // Unlike effectScopeParams, there is no CONDITION_MATCH_ALL fallback here, so this may
            // pass null.
            val conditionMatch = ConditionMatch.getByValue(_sceneDetail.value?.matchType)
            // The flag is set before the update runs, so it is true even if the update fails.
            _generateNameOnce.emit(true)
            updateSceneExtConditionUseCase(
                ExtConditionParams(
                    sceneName = sceneName,
                    showTop = isSceneTop,
                    bindRoomIds = bindRoomIds,
                    conditionMatch = conditionMatch
                )
            )
            // Logs the name held in the scene detail, not the sceneName argument.
            L.d("EditScene", "name: ${_sceneDetail.value?.name}")
        }
    }

    private val _extConditionParams = MutableStateFlow(ExtConditionParams())
    val extConditionParams: StateFlow<ExtConditionParams> = _extConditionParams

    // Picks a random cover color, falling back to the default color.
    private suspend fun getDefaultDisplayColor(): String {
        generateIconStyleUseCase(Unit)
        loadIconStyleUseCase(Unit).getData()?.let {
            val sceneColors = it.coverColors
            val random = SecureRandom()
            // The emptiness check matters because nextInt(0) throws. The index falls in 0 until
            // size.
            val color = if (!sceneColors.isNullOrEmpty()) sceneColors[random.nextInt(sceneColors.size)] else null
            // The same fallback color is used when the loaded colors are missing or empty and when
            // no data loads.
            return color ?: "63A993"
        }
        return "63A993"
    }

    // Prefers the label icon; otherwise picks a random cover icon.
    private suspend fun getDefaultDisplayIcon(): String {
        generateIconStyleUseCase(Unit)
        loadIconStyleUseCase(Unit).getData()?.let {
            val iconList = it.coverIconList
            // The first icon ending in "label.png" wins over a random pick.
            val labelIcon = iconList?.find { icon ->
                icon.endsWith("label.png")
            }
            val defaultSceneIcon = labelIcon ?: ""
            return defaultSceneIcon.ifEmpty {
                if (!iconList.isNullOrEmpty()) {
                    // A null entry picked here yields "".
                    iconList[SecureRandom().nextInt(iconList.size)] ?: ""
                } else {
                    defaultSceneIcon
                }
            }
        }
        return ""
    }

    /**
     * Emits EffectScopeParams() until the first scene detail is mapped. Upstream stays active for
     * 5 s after the last subscriber leaves.
     */
    val effectScopeParams: StateFlow<EffectScopeParams> = _sceneDetail.map {
        EffectScopeParams(
            displayColor = it?.displayColor,
            sceneName = it?.name,
            sceneIcon = it?.displayIcon,
            showTop = it?.isStickyOnTop == true,
            bindRoomIds = it?.roomIds?.map { id -> id.toLong() } ?: listOf(),
            conditionMatch = ConditionMatch.getByValue(it?.matchType) ?: ConditionMatch.CONDITION_MATCH_ALL
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000L),
        EffectScopeParams()
    )

    /**
     * A null argument means "leave unchanged", so no field can be cleared back to null through
     * this method.
     */
    fun updateExtInfo(
        pSceneName: String? = null,
        pScenePreConditions: List<PreCondition>? = null,
        pDisplayColor: String? = null,
        pSceneIcon: String? = null,
        pShowTop: Boolean? = null,
        roomIds: List<Long>? = null,
        pConditionMatch: ConditionMatch? = null
    ) {
        viewModelScope.launch {
            // Merges into a snapshot of the current params: each null argument keeps the field
            // from that snapshot, and each non-null one replaces it.
            _extConditionParams.value.apply {
                _extConditionParams.emit(
                    ExtConditionParams(
                        sceneName = pSceneName ?: sceneName,
                        scenePreConditions = pScenePreConditions
                            ?: this.scenePreConditions,
                        displayColor = pDisplayColor ?: this.displayColor,
                        sceneIcon = pSceneIcon ?: this.sceneIcon,
                        showTop = pShowTop ?: this.showTop
                        ,
                        bindRoomIds = roomIds ?: this.bindRoomIds
                        ,
                        conditionMatch = pConditionMatch ?: this.conditionMatch
                    )
                )
            }
        }
    }

    companion object
}
