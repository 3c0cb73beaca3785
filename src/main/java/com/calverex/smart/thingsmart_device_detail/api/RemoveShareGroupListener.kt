/*
 * Adapts a Boolean Business.ResultListener to an IResultCallback. Failures go to onError with the
 * response's code and message, or two nulls without a response, and the Boolean passes through
 * unchanged.
 */
package com.calverex.smart.thingsmart_device_detail.api

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse

class RemoveShareGroupListener(private val callback: IResultCallback<Boolean>) : Business.ResultListener<Boolean> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
        callback.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
        callback.onSuccess(bizResult)
    }
}
