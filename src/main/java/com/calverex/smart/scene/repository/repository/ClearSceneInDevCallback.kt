/*
 * Turns the clear-scene-in-device callback into a nullable string for the suspended caller, which
 * never receives an exception.
 */
package com.calverex.smart.scene.repository.repository

import com.calverex.smart.scene.api.IResultCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ClearSceneInDevCallback(
    private val coroutine: CancellableContinuation<String?>
) : IResultCallback<Unit> {
    override fun onError(errorCode: String?, errorMessage: String?) {
        // The error code, possibly null, is the resumed value. Success resumes with an empty
        // string, which cannot be told apart from an empty error code.
        coroutine.resume(errorCode)
    }

    override fun onSuccess(result: Unit) {
        coroutine.resume("")
    }

}
