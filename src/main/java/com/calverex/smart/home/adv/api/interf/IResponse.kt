package com.calverex.smart.home.adv.api.interf

/** The result of a whole-house cloud call. */
interface IResponse<T> {
    fun onSuccess(result: T)

    fun onError(errorCode: String?, errorMessage: String?)
}
