/*
 * Loads the scene icon style for IconStyleActivity. loadIconStyle runs the generate use case and
 * then the load use case inside viewModelScope. Failure is sent to a conflated channel that is
 * read as a flow, and success is emitted to a StateFlow that starts as null.
 */
package com.calverex.smart.scene.construct.extension

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calverex.smart.scene.core.domain.extension.GenerateIconStyleUseCase
import com.calverex.smart.scene.core.domain.extension.LoadIconStyleUseCase
import com.calverex.smart.scene.model.edit.SceneStyle
import com.calverex.smart.scene.model.result.succeeded
import com.calverex.smart.scene.model.result.data
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow

class IconStyleViewModel @Inject constructor(
    private val loadIconStyleUseCase: LoadIconStyleUseCase,
    private val generateIconStyleUseCase: GenerateIconStyleUseCase,
) : ViewModel() {

    /**
     * CONFLATED keeps only the latest unread failure, so trySend never suspends or fails on a full
     * buffer.
     */
    private val _loadFailed = Channel<Boolean>(Channel.CONFLATED)
    val loadFailed: Flow<Boolean> = _loadFailed.receiveAsFlow()

    private val _sceneStyle = MutableStateFlow<SceneStyle?>(null)
    val sceneStyle: StateFlow<SceneStyle?> = _sceneStyle

    suspend fun loadIconStyle() {
        viewModelScope.launch {
            generateIconStyleUseCase.invoke(Unit)
            // The generate result is not checked; loading runs only after generation returns.
            loadIconStyleUseCase.invoke(Unit).apply {
                if (!succeeded) {
                    _loadFailed.trySend(true)
                } else {
                    _sceneStyle.emit(data)
                }
            }
        }
    }

}
