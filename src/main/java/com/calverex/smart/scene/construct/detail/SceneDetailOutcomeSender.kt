/*
 * Forwards a loaded scene result into the view model. Each call first emits the scene data to
 * _sceneDetail, then offers a result to the _sceneDetailResult channel if that channel is still
 * open for sending. A result for which successOr(null) gives null is replaced by a Result.Error,
 * so receivers see an error instead of an empty result. A close found during sending is caught and
 * logged rather than thrown to the caller.
 */
package com.calverex.smart.scene.construct.detail

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.getData
import com.calverex.smart.scene.model.result.successOr
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.onClosed

internal class SceneDetailOutcomeSender(private val viewModel: NormalSceneDetailViewModel
                                       ) {
    suspend fun send(it:Result<NormalScene>) {
        L.i("EditScene",
            "loadEditSceneUseCase on collect, it.data: " + JSON.toJSONString(it.getData()))
        // This runs before the success check, so _sceneDetail is updated even when the channel
        // step below is skipped.
        viewModel._sceneDetail.emit(it.getData())

        if (it.successOr(null) == null) {
            L.e("EditScene", "loadSceneDetailUseCase return null.")
            if (viewModel._sceneDetailResult.isClosedForSend.not()) {
                try {
                    // trySend does not suspend; onClosed rethrows the channel's close cause, or a
                    // ClosedSendChannelException after a normal close, into the catch below.
                    viewModel._sceneDetailResult.trySend(Result.Error(Exception(
                        "loadSceneDetailUseCase return null.")))
                        .onClosed { throwable -> throw throwable ?: ClosedSendChannelException("Channel was closed normally") }
                        .isSuccess
                    L.d("EditScene", "_sceneDetailResult send error successful.")
                } catch (e: Exception) {
                    L.e("EditScene", e.message, e)
                }
            }
        } else if (viewModel._sceneDetailResult.isClosedForSend.not()) {
            try {
                // Here the incoming result is sent unchanged, with the same close handling as the
                // error branch.
                viewModel._sceneDetailResult.trySend(it)
                    .onClosed { throwable -> throw throwable ?: ClosedSendChannelException("Channel was closed normally") }
                    .isSuccess
                L.d("EditScene", "_sceneDetailResult send result successful.")
            } catch (e: Exception) {
                L.e("EditScene", e.message, e)
            }
        }
    }
}
