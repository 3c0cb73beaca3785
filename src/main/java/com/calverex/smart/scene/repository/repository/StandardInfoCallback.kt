package com.calverex.smart.scene.repository.repository

import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.device.StandardSceneInfo
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

/**
 * Resumes with the standard scene infos, or an empty list when none are returned.
 */
class StandardInfoCallback(private val continuation: Continuation<List<StandardSceneInfo>>) :
    IResultCallback<List<StandardSceneInfo>> {
    /**
     * A null result becomes an empty list, so callers cannot tell "nothing returned" from "none
     * exist".
     */
    override fun onSuccess(result: List<StandardSceneInfo>?) {
        continuation.resumeWith(Result.success(result ?: emptyList()))
    }

    /**
     * Only the message survives, which may be null; the error code is not passed on.
     */
    override fun onError(errorCode: String?, errorMessage: String?) {
        continuation.resumeWithException(Exception(errorMessage))
    }
}
