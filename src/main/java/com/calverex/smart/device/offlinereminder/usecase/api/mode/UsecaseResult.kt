package com.calverex.smart.device.offlinereminder.usecase.api.mode

/** What a use case answers: its data, or the exception that stopped it. */
sealed class UsecaseResult<out T> {
    data class Success<out T>(val data: T) : UsecaseResult<T>()
    data class Error(val exception: Exception) : UsecaseResult<Nothing>()
}
