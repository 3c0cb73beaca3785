/*
 * Bridges the add-to-group result callback into a suspended coroutine: success resumes it with the
 * list of string pairs, and an error makes it throw.
 */
package com.calverex.smart.scene.repository.repository

import com.calverex.smart.scene.api.IResultCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class AddDevInGroupCallback(
    private val coroutine: CancellableContinuation<List<Pair<String, String>>>
) : IResultCallback<List<Pair<String, String>>> {
    override fun onSuccess(result: List<Pair<String, String>>) {
        coroutine.resume(result)
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        // The errorCode is dropped and only the message is kept, so a null message gives an
        // exception with no message.
        coroutine.resumeWithException(Exception(errorMessage))
    }

}
