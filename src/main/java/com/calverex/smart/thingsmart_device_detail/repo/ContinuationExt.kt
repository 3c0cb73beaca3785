package com.calverex.smart.thingsmart_device_detail.repo

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * A continuation that a late callback can no longer resume once it was resumed or cancelled.
 */
internal class OnceContinuation<T>(private val continuation: CancellableContinuation<T>) {
    @Suppress("UNCHECKED_CAST")
    fun resume(value: T?) {
        if (continuation.isActive) continuation.resume(value as T)
    }

    fun resumeWithException(exception: Throwable) {
        if (continuation.isActive) continuation.resumeWithException(exception)
    }
}

internal fun <T> CancellableContinuation<T>.ext() = OnceContinuation(this)
