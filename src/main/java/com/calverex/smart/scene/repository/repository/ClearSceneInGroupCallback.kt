/*
 * Turns the clear-scene-in-group callback into a nullable string list. Success gives an empty
 * list, and an error message is read as a JSON array of strings.
 */
package com.calverex.smart.scene.repository.repository

import com.alibaba.fastjson.JSON
import com.calverex.smart.scene.api.IResultCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ClearSceneInGroupCallback(
    private val coroutine: CancellableContinuation<List<String>?>
) : IResultCallback<Unit> {
    override fun onError(errorCode: String?, errorMessage: String?) {
        if (errorMessage.isNullOrEmpty()) {
            coroutine.resume(null)
        } else {
            try {
                // A message such as ["a","b"] resumes with two entries.
                val devList = JSON.parseArray(errorMessage, String::class.java)
                coroutine.resume(devList)
            } catch (e: Exception) {
                // A message that cannot be parsed resumes with null, as an empty message does, so
                // this callback never throws.
                coroutine.resume(null)
            }
        }

    }

    override fun onSuccess(result: Unit) {
        coroutine.resume(listOf())
    }

}
