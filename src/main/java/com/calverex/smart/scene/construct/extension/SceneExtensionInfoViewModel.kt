/*
 * Holds a scene's editable extension settings (name, preconditions, color, icon, stick-on-top flag
 * and match type) as a state flow for a view. The scene from the edit-loading use case is exposed
 * as sceneDetail. loadExtInfo copies each non-null scene into the params flow, updateExtInfo
 * merges partial edits into a new params object, and saveExtension passes the current params to
 * the update use case. Load before editing, because each later scene emission overwrites edits
 * made through updateExtInfo.
 */
package com.calverex.smart.scene.construct.extension

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calverex.smart.scene.core.domain.edit.ExtConditionParams
import com.calverex.smart.scene.core.domain.edit.LoadEditSceneUseCase
import com.calverex.smart.scene.core.domain.edit.UpdateSceneExtConditionUseCase
import com.calverex.smart.scene.core.domain.extension.GenerateIconStyleUseCase
import com.calverex.smart.scene.core.domain.extension.LoadIconStyleUseCase
import com.calverex.smart.scene.core.whileViewSubscribed
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.constant.ConditionMatch
import com.calverex.smart.scene.model.edit.PreCondition
import com.calverex.smart.scene.model.result.getData
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

@Deprecated("unused, methods migration", ReplaceWith("NormalSceneDetailViewModel"))
class SceneExtensionInfoViewModel @Inject constructor(
    loadEditSceneUseCase: LoadEditSceneUseCase,
    private val updateSceneExtConditionUseCase: UpdateSceneExtConditionUseCase,
    val generateIconStyleUseCase: GenerateIconStyleUseCase,
    val loadIconStyleUseCase: LoadIconStyleUseCase
) : ViewModel() {

    /**
     * Holds default ExtConditionParams until loadExtInfo or updateExtInfo replaces them, and is
     * the only state saveExtension sends.
     */
    private val _extConditionParams = MutableStateFlow(ExtConditionParams())

    val extConditionParams: StateFlow<ExtConditionParams> = _extConditionParams

    /**
     * Maps each load result to its data. The value stays null until the first result arrives, and
     * the upstream runs according to the whileViewSubscribed sharing policy.
     */
    val sceneDetail: StateFlow<NormalScene?> = loadEditSceneUseCase(Unit).map {
        it.getData()
    }.stateIn(viewModelScope, whileViewSubscribed, null)

    fun loadExtInfo() {
        viewModelScope.launch {
            // Collecting a StateFlow never completes on its own, so this coroutine lives until
            // viewModelScope is cancelled, and each call to loadExtInfo adds another collector.
            sceneDetail.collect { ns ->
                ns?.let {
                    if (it.id.isNullOrEmpty()) {
                        val bean = sceneDetail.value
                        _extConditionParams.emit(
                            ExtConditionParams(
                                sceneName = bean?.name,
                                scenePreConditions = bean?.preConditions,
                                displayColor = bean?.displayColor,
                                sceneIcon = bean?.coverIcon,
                                showTop = bean?.isStickyOnTop,
                                conditionMatch = ConditionMatch.getByValue(bean?.matchType)
                            )
                        )
                    } else {
                        val bean = sceneDetail.value
                        _extConditionParams.emit(
                            ExtConditionParams(
                                sceneName = bean?.name,
                                scenePreConditions = bean?.preConditions,
                                displayColor = bean?.displayColor,
                                sceneIcon = bean?.coverIcon,
                                showTop = bean?.isStickyOnTop,
                                conditionMatch = ConditionMatch.getByValue(bean?.matchType)
                            )
                        )
                    }
                }
            }
        }
    }

    fun updateExtInfo(
        pSceneName: String? = null,
        pScenePreConditions: List<PreCondition>? = null,
        pDisplayColor: String? = null,
        pSceneIcon: String? = null,
        pShowTop: Boolean? = null,
        pConditionMatch: ConditionMatch? = null
    ) {
        // A null argument keeps the current value, so this method cannot clear a field back to
        // null. For example, updateExtInfo(pShowTop = true) keeps the name, icon and other fields
        // and changes only showTop.
        val exp = extConditionParams.value
        // A fresh instance is assigned because mutating the held instance in place would change
        // the state without notifying StateFlow collectors.
        val np = ExtConditionParams()
        np.sceneName = pSceneName ?: exp.sceneName
        np.scenePreConditions = pScenePreConditions ?: exp.scenePreConditions
        np.displayColor = pDisplayColor ?: exp.displayColor
        np.sceneIcon = pSceneIcon ?: exp.sceneIcon
        np.showTop = pShowTop ?: exp.showTop
        np.conditionMatch = pConditionMatch ?: exp.conditionMatch
        _extConditionParams.value = np
    }


    fun saveExtension() {
        viewModelScope.launch {
            // Runs in viewModelScope, so the save is cancelled if the view model is cleared first.
            // The params are read when the coroutine starts, not when saveExtension is called.
            updateSceneExtConditionUseCase(_extConditionParams.value)
        }
    }

    /**
     * Suspends the caller until the icon-style use case returns, and discards that use case's
     * result.
     */
    suspend fun generateIconStyle() {
        generateIconStyleUseCase.invoke(Unit)
    }
}
