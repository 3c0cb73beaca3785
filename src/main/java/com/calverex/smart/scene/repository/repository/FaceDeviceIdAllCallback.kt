package com.calverex.smart.scene.repository.repository

import com.calverex.smart.scene.api.IResultCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

/**
 * Resumes with the face device ids, or an empty list when none are returned.
 */
class FaceDeviceIdAllCallback(private val continuation: CancellableContinuation<List<String>>) :
    IResultCallback<List<String>> {
    override fun onSuccess(result: List<String>?) {
        continuation.resumeWith(Result.success(result ?: emptyList()))
    }

    /**
     * The error code is dropped; callers only see an exception built from the message, which may
     * be null.
     */
    override fun onError(errorCode: String?, errorMessage: String?) {
        continuation.resumeWithException(Exception(errorMessage))
    }
}
