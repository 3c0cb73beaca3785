/*
 * Adapts Business.ResultListener to two simpler hooks. Failures pass only the response's error
 * code and message to onError, and successes pass only the parsed result to onSuccess.
 */
package com.calverex.smart.device.list.api

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse

open class SimpleResultListener<T> : Business.ResultListener<T> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: T, apiName: String?) {
        // A null response gives onError two nulls.
        onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: T, apiName: String?) {
        onSuccess(bizResult)
    }

    open fun onError(code: String?, message: String?) {}
    open fun onSuccess(result: T) {}
}
