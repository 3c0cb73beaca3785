/*
 * Loads one device's scenes and exposes them to the UI as two observable lists, manual and
 * automation. loadDeviceSceneList collects a flow from the load use case, keyed by
 * RelationUtil.relationId_2 and the device id, and each emission replaces both lists together. The
 * two refresh methods only start their use cases and discard whatever they return. Scene
 * operations come from the injected delegate.
 */
package com.calverex.smart.scene.home.device

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.core.domain.home.LoadSceneAllListUseCase
import com.calverex.smart.scene.core.domain.home.RefreshNormalListByTypeUseCase
import com.calverex.smart.scene.core.domain.home.RefreshNormalListUseCase
import com.calverex.smart.scene.home.SceneOperateViewModelDelegate
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.PageNormalSceneReqParams
import com.calverex.smart.scene.model.constant.SceneStatusType
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.result.getData

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The class implements SceneOperateViewModelDelegate by forwarding every member of that interface
 * to the injected instance.
 */
@HiltViewModel
class DeviceScenesVieModel @Inject constructor(
    private val loadSceneAllListUseCase: LoadSceneAllListUseCase,
    private val refreshNormalListByTypeUseCase: RefreshNormalListByTypeUseCase,
    private val refreshNormalListUseCase: RefreshNormalListUseCase,
    private val sceneOperateViewModelDelegate: SceneOperateViewModelDelegate
) : ViewModel(), SceneOperateViewModelDelegate by sceneOperateViewModelDelegate {

    /**
     * Null means no result has arrived yet, so the UI can tell "not loaded" apart from an empty
     * list.
     */
    private val _manualList = MutableStateFlow<List<NormalScene>?>(null)
    val manualList: StateFlow<List<NormalScene>?> = _manualList

    private val _automationList = MutableStateFlow<List<NormalScene>?>(null)
    val automationList: StateFlow<List<NormalScene>?> = _automationList

    /**
     * 加载设备的场景列表
     */
    fun loadDeviceSceneList(deviceId: String) {
        viewModelScope.launch {
            // The collector runs in viewModelScope, so it is cancelled when the ViewModel is
            // cleared. Each call to this method launches one more collector.
            loadSceneAllListUseCase.invoke(Pair(RelationUtil.relationId_2, deviceId)).collect{
                // Split into manual and automation lists, skipping invalid scenes
                it.getData()?.let { data ->
                    _manualList.emit(data.filter { item ->
                        item.sceneType() == SceneType.SCENE_TYPE_MANUAL
                                && item.outOfWork != SceneStatusType.SCENE_STATE_INVALID.type
                    })
                    _automationList.emit(data.filter { item ->
                        item.sceneType() == SceneType.SCENE_TYPE_AUTOMATION
                                && item.outOfWork != SceneStatusType.SCENE_STATE_INVALID.type
                    })
                } ?: run {
                    // When a result carries no data, both lists become empty rather than null,
                    // which ends the "not loaded" state.
                    _manualList.emit(emptyList())
                    _automationList.emit(emptyList())
                }
            }
        }
    }

    //刷新自动化列表
    fun refreshNormalAutomationList() {
        viewModelScope.launch {
            // Only automation-type scenes are requested here, and the call's result is ignored.
            refreshNormalListByTypeUseCase.invoke(
                PageNormalSceneReqParams(
                    relationId = RelationUtil.relationId_2,
                    sceneType = SceneType.SCENE_TYPE_AUTOMATION.type
                )
            )
        }
    }

    fun refreshNormalList() {
        viewModelScope.launch {
            refreshNormalListUseCase.invoke(RelationUtil.relationId_2)
        }
    }

}
