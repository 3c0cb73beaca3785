/*
 * A public class adapts the condition device id callback to a continuation. A null success result
 * becomes an empty list, and an error becomes a thrown exception.
 */
package com.calverex.smart.scene.repository.repository

import com.calverex.smart.scene.api.IResultCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class GetConditionDeviceIdAllCallback(
    private val continuation: Continuation<List<String>>
) : IResultCallback<List<String>> {

    override fun onSuccess(result: List<String>?) {
        continuation.resume(result ?: listOf())
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        // The errorCode is dropped, and a null message gives an exception with no message.
        continuation.resumeWithException(Exception(errorMessage))
    }

}
