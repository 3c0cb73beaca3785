package com.calverex.smart.scene.construct.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.core.domain.edit.EffectScopeParams
import com.calverex.smart.scene.core.domain.edit.LoadSceneChangeUseCase
import com.calverex.smart.scene.core.domain.edit.RemoveActionUseCase
import com.calverex.smart.scene.core.domain.edit.RemoveConditionUseCase
import com.calverex.smart.scene.core.domain.edit.RemoveStatusConditionUseCase
import com.calverex.smart.scene.core.domain.home.SwitchAutomationParams
import com.calverex.smart.scene.core.domain.home.SwitchAutomationUseCase
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.result.getData
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Edits the scene shown on the detail page: removes actions and conditions,
 * loads the scene change state, switches the automation and toggles name
 * editing.
 */
class NormalSceneDetailViewModel(
    val switchAutomationUseCase: SwitchAutomationUseCase,
    val removeStatusConditionUseCase: RemoveStatusConditionUseCase,
    val removeConditionUseCase: RemoveConditionUseCase,
    val removeActionUseCase: RemoveActionUseCase,
    val loadSceneChangeUseCase: LoadSceneChangeUseCase,
) : ViewModel() {

    private val _sceneChange: Channel<Boolean> = Channel()

    /**
     * A StateFlow skips a value equal to the current one, so emitting the same flag twice notifies
     * collectors once.
     */
    private val _nameEditing = MutableStateFlow<Boolean>(false)

    /**
     * A rendezvous channel, like the scene change channel above.
     */
    private val _navigationToFinish = Channel<Boolean>()

    internal val _effectScopeParams = MutableStateFlow(EffectScopeParams())

    fun removeAction(index: Int) {
        viewModelScope.launch {
            val originalScene = _sceneDetail.value
            // A missing scene or action list becomes an empty list.
            val editList = originalScene?.actions?.toMutableList() ?: mutableListOf()
            val action = editList[index]

            removeActionUseCase.invoke(action)
        }
    }

    fun removeCondition(index: Int) {
        viewModelScope.launch {
            val originalScene = _sceneDetail.value
            val editList = originalScene?.conditions?.toMutableList() ?: mutableListOf()
            // An index past the end only logs an error and removes nothing.
            if (editList.size > index) {
                val condition = editList[index]
                removeConditionUseCase.invoke(condition)
            } else {
                L.e(TAG, "removeCondition param: index{'$index'} OutOfBounds size{'${editList.size}'}")
            }
        }
    }

    fun removeStatusCondition(index: Int) {
        viewModelScope.launch {
            val effectScopeParams = _effectScopeParams.value
            val statusConditions: List<SceneCondition>? = effectScopeParams.statusConditions

            // When there are no status conditions, nothing is removed and nothing is logged.
            statusConditions?.let {
                if (statusConditions.size > index) {
                    val condition = statusConditions[index]
                    removeStatusConditionUseCase.invoke(condition)
                } else {
                    L.e(TAG, "removeStatusCondition param: index{'$index'} OutOfBounds size{'${statusConditions.size}'}")
                }
            }

        }
    }

    fun enableNameEditing(enable: Boolean) {
        viewModelScope.launch {
            _nameEditing.emit(enable)
        }
    }

    fun loadSceneChange() {
        viewModelScope.launch {
            // A null result from the use case is sent as false. trySend on a rendezvous channel
            // does not suspend, so the value is dropped unless a receiver is already waiting.
            _sceneChange.trySend(loadSceneChangeUseCase(Unit).getData() ?: false)
        }
    }

    @Deprecated("Deprecated since 5.18.0")
    fun switchEnable(sceneId: String) {
        viewModelScope.launch {
            val result = switchAutomationUseCase(SwitchAutomationParams(sceneId, false))
            if (result.getData() == true) {
                L.i(TAG, "Automation: $sceneId enable succeed.")
            }
            // Finishing is signalled whether or not the switch succeeded; only success is logged.
            _navigationToFinish.trySend(true)
        }
    }

    companion object {
        private const val TAG = "EditScene"
    }
}
