/*
 * Runs a scene by handing ExecuteScene a reference to executeSceneOnCloudWithResult, which turns
 * the scene service's callback-based cloud execution into a suspending call. Success resumes with
 * EXECUTE_PUSH_COMPLETE, and the error callback resumes with an Exception that carries the code
 * and message. The deprecated entry point launches that same suspending call on a private IO scope
 * and only logs a failure.
 */
package com.calverex.smart.scene.execute

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.execute.model.ExecuteScene
import com.calverex.smart.scene.execute.model.ExecuteStatus
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.sdk.api.IResultCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

open class SceneExecuteUseCase(
    private val executeScene: ExecuteScene
) {

    /**
     * The SupervisorJob keeps one failed launch from cancelling the other coroutines started in
     * this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    suspend fun execute(): ExecuteStatus {
        // Subclasses that change the cloud path override executeSceneOnCloudWithResult, because
        // that function is what ExecuteScene receives here.
        return executeScene.execute(::executeSceneOnCloudWithResult)
    }

    @Deprecated(
        message = "Overriding this method is useless. if you want execute on cloud by other way, Please override according to replaceWith",
        replaceWith = ReplaceWith("executeSceneOnCloudWithResult(sceneId, actions)"),
        level = DeprecationLevel.ERROR
    )
    open fun executeSceneOnCloud(sceneId: String, actions: List<SceneAction>) {
        // Fire-and-forget: the caller gets no status, and any Exception thrown by the suspending
        // call is caught and logged rather than propagated.
        scope.launch {
            try {
                executeSceneOnCloudWithResult(sceneId, actions)
            } catch (e: Exception) {
                L.e("ExecuteScene.execute", e.message, e)
            }
        }
    }

    open suspend fun executeSceneOnCloudWithResult(
        sceneId: String,
        actions: List<SceneAction>
    ): ExecuteStatus =
        suspendCancellableCoroutine { con ->
            DeviceUtil.getSceneService().executeService().executeSceneOnCloud(
                sceneId,
                object : IResultCallback {
                    override fun onError(code: String?, error: String?) {
                        // A null code or message appears as the text "null" in the exception, for
                        // example "code:null".
                        con.resumeWithException(Exception("executeSceneOnCloud error, code:$code, msg: $error"))
                    }

                    override fun onSuccess() {
                        con.resume(ExecuteStatus.EXECUTE_PUSH_COMPLETE)
                    }
                })
        }

}
