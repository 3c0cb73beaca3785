/*
 * Holds a delay action's length as an (hours, minutes, seconds) triple for a screen to observe.
 * The triple is filled either from the action at an index in the scene being edited or from an
 * action passed in, with the stored "minutes" split into hours and leftover minutes. Saving writes
 * the action back into the edited scene when the business type is public, then reports it as JSON
 * to both router services.
 */
package com.calverex.smart.scene.action.delay

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSON
import com.calverex.smart.scene.business.util.MicroServiceUtil
import com.calverex.smart.scene.core.domain.edit.LoadEditSceneUseCase
import com.calverex.smart.scene.core.domain.edit.UpdateEditActionUseCase
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.result.getData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class DelayViewModel @Inject constructor(
    private val loadEditSceneUseCase: LoadEditSceneUseCase,
    private val updateEditActionUseCase: UpdateEditActionUseCase
) : ViewModel() {

    /**
     * Starts as 0 hours, 1 minute, 0 seconds until a load or update replaces it.
     */
    private val _delayData = MutableStateFlow(Triple(0, 1, 0))
    
    val delayData: StateFlow<Triple<Int, Int, Int>> = _delayData
    
    /**
     * 加载延迟数据
     */
    fun loadDelayData(index: Int? = null) {
        viewModelScope.launch {
            // Every emission is collected, so each later scene result re-reads the action at the
            // index.
            loadEditSceneUseCase(Unit).collect { result ->
                result.getData()?.actions?.let { actions ->
                    if (index != null && index > -1 && index < actions.size) {
                        val delayAction = actions[index]
                        if (delayAction != null && delayAction.actionExecutor == "delay") {
                            val property = delayAction.executorProperty
                            // Missing or non-numeric values become 0; for example minutes = 125
                            // gives hours 2 and minutes 5.
                            val minutes = property["minutes"]?.toString()?.toIntOrNull() ?: 0
                            val seconds = property["seconds"]?.toString()?.toIntOrNull() ?: 0
                            
                            _delayData.emit(Triple(minutes / 60, minutes % 60, seconds))
                        }
                    }
                }
            }
        }
    }
    
    /**
     * 更新延迟数据
     */
    fun updateDelayData(delayData: SceneAction) {
        // Actions whose executor is not "delay" are ignored.
        if (delayData.actionExecutor == "delay") {
            val property = delayData.executorProperty
            val minutes = property["minutes"]?.toString()?.toIntOrNull() ?: 0
            val seconds = property["seconds"]?.toString()?.toIntOrNull() ?: 0
            
            // Set directly rather than emitted, with the same split as loading.
            _delayData.value = Triple(minutes / 60, minutes % 60, seconds)
        }
    }
    
    /**
     * 保存延迟动作
     */
    fun saveDelayAction(delayAction: SceneAction, index: Int, isPublicBizType: Boolean = true) {
        viewModelScope.launch {
            if (isPublicBizType) {
                // Non-public types skip the scene update, but the callbacks below still run.
                updateEditActionUseCase(Pair(listOf(delayAction), index))
            }
            // Each service gets the same JSON under both the create and edit keys; a null service
            // is skipped.
            MicroServiceUtil.rnRouterService?.callbackSuccess(
                "key_create_action_router",
                JSON.toJSONString(listOf(delayAction))
            )
            MicroServiceUtil.sceneRnRouterService?.callbackSuccess(
                "key_create_action_router",
                JSON.toJSONString(listOf(delayAction))
            )
            MicroServiceUtil.rnRouterService?.callbackSuccess(
                "key_edit_action_router",
                JSON.toJSONString(listOf(delayAction))
            )
            MicroServiceUtil.sceneRnRouterService?.callbackSuccess(
                "key_edit_action_router",
                JSON.toJSONString(listOf(delayAction))
            )
        }
    }
}
