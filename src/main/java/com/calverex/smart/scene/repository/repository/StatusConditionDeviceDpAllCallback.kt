package com.calverex.smart.scene.repository.repository

import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.condition.ConditionItemDetail
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

/**
 * Resumes with the status condition dp details, or an empty list when none are returned.
 */
class StatusConditionDeviceDpAllCallback(private val continuation: Continuation<List<ConditionItemDetail>>) :
    IResultCallback<List<ConditionItemDetail>> {
    /**
     * A null result becomes an empty list, so callers never see null here.
     */
    override fun onSuccess(result: List<ConditionItemDetail>?) {
        continuation.resumeWith(Result.success(result ?: emptyList()))
    }

    /**
     * The error code is discarded, and the caller only receives an exception carrying the
     * possibly-null message.
     */
    override fun onError(errorCode: String?, errorMessage: String?) {
        continuation.resumeWithException(Exception(errorMessage))
    }

}
