/*
 * Exposes the invalid automation and manual scene lists for the current relation and deletes them
 * in batches. A relation id flow feeds both lists through flatMapLatest, so a new id cancels the
 * running load and starts a fresh one. deleteBatchScene reads a snapshot of the chosen list. For
 * automations it first sets aside the scenes picked out by filterOutInoperableGeofencing and sends
 * them to a dialog channel, then calls the delete use case and passes each result on through a
 * conflated channel.
 */
package com.calverex.smart.scene.home.invalid

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calverex.smart.scene.business.extensions.filterOutInoperableGeofencing
import com.calverex.smart.scene.business.util.AnalysisUtil
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.core.domain.DeleteBatchSceneUseCase
import com.calverex.smart.scene.core.domain.home.LoadInvalidAutomationListUseCase
import com.calverex.smart.scene.core.domain.home.LoadInvalidManualListUseCase
import com.calverex.smart.scene.core.whileViewSubscribed
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.data
import com.calverex.smart.scene.model.result.succeeded
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.Channel.Factory.CONFLATED
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class InvalidSceneViewModel @Inject constructor(
    private val loadInvalidAutomationListUseCase: LoadInvalidAutomationListUseCase,
    private val loadInvalidManualListUseCase: LoadInvalidManualListUseCase,
    private val deleteBatchSceneUseCase: DeleteBatchSceneUseCase
) :
    ViewModel() {
    /**
     * The initial value from getRelationId_2 lets both lists start loading before
     * RelationUtil.relationId emits.
     */
    private val relationId = RelationUtil.relationId.stateIn(
        viewModelScope,
        whileViewSubscribed,
        RelationUtil.getRelationId_2()
    )

    /**
     * Null is only the starting value before the first load emits; a result without data becomes
     * an empty list, so callers can tell "not loaded" from "nothing invalid".
     */
    val invalidAutomationList =
        relationId.flatMapLatest {
            loadInvalidAutomationListUseCase.invoke(it).map {
                it.data ?: emptyList()
            }
        }.stateIn(viewModelScope, whileViewSubscribed, null)

    val invalidManualList = relationId.flatMapLatest {
        loadInvalidManualListUseCase.invoke(it).map {
            it.data ?: emptyList()
        }
    }.stateIn(viewModelScope, whileViewSubscribed, null)

    /**
     * CONFLATED keeps only the newest unread item, so trySend never suspends and an unread older
     * result is replaced.
     */
    private val _deleteResult = Channel<Result<Boolean>>(CONFLATED)
    val deleteResult = _deleteResult.receiveAsFlow()

    private val _inOpGeofenceConfirmDialog = Channel<List<NormalScene>>(CONFLATED)
    val inOpGeofenceConfirmDialog = _inOpGeofenceConfirmDialog.receiveAsFlow()

    fun deleteBatchScene(isManual: Boolean, context: Context) {
        viewModelScope.launch {
            val sceneIds = mutableListOf<String>()
            if (isManual) {
                invalidManualList.value?.onEach {
                    sceneIds.add(it.id)
                }
            } else {
                // If the list is still null, nothing is deleted and no result is sent.
                invalidAutomationList.value?.let {
                    val inOpSceneList = it.filterOutInoperableGeofencing(context)
                    if (inOpSceneList.isNotEmpty()) {
                        // The dialog only receives these scenes; the other automations are deleted
                        // at once without waiting for any confirmation.
                        _inOpGeofenceConfirmDialog.trySend(inOpSceneList)
                    }
                    it.onEach {
                        // Matching uses NormalScene equality; for example, three automations with
                        // one inoperable give two ids to delete.
                        if (!inOpSceneList.contains(it))
                            sceneIds.add(it.id)
                    }
                }
            }
            // With no ids, the use case is never called and deleteResult emits nothing.
            if (sceneIds.isNotEmpty()) {
                deleteBatchSceneUseCase.invoke(Pair(RelationUtil.getRelationId_2(), sceneIds)).collect {
                    if (it.succeeded){
                        // One analytics event is sent per id only on success; a failed result is
                        // still forwarded below.
                        sceneIds.forEach {
                            deleteSendTianYanEvent(it,isManual)
                        }
                    }
                    _deleteResult.trySend(it)
                }
            }
        }
    }

    //删除时发送天眼
    private fun deleteSendTianYanEvent(deleteSceneId: String, isManual: Boolean) {
        // LinkedHashMap keeps the parameters in insertion order.
        val stateValue: MutableMap<String, String> = LinkedHashMap()
        stateValue["sceneId"] = deleteSceneId
        stateValue["sceneType"] = if (isManual) "yijianRun" else "automation"
        stateValue["homeId"] = RelationUtil.getRelationId_2().toString()
        AnalysisUtil.eventMap("thing_mymqtsant8kdcfp4ub275pfludop0rvd", stateValue)
    }
}
