/*
 * Bridges a scene save call to a coroutine, resuming with the saved scene, which may be null, or
 * with an exception built from the error message; the error code is not passed on.
 */
package com.calverex.smart.scene.repository.repository

import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.NormalScene
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class SaveSceneCallback(private val continuation: Continuation<NormalScene?>) :
    IResultCallback<NormalScene> {
    override fun onSuccess(result: NormalScene?) {
        continuation.resume(result)
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        continuation.resumeWithException(Exception(errorMessage))
    }
}
