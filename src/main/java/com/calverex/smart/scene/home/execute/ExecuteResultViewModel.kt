/*
 * Tracks the per-action execution results of a manual scene and exposes them to a screen as a
 * stream. monitorExecuteResult loads the scene, stores it in manualScene, and sends a loading
 * placeholder for each action at once. It then collects the execute-result flow and forwards each
 * successful list through the same channel. releaseDeviceMonitor reads the scene stored by a
 * previous monitorExecuteResult call, so it should come after that call.
 */
package com.calverex.smart.scene.home.execute

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.core.mapToExecuteScene
import com.calverex.smart.scene.core.domain.edit.LoadSceneDetailFromNetOnlyUseCase
import com.calverex.smart.scene.core.domain.execute.LoadExecuteResultUseCase
import com.calverex.smart.scene.core.domain.execute.ReleaseDeviceMonitorUseCase
import com.calverex.smart.scene.core.domain.home.LoadSimpleSceneUseCase
import com.calverex.smart.scene.execute.model.ActionExecuteResult
import com.calverex.smart.scene.execute.model.ActionExecuteStatus
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.result.data
import com.calverex.smart.scene.model.result.succeeded
import com.calverex.smart.scene.model.result.successOr
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class ExecuteResultViewModel @Inject constructor(
    private val loadExecuteResultUseCase: LoadExecuteResultUseCase,
    private val loadSimpleSceneUseCase: LoadSimpleSceneUseCase,
    private val loadSceneDetailFromNetOnlyUseCase: LoadSceneDetailFromNetOnlyUseCase,
    private val releaseDeviceMonitorUseCase: ReleaseDeviceMonitorUseCase
) : ViewModel() {

    private val _manualScene = MutableStateFlow<NormalScene?>(null)
    val manualScene: StateFlow<NormalScene?> = _manualScene

    /**
     * The conflated channel keeps only the newest list, so a slow collector skips to the latest
     * state. receiveAsFlow hands each list to one collector rather than broadcasting it.
     */
    private val _executeResultList = Channel<List<ActionExecuteResult>>(Channel.CONFLATED)
    val executeResultList: Flow<List<ActionExecuteResult>> = _executeResultList.receiveAsFlow()

    fun monitorExecuteResult(sceneId: String) {
        viewModelScope.launch {
            // The scene is looked up with a pair of RelationUtil.relationId_2 and the given id.
            // The result is nullable, and a null scene still runs through the block below.
            loadSimpleSceneUseCase.invoke(RelationUtil.relationId_2 to sceneId)
                .data
                .apply {
                    _manualScene.value = this

                    // Actions flagged isDevDelMark and "delay" actions are dropped, and each
                    // remaining action starts as LOADING with false. For example, three actions,
                    // one of them "delay", give two loading rows. A null scene sends an empty list
                    // instead.
                    _executeResultList.trySend(
                        (this?.actions?.filter { !it.isDevDelMark && it.actionExecutor != "delay" }?.map {
                            ActionExecuteResult(
                                false, it,
                                ActionExecuteStatus.EXECUTE_ACTION_RESULT_LOADING
                            )
                        }.orEmpty()).also {
                            L.i(
                                TAG,
                                "execute result #0, actively trySend size: ${it.size}, id: ${Integer.toHexString(System.identityHashCode(it))}"
                            )
                        }
                    )
                    // A null scene stops here, after its empty list has already gone out.
                    if (this == null) {
                        return@launch
                    }
                    try {
                        // A scene without an id, or with no actions, shows only the placeholder
                        // list and is never monitored.
                        if (id.isNullOrEmpty() || actions.isNullOrEmpty()) {
                            return@launch
                        } else {
                            loadExecuteResultUseCase.invoke(mapToExecuteScene(this))
                                .collectLatest {
                                    // Emissions that did not succeed are ignored, so the last sent
                                    // list stays in place.
                                    if (it.succeeded) {
                                        it.successOr(emptyList()).also {
                                            L.i(
                                                TAG,
                                                "execute result on collect #1, size: ${it.size}, id: ${Integer.toHexString(System.identityHashCode(it))}"
                                            )
                                        }
                                        delay(10)
                                        // "delay" actions are filtered out again so the rows match
                                        // the placeholder list sent earlier.
                                        it.successOr(emptyList()).also {
                                            L.i(
                                                TAG,
                                                "execute result on collect #2, after delay(10) id: ${Integer.toHexString(System.identityHashCode(it))}"
                                            )
                                        }.filterNot { it.action.actionExecutor == "delay" }
                                            .also {
                                                L.i(
                                                    TAG,
                                                    "execute result on collect #3, trySend size: ${it.size}, id: ${Integer.toHexString(System.identityHashCode(it))}"
                                                )
                                            }.also {
                                                _executeResultList.trySend(it)
                                            }
                                    }
                                }
                        }
                    } catch (e: Exception) {
                        // Any exception from building the execute scene or from collecting is only
                        // logged, and monitoring for this call ends.
                        L.e(TAG, e.message, e)
                    }
                }
        }
    }

    fun releaseDeviceMonitor() {
        viewModelScope.launch {
            // If no scene has been stored yet, nothing is released.
            _manualScene.value?.apply {
                releaseDeviceMonitorUseCase.invoke(mapToExecuteScene(this))
            }
        }
    }

    companion object {

        const val TAG = "ExecuteResult_ViewModel"
    }
}
