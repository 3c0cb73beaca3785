/*
 * Bridges a scene list fetch to a coroutine whose list type is non-null, so a null list resumes as
 * an empty list and errors resume as an exception with the message.
 */
package com.calverex.smart.scene.repository.repository

import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.NormalScene
import kotlin.Result
import kotlin.coroutines.Continuation

internal class SceneAllMemberCacheCallback(private val continuation: Continuation<List<NormalScene>>) :
    IResultCallback<List<NormalScene>?> {

    override fun onSuccess(result: List<NormalScene>?) {
        continuation.resumeWith(Result.success(result ?: emptyList()))
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        continuation.resumeWith(Result.failure(Exception(errorMessage)))
    }
}
