/*
 * Bridges a scene detail fetch to a coroutine, resuming with the scene or with an exception built
 * from the error message.
 */
package com.calverex.smart.scene.repository.repository

import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.NormalScene
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class SceneDetailDataCallback(private val continuation: Continuation<NormalScene?>) :
    IResultCallback<NormalScene> {
    override fun onSuccess(result: NormalScene?) {
        // Marks the scene as holding full data before the caller gets it; a null result passes
        // through unmarked.
        result?.setFullData(true)
        continuation.resume(result)
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        continuation.resumeWithException(Exception(errorMessage))
    }
}
