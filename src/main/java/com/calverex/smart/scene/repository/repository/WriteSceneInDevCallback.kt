package com.calverex.smart.scene.repository.repository

import com.calverex.smart.scene.api.IResultCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Resumes with the error code on failure, or an empty string on success.
 */
class WriteSceneInDevCallback(private val continuation: CancellableContinuation<String?>) :
    IResultCallback<Unit> {
    /**
     * An empty string means success. A null or non-empty code both mean the write failed.
     */
    override fun onError(errorCode: String?, errorMessage: String?) {
        continuation.resume(errorCode)
    }

    override fun onSuccess(result: Unit) {
        continuation.resume("")
    }
}
