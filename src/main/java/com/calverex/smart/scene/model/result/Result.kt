package com.calverex.smart.scene.model.result

/**
 * The outcome of a use case or repository call: data, an error, or still loading.
 */
sealed class Result<out R> {

    data class Success<out T>(val data: T) : Result<T>()
    data class Error(val exception: Exception) : Result<Nothing>()
    object Loading : Result<Nothing>()
    /** Nothing asked yet. */
    object Idle : Result<Nothing>()
    /** Asked, and there is nothing to show. */
    class NoData : Result<Nothing>()

    override fun toString(): String = when (this) {
        is Success<*> -> "Success[data=$data]"
        is Error -> "Error[exception=$exception]"
        Loading -> "Loading"
        Idle -> "Idle"
        is NoData -> "NoData"
    }
}

/** True for a Success whose data is not null. */
val Result<*>.succeeded
    get() = this is Result.Success && data != null

fun <T> Result<T>.successOr(fallback: T): T = (this as? Result.Success<T>)?.data ?: fallback

val <T> Result<T>.data: T?
    get() = (this as? Result.Success)?.data
