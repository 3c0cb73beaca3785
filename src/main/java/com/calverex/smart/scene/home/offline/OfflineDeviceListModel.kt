/*
 * Loads the devices linked to a scene through the offline-device use case and publishes them as a
 * StateFlow for the screen to observe. Each call to loadOfflineDevice starts a coroutine, and its
 * result replaces the list.
 */
package com.calverex.smart.scene.home.offline

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.core.domain.home.LoadOfflineDeviceUserCase
import com.calverex.smart.scene.model.result.getData
import com.calverex.smart.sdk.bean.DeviceBean

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class OfflineDeviceListModel @Inject constructor(
    private val offlineDeviceUserCase: LoadOfflineDeviceUserCase
) : ViewModel() {

    /**
     * Starts empty, so observers see an empty list before the first load finishes.
     */
    private val _invalidManualList = MutableStateFlow<List<DeviceBean>>(emptyList())
    val invalidManualList: StateFlow<List<DeviceBean>> = _invalidManualList

    fun loadOfflineDevice(sceneId: String) {
        viewModelScope.launch {
            // The query is keyed by the pair RelationUtil.relationId_2 to sceneId; viewModelScope
            // cancels it when the ViewModel is cleared.
            val result = offlineDeviceUserCase.invoke(RelationUtil.relationId_2 to sceneId)
            // When there is no data, an empty list is sent instead of null.
            _invalidManualList.emit(result.getData() ?: emptyList())
        }
    }
}
