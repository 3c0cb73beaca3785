/*
 * Publishes a loaded scene to the view model and may request an automatic save. Each call emits
 * the scene data to _sceneDetail, then offers the unchanged result to _sceneDetailResult; unlike
 * SceneDetailOutcomeSender, it does not turn empty results into errors. When _generateNameOnce is
 * true, it also offers true to _sceneAutoSave. Each send is skipped while its channel is closed
 * for sending, and a close detected during trySend is rethrown through onClosed and logged.
 */
package com.calverex.smart.scene.construct.detail

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.getData
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.onClosed

internal class SceneDetailResultHandler(private val viewModel: NormalSceneDetailViewModel
                                       ) {
    suspend fun handle(it:Result<NormalScene>) {
        L.i("EditScene",
            "loadEditSceneUseCase on collect, nameGenerated: ${viewModel._generateNameOnce.value}, it.data: ${JSON.toJSONString(it.getData())}")
        viewModel._sceneDetail.emit(it.getData())
        // The result goes out as is, whatever its success state.
        if (!viewModel._sceneDetailResult.isClosedForSend) {
            try {
                viewModel._sceneDetailResult.trySend(it)
                    .onClosed { throwable -> throw throwable ?: ClosedSendChannelException("Channel was closed normally") }
                    .isSuccess
                L.d("EditScene", "_sceneDetailResult send result successful.")
            } catch (e: Exception) {
                L.e("EditScene", e.message, e)
            }
        }

        // Both conditions are read on every call; while _generateNameOnce is false, nothing is
        // offered to _sceneAutoSave even if it is open.
        if (viewModel._generateNameOnce.value && !viewModel._sceneAutoSave.isClosedForSend) {
            try {
                viewModel._sceneAutoSave.trySend(true)
                    .onClosed { throwable -> throw throwable ?: ClosedSendChannelException("Channel was closed normally") }
                    .isSuccess
                L.d("EditScene", "_sceneAutoSave send true successful.")
            } catch (e: Exception) {
                L.e("EditScene", e.message, e)
            }
        }
    }
}
