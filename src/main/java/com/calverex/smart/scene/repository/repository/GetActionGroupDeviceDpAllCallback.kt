/*
 * Adapts the action group-device data-point callback to a continuation. A null success result
 * becomes an empty list, and an error is rethrown in the caller as an exception.
 */
package com.calverex.smart.scene.repository.repository

import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.device.ActionDeviceDataPointList
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class GetActionGroupDeviceDpAllCallback(
    private val continuation: Continuation<List<ActionDeviceDataPointList>>
) : IResultCallback<List<ActionDeviceDataPointList>> {

    override fun onSuccess(result: List<ActionDeviceDataPointList>?) {
        // With the null fallback, the suspended caller never receives null.
        continuation.resume(result ?: listOf())
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        // Both the code and the message go into the exception text. Either one prints as "null"
        // when it is missing.
        val exception = Exception("getActionGroupDeviceDpAll onError, errorCode: $errorCode, errorMsg: $errorMessage")
        continuation.resumeWithException(exception)    }

}
