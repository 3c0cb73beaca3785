/*
 * Loads the detail entries of one scene log action and exposes them as an observable list.
 * loadLogDetail picks one of two use cases, depending on whether an event id is given. The result
 * is then published through logDetailList for the screen to collect.
 */
package com.calverex.smart.scene.record.exception

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calverex.smart.scene.core.domain.log.LogDetailWithEventIdParams
import com.calverex.smart.scene.core.domain.log.SceneLogDetailUseCase
import com.calverex.smart.scene.core.domain.log.SceneLogDetailWithEventIdUseCase
import com.calverex.smart.scene.model.log.LogDetail
import com.calverex.smart.scene.model.result.getData
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ExceptionDetailViewModel @Inject constructor(
    private val sceneLogDetailUseCase: SceneLogDetailUseCase,
    private val sceneLogDetailWithEventIdUseCase: SceneLogDetailWithEventIdUseCase,
) : ViewModel() {

    private val _logDetailList = MutableStateFlow<List<LogDetail>>(emptyList())
    val logDetailList: StateFlow<List<LogDetail>> = _logDetailList

    /**
     * With eventId null the lookup uses actionId alone; otherwise both ids go into
     * LogDetailWithEventIdParams. If getData yields null, an empty list is emitted instead, so
     * collectors never receive null.
     */
    fun loadLogDetail(actionId: String, eventId: String? = null) {
        viewModelScope.launch {
            _logDetailList.emit(
                (if (eventId == null) sceneLogDetailUseCase(actionId)
                else sceneLogDetailWithEventIdUseCase(
                    LogDetailWithEventIdParams(actionId, eventId)
                )).getData() ?: emptyList()
            )
        }
    }
}
