package com.calverex.smart.message.base.activity.remind.usecase.base

/**
 * The answer of a use case step: the data, or the cloud's error code and message.
 */
sealed class Result<out T> {

    data class Success<out T>(val data: T?) : Result<T>()

    data class Error(val exception: ErrorException) : Result<Nothing>()
}

/**
 * The data of a success, null for an error.
 */
fun <T> Result<T>.getData(): T? = (this as? Result.Success<T>)?.data
