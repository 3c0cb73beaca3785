package com.calverex.smart.scene.repository.repository

import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.device.FaceDeviceMember
import com.calverex.smart.scene.model.result.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

/**
 * Resumes with the face members wrapped in [Result.Success], or an empty list when none are returned.
 */
class FaceMemberAllCallback(private val continuation: Continuation<Result<List<FaceDeviceMember>>>) :
    IResultCallback<List<FaceDeviceMember>> {
    override fun onSuccess(result: List<FaceDeviceMember>?) {
        // The outer kotlin.Result resumes the coroutine, and the inner Result.Success is the scene
        // wrapper. Errors reach the caller as a thrown exception instead.
        continuation.resumeWith(kotlin.Result.success(Result.Success(result ?: listOf())))
    }

    /**
     * The error code is discarded, so only the message, possibly null, reaches the caller.
     */
    override fun onError(errorCode: String?, errorMessage: String?) {
        continuation.resumeWithException(Exception(errorMessage))
    }
}
