/*
 * Turns the local pass-through callback into a coroutine result: true on success, false on any
 * error, without throwing.
 */
package com.calverex.smart.scene.repository.repository

import com.calverex.smart.scene.api.IResultCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Resumes with whether the local pass-through succeeded.
 */
class PassThroughByLocalCallback(private val continuation: CancellableContinuation<Boolean>) :
    IResultCallback<Unit> {
    /**
     * The error code and message are dropped here.
     */
    override fun onError(errorCode: String?, errorMessage: String?) {
        continuation.resume(false)
    }

    override fun onSuccess(result: Unit) {
        continuation.resume(true)
    }
}
