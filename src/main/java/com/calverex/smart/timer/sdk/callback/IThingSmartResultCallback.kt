package com.calverex.smart.timer.sdk.callback

/** The answer of one timer request: its result, or the cloud's error code and message. */
interface IThingSmartResultCallback<T> {
    fun onSuccess(result: T)

    fun onError(errorCode: String?, errorMessage: String?)
}
