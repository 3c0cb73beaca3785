/*
 * Adapts the condition-device data-point callback to a continuation, so that the suspended caller
 * gets a list of condition item details or a thrown exception.
 */
package com.calverex.smart.scene.repository.repository

import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.condition.ConditionItemDetail
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class GetConditionDeviceDpAllCallback(
    private val continuation: Continuation<List<ConditionItemDetail>>
) : IResultCallback<List<ConditionItemDetail>> {

    override fun onSuccess(result: List<ConditionItemDetail>?) {
        // A null result is replaced by an empty list, so the caller can iterate without a null
        // check.
        continuation.resume(result ?: listOf())
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        // Only errorMessage is kept, and errorCode is dropped.
        continuation.resumeWithException(Exception(errorMessage))
    }

}
